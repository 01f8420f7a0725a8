package hello;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Encapsulates the main menu shown when the game starts.
 *
 * <p>Contains six buttons (New Game, Load Game, Info, Statistics, Help and Exit) and a modal
 * confirmation dialog shown when the user selects "New Game".
 * Pointer presses are ignored; all navigation is handled on pointer release.</p>
 */
public final class MainMenuScreen implements Screen {

    private MainCanvas canvas;
    private HelloMIDlet midlet;
    private boolean hasSave;
    private SaveLoader saveChecker;
    private Sprite loadGameButton;
    private Sprite newGameButton = new Sprite("/NewGame.png", -1, 100);
    private Sprite infoButton    = new Sprite("/Inf.png");
    private GameBoard loadTask;
    private Match3Game game;
    private Sprite statsButton   = new Sprite("/stat.png");
    private Sprite helpButton    = new Sprite("/help.png");
    private Sprite exitButton    = new Sprite("/ExitGame.png");
    /** Background image drawn behind every mode of the menu. */
    private Image background;
    /** Whether the modal "Start new?" confirmation overlay is visible. */
    private boolean confirmNew;
    /** Whether the "Wait..." overlay is visible. */
    private boolean loading;
    /** Affirmative button in the confirmation dialog. */
    private Sprite yesButton;
    /** Negative button in the confirmation dialog. */
    private Sprite noButton;

    /**
     * Reads the save state once. A fresh MainMenuScreen is built on every switch to screen 3, so
     * hasSave is re-read on each return to the menu.
     */
    MainMenuScreen(MainCanvas mainCanvas, HelloMIDlet midlet) {
        this.confirmNew = false;
        this.loading = false;
        this.yesButton = new Sprite("/yes.png", 20, 300);
        this.noButton = new Sprite("/no.png", 20 + this.yesButton.getWidth(), 300);
        this.canvas = mainCanvas;
        this.midlet = midlet;
        this.saveChecker = new SaveLoader();
        this.hasSave = this.saveChecker.hasSavedGame();
        // Only the single hasSavedGame() answer is kept; the checker is not used again.
        this.saveChecker = null;
        try {
            // The load button's image reflects whether a save exists, but the button itself only
            // acts when hasSave is true.
            if (this.hasSave) {
                this.loadGameButton = new Sprite("/LoadGame.png");
            } else {
                this.loadGameButton = new Sprite("/notLoadGame.png");
            }
            this.background = Image.createImage("/fon2.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.newGameButton.alignCenterX();
        this.loadGameButton.alignCenterX();
        this.exitButton.alignCenterX();
        this.infoButton.alignCenterX();
        this.statsButton.alignCenterX();
        this.helpButton.alignCenterX();
        // Each button is linked to the one before it, giving the chain New Game, Load Game, Info,
        // Statistics, Help, Exit. Reordering these calls changes that chain.
        this.loadGameButton.setParent(this.newGameButton);
        this.infoButton.setParent(this.loadGameButton);
        this.statsButton.setParent(this.infoButton);
        this.helpButton.setParent(this.statsButton);
        this.exitButton.setParent(this.helpButton);
    }

    /**
     * Presses are ignored; every action on this screen happens on release.
     */
    public void pointerPressed(int x, int y) {
    }

    /**
     * Renders the main menu, the waiting overlay, or the confirmation dialog,
     * depending on the current mode.
     *
     * @param g graphics context for the main canvas
     */
    public final void drawFrame(Graphics g) {
        // The "Wait..." overlay is shown for exactly one frame and then cleared, so the next
        // drawFrame shows the menu or the dialog again. The text is centred on (180, 213); a 60 px
        // wide string starts at x = 150.
        if (this.loading) {
            g.drawImage(this.background, 0, 0, 0);
            g.drawString("Ждите...", 180 - (g.getFont().stringWidth("Ждите...") / 2), 213 - (MainCanvas.lineHeight / 2), 0);
            this.loading = false;
        } else if (!this.confirmNew) {
            g.drawImage(this.background, 0, 0, 0);
            this.newGameButton.draw(g);
            this.loadGameButton.draw(g);
            this.exitButton.draw(g);
            this.infoButton.draw(g);
            this.statsButton.draw(g);
            this.helpButton.draw(g);
        } else {
            g.drawImage(this.background, 0, 0, 0);
            g.drawString("Начать новую?", 180 - (g.getFont().stringWidth("Начать новую?") / 2), 213 - (MainCanvas.lineHeight / 2), 0);
            this.yesButton.draw(g);
            this.noButton.draw(g);
        }
        // Nothing reaches the display until the off-screen buffer is flushed.
        this.canvas.flushGraphics();
    }

    /**
     * Creates a new {@link Match3Game}, runs it through a {@link Thread}, and then starts an
     * {@link AccelerometerListener} for it.
     */
    private void startGame() {
        this.game = new Match3Game(this.canvas, this.midlet);
        // run() is called directly, so the game body runs on the calling thread. startGame returns
        // only after it finishes.
        new Thread(this.game).run();
        new AccelerometerListener(this.game).start();
    }

    /**
     * Handles pointer release events on the main menu buttons and the confirmation dialog.
     *
     * @param x screen X coordinate
     * @param y screen Y coordinate
     */
    public void pointerReleased(int x, int y) {
        // While the confirmation dialog is up, only Yes and No respond.
        if (!this.confirmNew) {
            if (this.infoButton.hitAndSwap(x, y)) {
                // The flag is set and redrawn before the blocking work, so "Wait..." is on screen
                // while it runs.
                this.loading = true;
                this.canvas.redraw();
                this.loadTask = new GameBoard(this.canvas, this.midlet);
                new Thread(this.loadTask).run();
                new AccelerometerListener(this.loadTask).start();
                this.loadTask.initBoard();
            } else if (this.newGameButton.hitAndSwap(x, y)) {
                this.confirmNew = true;
                this.canvas.redraw();
            } else if (this.loadGameButton.hitAndSwap(x, y)) {
                // Without a save, tapping Load Game does nothing.
                if (this.hasSave) {
                    this.loading = true;
                    this.canvas.redraw();
                    startGame();
                    // this.game is assigned inside startGame, so restoreGame must come after it.
                    this.game.restoreGame(true);
                }
            } else if (this.exitButton.hitAndSwap(x, y)) {
                // Statistics are saved before the MIDlet is destroyed, since nothing runs after
                // notifyDestroyed.
                GameStats.saveStats();
                this.midlet.notifyDestroyed();
            } else if (this.helpButton.hitAndSwap(x, y)) {
                this.loading = true;
                this.canvas.redraw();
                this.canvas.switchScreen(8);
            } else if (this.statsButton.hitAndSwap(x, y)) {
                this.loading = true;
                this.canvas.redraw();
                this.canvas.switchScreen(9);
            }          
        } else if (this.yesButton.hitAndSwap(x, y)) {
            // Counter 10 goes up once per confirmed new game, before the game starts.
            GameStats.values[10] = GameStats.values[10] + 1;
            this.loading = true;
            this.canvas.redraw();
            startGame();
            // The score board is reset and refreshed before restoreGame(false), unlike the load
            // path, which calls restoreGame(true) directly.
            this.game.scoreBoard.resetProgress();
            this.game.scoreBoard.refreshItems();
            this.game.restoreGame(false);
        } else if (this.noButton.hitAndSwap(x, y)) {
            this.confirmNew = false;
            this.canvas.redraw();
        }
    }

    public void paint(Graphics g) {
        drawFrame(g);
    }

    /**
     * BACK has no effect on the main menu.
     */
    public void enter() {
    }
}
