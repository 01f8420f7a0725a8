/*
 * Draws four icons in a column, each followed by a game counter, plus a combo line, then flushes
 * the canvas. drawFrame clears Config.clockRunning on every frame, and enter sets it back before
 * switching to screen 1, the board screen. Any pointer release calls enter.
 */
package hello;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StatsScreen implements Screen {

    private Image background;
    private Match3Game game;
    private Image linesIcon;
    private Image scoreIcon;
    private Image timeIcon;
    private Image levelIcon;
    private MainCanvas canvas;

    StatsScreen(MainCanvas mainCanvas, Match3Game game) {
        this.game = game;
        this.canvas = mainCanvas;
        // All four images load in one try block, so a failed load leaves that image and every
        // later one unset.
        try {
            this.background = Image.createImage("/fon2.png");
            this.timeIcon = Image.createImage("/r0.png");
            this.scoreIcon = Image.createImage("/r1.png");
            this.linesIcon = Image.createImage("/r2.png");
            this.levelIcon = Image.createImage("/r3.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void drawFrame(Graphics g) {
    	// drawFrame clears the flag that enter sets.
    	Config.clockRunning = false;
        g.drawImage(this.background, 0, 0, 0);
        g.setColor(0);
        // Each value sits 2 px right of its icon and 4 px below its top; with a 30 px high score
        // icon the next row starts at 20 + 30 + 1 = 51.
        g.drawImage(this.scoreIcon, 2, 20, 0);
        g.drawString(this.game.turnScoreGem1 + "", this.scoreIcon.getWidth() + 4, 24, 0);
        g.drawImage(this.linesIcon, 2, 20 + this.scoreIcon.getHeight() + 1, 0);
        g.drawString(this.game.turnScoreGem2 + "", this.linesIcon.getWidth() + 4, (20 + this.scoreIcon.getHeight() + 1) + 4, 0);
        g.drawImage(this.levelIcon, 2, (20 + this.scoreIcon.getHeight() + 1) + this.linesIcon.getWidth() + 1, 0);
        g.drawString(this.game.turnScoreGem3 + "", this.levelIcon.getWidth() + 4, (((20 + this.scoreIcon.getHeight()) + 1) + this.linesIcon.getWidth() + 1) + 4, 0);
        g.drawImage(this.timeIcon, 2, (((20 + this.scoreIcon.getHeight()) + 1) + this.linesIcon.getWidth()) + 1 + this.levelIcon.getWidth() + 1, 0);
        g.drawString(this.game.turnPoints + "", this.timeIcon.getWidth() + 4, (((((20 + this.scoreIcon.getHeight()) + 1) + this.linesIcon.getWidth()) + 1) + this.levelIcon.getWidth()) + 1 + 4, 0);
        // The combo line sits one lineHeight below the last value's y.
        g.drawString("Комбо " + this.game.cascadeCount, 2, (((((((20 + this.scoreIcon.getHeight()) + 1) + this.linesIcon.getWidth()) + 1) + this.levelIcon.getWidth()) + 1) + 4) + MainCanvas.lineHeight, 0);
        this.canvas.flushGraphics();
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
        enter();
    }

    public void paint(Graphics g) {
        drawFrame(g);
    }
    
    public final void enter() {
    	Config.clockRunning = true;
        canvas.switchScreen(1);
    }
}
