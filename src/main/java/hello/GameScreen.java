/*
 * Draws and handles the prize screen in three states: a normal view with a buy button, the item
 * list from menuGame.scoreBoard and a menu button; a yes/no confirmation for a chosen prize; and a
 * message view drawn by the scoreboard's inventory frame. confirmingBuy and showingMessage select
 * the state. showBuyPrompt and showMessage enter the two extra states, and pointerReleased leaves
 * them. Each of these entry points ends with a redraw.
 */
package hello;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Item;

/**
 * Экран покупки призов.
 */
public final class GameScreen implements Screen {

    /**
     * фоновое изображение.
     */
    private Image background;

    public static Image prizeNone;

    private Sprite buyButton;

    private Image buyImage;
    private Image notBuyImage;
    /**
     * Set in drawFrame from totalPoints, so a tap acts on the state shown in the last frame.
     */
    private boolean canBuy;

    private Sprite yesButton = new Sprite("/yes.png", 20, 300);
    private Sprite noButton = new Sprite("/no.png", 20 + yesButton.getWidth(), 300);

    private Sprite menuButton = new Sprite("/inMenu.png", -1, -1);

    private Item prize;

    private boolean confirmingBuy = false;
    private boolean showingMessage = false;


    /**
     * Top of the item list, 4 pixels below the buy image. Drawing and touch handling both use it
     * as the vertical offset.
     */
    private int buyButtonY;

    GameScreen(MainCanvas mainCanvas, Match3Game menuGame, ScreenManager screenManager) {
        this.menuGame = menuGame;
        this.canvas = mainCanvas;
        this.screenManager = screenManager;
        // The images load before buyButton is built, and buyButtonY reads buyImage's height, so
        // this block has to come first.
        try {
            this.background = Image.createImage("/fon2.png");
            this.buyImage = Image.createImage("/Prises/buyLive.png");
            this.notBuyImage = Image.createImage("/Prises/notBuyLive.png");
            prizeNone = Image.createImage("/Prises/none.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        buyButton = new Sprite(buyImage, -1, 0);
        buyButton.alignCenterX();

        menuGame.scoreBoard.setHud(this);
        menuButton.alignRight();
        menuButton.alignBottom();

        buyButtonY = buyImage.getHeight() + 4;
    }

    public final void drawFrame(Graphics g) {
        g.drawImage(this.background, 0, 0, 0);
        if (!confirmingBuy && !showingMessage) {
            // Buying needs at least 10000 points: with 9999 the inactive image is shown and canBuy
            // stays false.
            if (menuGame.totalPoints >= 10000) {
                buyButton.setBaseImage(buyImage);
                canBuy = true;
            } else {
                buyButton.setBaseImage(notBuyImage);
                canBuy = false;
            }
            buyButton.draw(g);

            menuGame.scoreBoard.drawItems(g, 1, buyButtonY);

            menuButton.draw(g);

        } else if (confirmingBuy) {
            g.setColor(0x000000);
            int textBottom = MainCanvas.drawWrappedText("Вы действительно хотите купить этот приз:",
                    g, 20, 100);
            int y = prize.drawLabel(20, textBottom, g);
            g.drawString("Стоимость " + prize.cost, 20, y, 0);

            yesButton.draw(g);
            noButton.draw(g);
        } else if (showingMessage) {
            menuGame.scoreBoard.drawInventoryFrame(1, 50, g);
        }
        canvas.flushGraphics();
    }

    public final void pointerPressed(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
        if (!confirmingBuy && !showingMessage) {
            if (menuButton.hitAndSwap(x, y)) {
                enter();
            } else if (buyButton.hitAndSwap(x, y)) {
                if (canBuy) {
                    // One purchase trades 10000 points for one life. canBuy comes from the last
                    // frame, which required at least that many points.
                    menuGame.totalPoints -= 10000;
                    menuGame.lives++;
                }
            } else {
                // Other taps go to the item list in its own coordinates: a tap at (41, buyButtonY
                // + 10) arrives as (40, 10).
                menuGame.scoreBoard.onTouch(x - 1, y - buyButtonY);
            }
        } else if (confirmingBuy) {
            if (yesButton.hitAndSwap(x, y)) {
                menuGame.scoreBoard.placeItem();
                confirmingBuy = false;
            } else if (noButton.hitAndSwap(x, y)) {
                confirmingBuy = false;
            }
        } else if (showingMessage) {
            // Any release closes the message.
            showingMessage = false;
        }
        this.canvas.redraw();
    }

    public final void paint(Graphics g) {
        drawFrame(g);
    }

    public final void enter() {
        // Leaving for screen 1 is refused while a prompt or message is open.
        if (!confirmingBuy && !showingMessage) {
            screenManager.switchScreen(1);
        }
    }

    public final void showBuyPrompt(Item p) {
        this.prize = p;
        confirmingBuy = true;
        canvas.redraw();
    }

    public final void showMessage() {
        showingMessage = true;
        canvas.redraw();
    }

    private Match3Game menuGame;

    private MainCanvas canvas;

    private ScreenManager screenManager;
}
