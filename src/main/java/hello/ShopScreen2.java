/*
 * Shows the between-level summary for a Match3Game: lives, level, gem totals, points, the score
 * board slots and four buttons. When a level was just won, the first drawFrame counts leftover
 * time into points with a shrinking bar and adds per-level bonuses. It then clears levelWon, so
 * this happens only once. The shop buttons switch screens through the ScreenManager, and exit goes
 * through Match3Game.exitGame. The next button sets a flag that the following drawFrame turns into
 * save, new game and screen 1.
 */
package hello;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopScreen2 implements Screen
{
    private Match3Game state;
    
    private MainCanvas canvas;
    private ScreenManager switcher;
    private Image background;
    private Image resourceIcon0;
    private Image resourceIcon1;
    private Image resourceIcon2;
    private Image resourceIcon3;
    private Image liveIcon;
    // buttons
    private Sprite nextButton = new Sprite("/next.png", -1, 200);
    private Sprite buyHouseButton = new Sprite("/buyHouse.png");
    private Sprite buyPrisesButton = new Sprite("/buyPrises.png");
    // set when the next button is released
    private boolean nextTurnPending;
    private Sprite exitButton;
    /**
     * True when the press landed on exit; the release then handles only the exit.
     */
    private boolean exitPressed = false;

    /**
     * Left edge of the score board, which is drawn at y 133.
     */
    private static int panelX = 97;

    ShopScreen2(MainCanvas mainCanvas, Match3Game match3Game, ScreenManager screenManager)
    {
        state = match3Game;
        canvas = mainCanvas;
        switcher = screenManager;
        try {
            background = Image.createImage("/fon2.png");
            resourceIcon0 = Image.createImage("/r0.png");
            resourceIcon1 = Image.createImage("/r1.png");
            resourceIcon2 = Image.createImage("/r2.png");
            resourceIcon3 = Image.createImage("/r3.png");
            liveIcon = Image.createImage("/live.png");
        } 
        catch (IOException exception) {
            exception.printStackTrace();
        } 
        // exit button
        exitButton = new Sprite("/exit.png");
        exitButton.loadAltImage("/exit2.png");
        exitButton.alignCenterX();
        // next button
        nextButton.alignCenterX();
        
        buyHouseButton.alignCenterX();
        buyPrisesButton.alignCenterX();
        
        
        // setParent links each button to the previous one in the order next, house, prizes, exit;
        // only nextButton is given a fixed y of 200.
        buyHouseButton.setParent(nextButton);
        buyPrisesButton.setParent(buyHouseButton);
        exitButton.setParent(buyPrisesButton);
    }

    private void drawHud(Graphics surface)
    {
        // set text color
        surface.setColor(0);
        // draw bakground
        surface.drawImage(background, 0, 0, 0);
        // draw live icon and lives
        surface.drawImage(liveIcon, 2, 2, 0);
        // Lives are written at (4, 4) over the live icon drawn at (2, 2), and the level goes to
        // the right of the icon.
        surface.drawString(state.lives + "", 4, 4, 0);
        // draw score and resource1 icone
        surface.drawImage(resourceIcon1, 2, 2 + liveIcon.getHeight() + 1, 0);
        // Each gem row's y adds the sizes of the icons above with 1 pixel gaps; numbers sit 2
        // pixels right of their icon and 4 pixels lower.
        surface.drawString(state.totalScoreGem1 + "", 2 + resourceIcon1.getWidth() + 2, 2 + liveIcon.getHeight() + 1 + 4, 0);
        // draw score and resource2 icone
        surface.drawImage(resourceIcon2, 2, 2 + liveIcon.getHeight() + 1 + resourceIcon1.getHeight() + 1, 0);
        surface.drawString(state.totalScoreGem2 + "", 2 + resourceIcon2.getWidth() + 2, 2 + liveIcon.getHeight() + 1 + resourceIcon1.getHeight() + 1 + 4, 0);
        // draw score and resource3 icone
        surface.drawImage(resourceIcon3, 2, 2 + liveIcon.getHeight() + 1 + resourceIcon1.getHeight() + 1 + resourceIcon2.getWidth() + 1, 0);
        surface.drawString(state.totalScoreGem3 + "", 2 + resourceIcon3.getWidth() + 2, 2 + liveIcon.getHeight() + 1 + resourceIcon1.getHeight() + 1 + resourceIcon2.getWidth() + 1 + 4, 0);
        // draw score and resource0 icone
        surface.drawImage(resourceIcon0, 2, 2 + liveIcon.getHeight() + 1 + resourceIcon1.getHeight() + 1 + resourceIcon2.getWidth() + 1 + resourceIcon3.getWidth() + 1, 0);
        surface.drawString(state.totalPoints + "", 2 + resourceIcon0.getWidth() + 2, 2 + liveIcon.getHeight() + 1 + resourceIcon1.getHeight() + 1 + resourceIcon2.getWidth() + 1 + resourceIcon3.getWidth() + 1 + 4, 0);
        // draw level
        surface.drawString(state.level + "", 2 + liveIcon.getWidth() + 3, 2, 0);
        exitButton.draw(surface);
        // buttons
        buyHouseButton.draw(surface);
        buyPrisesButton.draw(surface);
        nextButton.draw(surface);
        // table
        state.scoreBoard.drawSlots(panelX, 133, surface);

    }

    public final void drawFrame(Graphics surface)
    {
        
        if (!nextTurnPending)
        {
            // The game clock is held stopped while this screen is shown.
            Config.clockRunning = false;
            drawHud(surface);
            // The plain summary is flushed before any bonus counting, so it appears at once.
            canvas.flushGraphics();
            
            
            if (state.levelWon)
            {
                if (state.prevTimeLeft > 0) {
                    // Leftover time is added to statistics slot 14 before the loop uses it up.
                    GameStats.values[14] += state.prevTimeLeft;
                    // remaining time is counted into the points in small steps
                    int aTimeBonusChunk = state.prevTimeLeft / 120 + 1;
                    while (state.prevTimeLeft >= aTimeBonusChunk)
                    {
                        state.prevTimeLeft -= aTimeBonusChunk;
                        state.totalPoints += aTimeBonusChunk;
                        drawHud(surface);
                        // The bar shrinks with the remaining time and is 120 pixels wide when
                        // prevTimeLeft equals prevMaxTime.
                        int aBarWidth = (state.prevTimeLeft * 120) / state.prevMaxTime;
                        surface.setColor(400);
                        surface.fillRect(5, 617, aBarWidth, 20);
                        canvas.flushGraphics();
                        // wait needs this object's monitor, so the roughly 10 ms pause per step
                        // runs inside synchronized (this).
                        synchronized (this)
                        {
                            try
                            {
                                wait(10L);
                            }
                            catch (InterruptedException exception)
                            {
                                exception.printStackTrace();
                            }
                        }
                    }
                    // Adds the remainder smaller than one step, such as the 1 left from 250, so no
                    // time is dropped.
                    if (state.prevTimeLeft > 0) {
                        state.totalPoints += state.prevTimeLeft;
                        state.prevTimeLeft = 0;
                        drawHud(surface);
                        canvas.flushGraphics();
                    }
                }
                // Each counter is multiplied by the level; for example, 2 bonuses at level 3 add 6
                // points.
                state.totalPoints += state.bonusCount * state.level;
                state.totalScoreGem1 += state.skipCount * state.level;
                state.totalScoreGem2 += state.reshuffleCount * state.level;
                state.totalScoreGem3 += state.extraCount * state.level;
                drawHud(surface);
                canvas.flushGraphics();
                // Cleared so that later repaints of this screen do not add the bonus again.
                state.levelWon = false;

            }
        }
        else
        {
            // Saving runs before startNewGame; then control moves to screen 1 and the flag is
            // reset.
            state.saveGame();
            state.startNewGame();
            canvas.switchScreen(1);
            nextTurnPending = false;
        }
    }

    public final void pointerPressed(int cursorX, int cursorY)
    {
        // Only the exit button tracks presses; the other buttons act on the release alone.
        if (exitButton.hitAndSwap(cursorX, cursorY)) {
            exitPressed = true;
        }
        canvas.redraw();
    }

    public final void pointerReleased(int cursorX, int cursorY)
    {
        if (exitPressed) {
            // While an exit press is active, the release handles only the exit: the game exits if
            // the release also hits, and the method returns either way.
            if (exitButton.hitTestReset(cursorX, cursorY)) {
                state.exitGame();
            }
            exitPressed = false;
            return;
        }
        // House and prizes open screens 2 and 3 through the ScreenManager rather than the canvas.
        if (buyHouseButton.hitAndSwap(cursorX, cursorY)) {
            switcher.switchScreen(2);
            return;
        }
        if (buyPrisesButton.hitAndSwap(cursorX, cursorY)) {
            switcher.switchScreen(3);
            return;
        }
        if (nextButton.hitAndSwap(cursorX, cursorY)) {
            // The new level is not started here; redraw lets drawFrame do it.
            nextTurnPending = true;
            canvas.redraw();
        }
    }

    public void enter()
    {
    }

    public void paint(Graphics surface)
    {
        drawFrame(surface);
    }
}
