package hello;

import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The single {@link GameCanvas} through which all rendering and input flow.
 *
 * <p>{@code MainCanvas} holds the currently active {@link Screen} and delegates
 * lifecycle events ({@code redraw}, {@code pointerPressed}, {@code pointerReleased}) to
 * it; GameCanvas's own {@code paint} shows the buffer that redraw fills. Screen
 * transitions are requested via {@link #switchScreen(int)}.</p>
 */
public final class MainCanvas extends GameCanvas implements CommandListener {

    private Display display;
    public static int lineHeight;
    /**
     * Starting with an empty screen means delegation has a target before the first switchScreen call.
     */
    private static final BlankScreen emptyScreen = new BlankScreen();
    Screen currentScreen = emptyScreen;
    static BoardScreen boardScreen;
    private ScreenManager hubScreens;
    /**
     * These are static, so the most recently built instances are shared by everything that reads
     * them.
     */
    static StatusScreen settingsScreen;
    static DirectionScreen directionScreen;
    BoardScreen2 gameScreen;
    private StatsScreen statsScreen;
    private Match3Game game;
    private Command backCommand;
    /**
     * While false, presses, releases and BACK are all ignored. It is cleared after every handled
     * release.
     */
    boolean inputEnabled = true;
    private TimeoutTask inputReleaseTask;
    /** The one timer thread that runs every release's TimeoutTask. */
    private Timer inputReleaseTimer = new Timer();
    private HelloMIDlet midlet;

    /**
     * Draws a string wrapped to the 360-pixel screen width, one line per font height.
     *
     * @param res     text to draw
     * @param g       graphics context
     * @param lIndent left x coordinate of every line
     * @param tIndent top y coordinate of the first line
     * @return y coordinate below the last drawn line
     */
    public static int drawWrappedText(String res, Graphics g, int lIndent, int tIndent) {
        int lastCommaIndex;
    	int pos = 0;
        // Greedy wrap: take the whole remainder, then drop one character at a time until it fits
        // 360 - lIndent. Breaks can fall inside words. An empty string draws nothing and returns
        // tIndent unchanged.
        while (pos < res.length()) {
            // Starting one past the end makes the first try the full remainder.
            lastCommaIndex = res.length() + 1;
            while (true) {
                lastCommaIndex--;
                String str = res.substring(pos, lastCommaIndex);
                if (g.getFont().stringWidth(str) <= 360 - lIndent) {
                    g.drawString(str, lIndent, tIndent, 0);
                    tIndent += MainCanvas.lineHeight;
                    break;
                }
            }
            pos = lastCommaIndex;
        }
        return tIndent;
    }
    
    /**
     * Draws an array of strings centred on the screen, one below the other,
     * each in red on a white box.
     *
     * @param g      graphics context
     * @param values lines to draw
     */
    public static void drawCenteredLines(Graphics g, String[] values) {
    	int w = 0, drawY = 0;
    	// Each line is centred horizontally. The first is centred on y = 213 and later lines stack
    	// below it, so the block as a whole is not vertically centred.
    	for (int i = 0; i < values.length; ++i) {
          // setColor keeps only the low 24 bits, and those are all set in MAX_VALUE.
          g.setColor(Integer.MAX_VALUE); // white
          w = g.getFont().stringWidth(values[i]);
          // The box extends 1 px beyond the text on the top and left.
          g.fillRect(180 - w / 2 - 1, 213 - MainCanvas.lineHeight / 2 - 1 + drawY, w + 1,
        		  MainCanvas.lineHeight + 1);
      	  g.setColor(0xff0000); // red
          g.drawString(values[i], 180 - w / 2, 213 - MainCanvas.lineHeight / 2 + drawY,
          0);
      	  drawY += MainCanvas.lineHeight;
      }// for
    }

    /**
     * Constructs the canvas in full-screen mode with a BACK soft-button.
     */
    public MainCanvas(HelloMIDlet midlet) {
        // With false, key events still reach this canvas.
        super(false);
        this.midlet = midlet;
        this.display = Display.getDisplay(midlet);
        this.display.setCurrent(this);
        this.display.getBorderStyle(false);
        setFullScreenMode(true);
        this.backCommand = new Command("BACK", Command.BACK, 10);
        addCommand(this.backCommand);
        setCommandListener(this);
        // lineHeight is static and set only here, so every layout that uses it needs a canvas to
        // have been constructed first.
        lineHeight = getGraphics().getFont().getHeight();
    }

    /**
     * Switches the active screen to the one identified by {@code screenId}.
     *
     * @param screenId screen number from 1 to 9
     */
    final void switchScreen(int screenId) {
        // Ids 3, 8 and 9 build a fresh screen on every call. The others reuse instances from
        // setGameState or setLevel, which must run first or the screen will be null. An
        // unknown id keeps the current screen and only redraws.
        if (screenId == 1) {
            currentScreen = boardScreen;
        } else if (screenId == 2) {
            currentScreen = settingsScreen;
        } else if (screenId == 3) {
            currentScreen = new MainMenuScreen(this, this.midlet);
        } else if (screenId == 4) {
            currentScreen = hubScreens;
        } else if (screenId == 5) {
            currentScreen = directionScreen;
        } else if (screenId == 6) {
            currentScreen = gameScreen;
        }  else if (screenId == 7) {
            currentScreen = statsScreen;
        }  else if (screenId == 8) {
            currentScreen = new HelpScreen(this, game);
        }  else if (screenId == 9) {
            currentScreen = new HighScoreScreen(this, game);
        }
        redraw();
    }

    public final void setBoardData(Piece[][] board) {
        // Requires setGameState to have run first.
        boardScreen.board = board;
    }

    public final void setLevelCells(Piece[][] cells) {
        // Requires setLevel to have run first.
        this.gameScreen.cells = cells;
    }

    public final void setGameState(Match3Game game) {
    	this.game = game;
    	settingsScreen = new StatusScreen(this, game);
    	statsScreen = new StatsScreen(this, game);
    	boardScreen = new BoardScreen(this, game);
    	hubScreens = new ScreenManager(this, game);
    }

    public final void setLevel(GameBoard board) {
        directionScreen = new DirectionScreen(this, board);
        gameScreen = new BoardScreen2(this, board);
    }

    public final void redraw() {
        // Paints synchronously into the off-screen buffer instead of queueing a repaint.
        currentScreen.paint(getGraphics());
    }

    public final void pointerPressed(int x, int y) {
        if (this.inputEnabled) {
        	// Counter 8 counts every accepted press.
        	GameStats.values[8] = GameStats.values[8] + 1;
            currentScreen.pointerPressed(x, y);
        }
    }

    public final void pointerReleased(int x, int y) {
        if (this.inputEnabled) {
            // The screen handles the release before input is locked.
            currentScreen.pointerReleased(x, y);
            this.inputEnabled = false;
            this.inputReleaseTask = new TimeoutTask(this);
            // Each release schedules its own timer task 10 ms later.
            this.inputReleaseTimer.schedule(this.inputReleaseTask, 10);
        }
    }

    public final void commandAction(Command c, Displayable d) {
        if (this.inputEnabled && c == this.backCommand) {
            currentScreen.enter();
        }
    }
}
