/*
 * Draws each GameStats label with its value right-aligned on the line below, starting at
 * scrollOffset and filling the space between the scroll buttons. drawFrame records whether entries
 * remain above or below, pointerPressed keeps the press Y, and pointerReleased uses both to move
 * two entries per tap or drag. The back button and enter both go to screen 3, which MainCanvas
 * builds fresh.
 */
package hello;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Displays the game statistics as label/value rows with touch-based scrolling.
 *
 * <p>Users can scroll by tapping up/down arrow buttons or dragging the stylus.</p>
 */
public final class HighScoreScreen implements Screen {

    private Image background;
    private MainCanvas canvas;
    /** Vertical scroll offset into the statistics list (in entries, not pixels). */
    private int scrollOffset = 0;
    /**
     * Both flags are set by drawFrame, so scrolling follows what the last frame showed.
     */
    private boolean canScrollDown;
    private boolean canScrollUp;
    private Sprite backButton = new Sprite("/back.png", -1, -1);
    private Sprite scrollUpButton = new Sprite("/vverh.png", -1, 0);
    private Sprite scrollDownButton = new Sprite("/vniz.png", -1, -1);
    private int pointerY;

    HighScoreScreen(MainCanvas mainCanvas, Match3Game game) {
        this.canvas = mainCanvas;
        try {
            this.background = Image.createImage("/fon2.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Alignment must come before drawFrame, which reads these button positions to bound the
        // list.
        this.backButton.alignBottom();
        this.backButton.alignRight();
        this.scrollUpButton.alignCenterX();
        this.scrollDownButton.alignCenterX();
        this.scrollDownButton.alignBottom();
    }

    public final void drawFrame(Graphics g) {
        g.drawImage(this.background, 0, 0, 0);
        this.backButton.draw(g);
        // The loop tests one line ahead of h, so an entry's label and value lines end no lower
        // than the down button's top; with lineHeight 20 and the button at y 600, h is 580, a
        // label at 560 still passes, and its value ends at 600.
        int y = this.scrollUpButton.getY() + this.scrollUpButton.getHeight();
        int h = this.scrollDownButton.getY() - MainCanvas.lineHeight;

        int i = this.scrollOffset;
        while (y + MainCanvas.lineHeight <= h) {
            if (i >= GameStats.values.length) {
                break;
            }
            g.drawString(GameStats.labels[i], 0, y, 0);
            y += MainCanvas.lineHeight;
            String str;
            // Entry 4 is refreshed by accumulateTime and shown as h:mm:ss, with the hour part only
            // when nonzero: 3725 gives 1:02:05, 125 gives 02:05.
            if (i == 4) {
                GameStats.accumulateTime();
                str = "";
                str = GameStats.values[4] / 3600 > 0 ? (GameStats.values[4] / 3600) + str + ":" : str;
                str = GameStats.values[4] / 60 % 60 >= 10 ? str + (GameStats.values[4] / 60 % 60) + "" : str + "0" + (GameStats.values[4] / 60 % 60);
                str = (str + ":") + (GameStats.values[4] % 60 >= 10 ? (GameStats.values[4] % 60) + "" : "0" + (GameStats.values[4] % 60));
            } else {
                str = GameStats.values[i] + "";
            }
            // Values are right-aligned with a 2 px margin on the 360 px width.
            g.drawString(str, 360 - g.getFont().stringWidth(str) - 2, y, 0);
            y += MainCanvas.lineHeight;
            i++;
        }
        if (this.scrollOffset > 0) {
            this.canScrollUp = true;
            this.scrollUpButton.draw(g);
        } else {
            this.canScrollUp = false;
        }
        // i is the first entry not drawn, so any left over enables the down button and downward
        // scrolling.
        if (i < GameStats.values.length) {
            this.canScrollDown = true;
            this.scrollDownButton.draw(g);
        } else {
            this.canScrollDown = false;
        }
        this.canvas.flushGraphics();
    }

    public void pointerPressed(int x, int y) {
        // Kept so the release can measure the drag distance.
        this.pointerY = y;
    }

    public void pointerReleased(int x, int y) {
        // The back button is tested first, so a tap on it never scrolls.
        if (this.backButton.hitAndSwap(x, y)) {
            enter();
        } else {
        	// An upward drag of 20 px or more scrolls down and a downward one scrolls up, each
        	// only if the last frame allowed it; a button hit skips the drag test.
        	if (this.canScrollDown && (this.scrollDownButton.hitAndSwap(x, y) || this.pointerY - y >= 20)) {
                this.scrollOffset += 2;
            } else if (this.canScrollUp && (this.scrollUpButton.hitAndSwap(x, y) || y - this.pointerY >= 20)) {
                this.scrollOffset -= 2;
            }
        }
        this.canvas.redraw();
    }

    public void paint(Graphics g) {
        drawFrame(g);
    }

    public final void enter() {
    	// The flag is set before leaving and cleared by StatsScreen.drawFrame.
    	Config.clockRunning = true;
        canvas.switchScreen(3);
    }
}
