/*
 * Draws and handles a shop screen made of pages that are scrolled left and right, each page being
 * either a buy page, a page with two prizes, or a locked page. drawFrame does double duty: it
 * paints the current page, and it sets the firstPage and canAfford flags and applies the pending
 * scrollDirection through game.scoreBoard.moveStep. pointerReleased reads those flags, so it acts
 * on whatever the last drawFrame found, and then calls display.redraw so the next frame shows the
 * change. A tap on a buy or prize button opens a Yes/No state. Yes calls confirmStep, skipStep or
 * cancelStep on game.scoreBoard. The menu button returns to the hub through the ScreenManager that
 * built this screen.
 */
package hello;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shop screen with prize pages. A page lists either one purchase (base count, cost, bonus) or two
 * prizes side by side (first and second improvements), priced in the three gem totals.
 */
public final class ShopScreen implements Screen {

  /**
   * ScreenManager supplies these and creates a new ShopScreen on each switch to index 2, so no
   * field here outlives one visit to the shop.
   */
  private MainCanvas display;
  private ScreenManager screens;
  private Match3Game game;

  /** The 'Yes' popup button. */
  private Sprite yesButton =
      new Sprite("/yes.png", 20, 300);

  /** The 'No' popup button. */
  private Sprite noButton =
      new Sprite("/no.png", 20+yesButton.getWidth(), 300);

  /** Are we confirming a purchase? */
  private boolean confirmingPurchase = false;

  /** Shop background image. */
  private Image background;

  /** First prize icon. */
  private Image icon1;

  /** Second prize icon. */
  private Image icon2;

  /** Third prize icon. */
  private Image icon3;

  /** Empty page and buy button images. */
  private Image emptyItem, notBuyImage,
  buyImage;

  /** Prize/buy button. */
  private Sprite buyButton;

  /** Prize preview images. */
  private Image prize1, prize2,
  noPrize1, noPrize2;

  /** Is the current page a buy page? */
  private boolean firstPage = false;

  /** Can we afford the first/second/third prize? */
  private boolean canAffordFirst,
  canAffordSecond, canAffordThird;

  /** Prize preview buttons. */
  private Sprite prize1Button, prize2Button;

  /** Is the first/second prize being confirmed? */
  private boolean prizeOneSelected = false,
  prizeTwoSelected = false;

  /** The 'left' and 'right' arrow buttons. */
  private Sprite
    leftArrow = new Sprite("/Prises/left.png", 0, 30),
    rightArrow = new Sprite("/Prises/Right.png", 240, 30),
    menuButton = new Sprite("/inMenu.png", -1, -1);

  /** Can we scroll left/right? */
  private boolean canScrollLeft, canScrollRight;

  /** Touch-screen cursor. */
  private int touchStartX;

  /** Scroll direction. */
  private int scrollDirection = 0;

  /** Initialize the shop screen. */
  ShopScreen(Match3Game game, MainCanvas display, ScreenManager screens) {
    this.game = game;
    this.display = display;
    this.screens = screens;

    // load images
    try {
      // All images are loaded up front. An IOException from any of these loads stops construction
      // with an Error, so drawFrame can use every image without checking it for null.
      this.background = Image.createImage("/fon2.png");
      this.icon1 = Image.createImage("/r1.png");
      this.icon2 = Image.createImage("/r2.png");
      this.icon3 = Image.createImage("/r3.png");
      this.prize1 = Image.createImage("/Prises/uluch1.png");
      this.prize2 = Image.createImage("/Prises/Uluch2.png");
      this.noPrize1 = Image.createImage("/Prises/notUlu1.png");
      this.noPrize2 = Image.createImage("/Prises/notUlu2.png");
      this.emptyItem = Image.createImage("/Prises/null.png");
      this.notBuyImage = Image.createImage("/Prises/notBuy.png");
      this.buyImage = Image.createImage("/Prises/buy.png");
    }
    catch (IOException e) {
      throw new Error();
    }

    // initialize the shop tables and buttons
    game.scoreBoard.createStep();
    // The sprites must be built after the try block, because they use images loaded there.
    // drawFrame swaps their base images on each paint.
    this.buyButton = new Sprite(buyImage, -1, -1);
    this.buyButton.alignBottom();
    this.buyButton.alignCenterX();
    this.prize1Button = new Sprite(this.prize1, 30, -1);
    this.prize1Button.alignBottom();
    this.prize2Button = new Sprite(this.prize2, 150, -1);
    this.prize2Button.alignBottom();
    this.rightArrow.alignRight();
    this.menuButton.alignRight();
    this.menuButton.alignBottom();
  }

  /** Paint the shop screen. */
  public final void paint(Graphics graphics) {
    // drawFrame flushes the screen itself.
    drawFrame(graphics);
  }

  /** Paint the shop screen. */
  public final void drawFrame(Graphics graphics) {
    // The background covers the whole previous frame, so no area is cleared separately.
    graphics.drawImage(background, 0, 0, 0);
    // The two Yes/No states are checked first. While either is shown, the page, the arrows and the
    // menu button are not drawn, and scrollDirection is not consumed.
    if (confirmingPurchase) {
      MainCanvas.drawWrappedText("Вы действительно хотите " +
          "купить этот дом?", graphics, 50, 100);
      yesButton.draw(graphics);
      noButton.draw(graphics);
    }
    else if (prizeOneSelected || prizeTwoSelected) {
      if (prizeOneSelected) {
        // The question text comes from the current step. Whether Yes means the first or the second
        // prize is decided in pointerReleased by the same flag.
        game.scoreBoard.step.drawFirstHint(graphics, 50, 100);
      }
      else {
        game.scoreBoard.step.drawSecondHint(graphics, 50, 100);
      }
      yesButton.draw(graphics);
      noButton.draw(graphics);
    }
    else {
      menuButton.draw(graphics);
      // paint prize table
      if (game.scoreBoard.moveStep(scrollDirection)) {
        unnamed.Upgrade currentPage = game.scoreBoard.step;
        // The cost rows start one pixel below the y that drawCurrentStep returns. startY keeps
        // that row for the second prize column.
        int y = game.scoreBoard.drawCurrentStep(graphics, 30) + 1;
        int startY = y;
        // An inactive page offers one purchase in a single column at x=2. An active page shows two
        // prize columns at x=2 and x=100.
        if (!currentPage.active) {
          firstPage = true;
          // Starts true, and any price above the player's matching gem total clears it. A zero
          // price draws neither its icon nor its number and does not affect the result.
          canAffordFirst = true;
          if (currentPage.baseCount > 0) {
            graphics.drawImage(icon1, 2, y, 0);
            // For example, baseCount 5 with totalScoreGem1 3 draws a red "5" and clears
            // canAffordFirst, so the greyed buy image is used.
            if (game.totalScoreGem1 < currentPage.baseCount) {
              canAffordFirst = false;
              graphics.setColor(0xff0000);
              graphics.drawString(currentPage.baseCount + "",
                  2 + icon1.getWidth() + 4, y, 0);
              // The colour goes back to black, so the next rows and pages are not drawn red.
              graphics.setColor(0);
            }
            else {
              graphics.drawString(currentPage.baseCount + "",
                  2 + icon1.getWidth() + 4, y, 0);
            }
            // y advances only for rows that were drawn, so the shown prices stack with no gaps.
            y += icon1.getHeight();
          }
          if (currentPage.baseCost > 0) {
            graphics.drawImage(icon2, 2, y, 0);
            if (game.totalScoreGem2 < currentPage.baseCost) {
              canAffordFirst = false;
              graphics.setColor(0xff0000);
              graphics.drawString(currentPage.baseCost + "",
                  2 + icon2.getWidth() + 4, y, 0);
              graphics.setColor(0);
            }
            else {
              graphics.drawString(currentPage.baseCost + "",
                  2 + icon2.getWidth() + 4, y, 0);
            }
            y += icon2.getHeight();
          }
          if (currentPage.baseBonus > 0) {
            graphics.drawImage(icon3, 2, y, 0);
            if (game.totalScoreGem3 < currentPage.baseBonus) {
              canAffordFirst = false;
              graphics.setColor(0xff0000);
              graphics.drawString(currentPage.baseBonus + "",
                  2 + icon3.getWidth() + 4, y, 0);
              graphics.setColor(0);
            }
            else {
              graphics.drawString(currentPage.baseBonus + "",
                  2 + icon3.getWidth() + 4, y, 0);
            }
          }
          // The image only shows whether the player can afford it. pointerReleased checks
          // canAffordFirst again before it starts a confirmation.
          if (canAffordFirst) {
            buyButton.setBaseImage(buyImage);
          }
          else {
            buyButton.setBaseImage(notBuyImage);
          }
          buyButton.draw(graphics);
        }
        else {
          // With firstPage false, taps go to the two prize buttons instead of the buy button.
          firstPage = false;
          canAffordSecond = true;
          if (currentPage.firstCount > 0) {
            graphics.drawImage(icon1, 2, y, 0);
            if (game.totalScoreGem1 < currentPage.firstCount) {
              canAffordSecond = false;
              graphics.setColor(0xff0000);
              graphics.drawString(
                  currentPage.firstCount + "",
                  2 + icon1.getWidth() + 4, y, 0);
              graphics.setColor(0);
            }
            else {
              graphics.drawString(
                  currentPage.firstCount + "",
                  2 + icon1.getWidth() + 4, y, 0);
            }
            y += icon1.getHeight();
          }
          if (currentPage.firstCost > 0) {
            graphics.drawImage(icon2, 2, y, 0);
            if (game.totalScoreGem2 < currentPage.firstCost) {
              canAffordSecond = false;
              graphics.setColor(0xff0000);
              graphics.drawString(
                  currentPage.firstCost + "",
                  2 + icon2.getWidth() + 4, y, 0);
              graphics.setColor(0);
            }
            else {
              graphics.drawString(
                  currentPage.firstCost + "",
                  2 + icon2.getWidth() + 4, y, 0);
            }
            y += icon2.getHeight();
          }
          if (currentPage.firstBonus > 0) {
            graphics.drawImage(icon3, 2, y, 0);
            if (game.totalScoreGem3 < currentPage.firstBonus) {
              canAffordSecond = false;
              graphics.setColor(0xff0000);
              graphics.drawString(
                  currentPage.firstBonus + "",
                  2 + icon3.getWidth() + 4, y, 0);
              graphics.setColor(0);
            }
            else {
              graphics.drawString(
                  currentPage.firstBonus + "",
                  2 + icon3.getWidth() + 4, y, 0);
            }
          }
          if (canAffordSecond) {
            prize1Button.setBaseImage(prize1);
          }
          else {
            prize1Button.setBaseImage(noPrize1);
          }
          prize1Button.draw(graphics);
          // The second prize column restarts at the first column's top row, so both price lists
          // line up.
          y = startY;
          canAffordThird = true;
          if (currentPage.secondCount > 0) {
            graphics.drawImage(icon1, 100, y, 0);
            if (game.totalScoreGem1 < currentPage.secondCount) {
              canAffordThird = false;
              graphics.setColor(0xff0000);
              graphics.drawString(
                  currentPage.secondCount + "",
                  100 + icon1.getWidth() + 4, y, 0);
              graphics.setColor(0);
            }
            else {
              graphics.drawString(
                  currentPage.secondCount + "",
                  100 + icon1.getWidth() + 4, y, 0);
            }
            y += icon1.getHeight();
          }
          if (currentPage.secondCost > 0) {
            graphics.drawImage(icon2, 100, y, 0);
            if (game.totalScoreGem2 < currentPage.secondCost) {
              canAffordThird = false;
              graphics.setColor(0xff0000);
              graphics.drawString(
                  currentPage.secondCost + "",
                  100 + icon2.getWidth() + 4, y, 0);
              graphics.setColor(0);
            }
            else {
              graphics.drawString(
                  currentPage.secondCost + "",
                  100 + icon2.getWidth() + 4, y, 0);
            }
            y += icon2.getHeight();
          }
          if (currentPage.secondBonus > 0) {
            graphics.drawImage(icon3, 100, y, 0);
            if (game.totalScoreGem3 < currentPage.secondBonus) {
              canAffordThird = false;
              graphics.setColor(0xff0000);
              graphics.drawString(
                  currentPage.secondBonus + "",
                  100 + icon3.getWidth() + 4, y, 0);
              graphics.setColor(0);
            }
            else {
              graphics.drawString(
                  currentPage.secondBonus + "",
                  100 + icon3.getWidth() + 4, y, 0);
            }
          }
          if (canAffordThird) {
            prize2Button.setBaseImage(prize2);
          }
          else {
            prize2Button.setBaseImage(noPrize2);
          }
          prize2Button.draw(graphics);
        }
      }
      else {
        // A locked page sells nothing.
        firstPage = true;
        canAffordFirst = false;
        // The placeholder is centred on x=180, half of the 360 px width that BoardScreen fills.
        graphics.drawImage(emptyItem,
            180 - emptyItem.getWidth()/2,
            30, 0);
      }
      // paint the scroll buttons
      scrollDirection = 0;
      // The left arrow appears above page 0 and the right arrow below stepCount, so page numbers
      // run from 0 to stepCount inclusive.
      if (game.scoreBoard.getStepIndex() > 0) {
        // These flags gate both the arrow taps and the swipes in pointerReleased.
        canScrollLeft = true;
        leftArrow.draw(graphics);
      }
      else {
        canScrollLeft = false;
      }
      if (game.scoreBoard.getStepIndex() < unnamed.LevelController.stepCount) {
        canScrollRight = true;
        rightArrow.draw(graphics);
      }
      else {
        canScrollRight = false;
      }
    }
    // Every branch ends here, so each call to drawFrame flushes exactly once.
    display.flushGraphics();
  }


  /** Handle touch screen cursor. */
  public final void pointerPressed(int x, int y) {
    // Only x is kept, because swipes here scroll horizontally only.
    touchStartX = x;
  }

  /** Handle key press or touch screen event. */
  public final void pointerReleased(int x, int y) {
    // While a confirmation is open, only Yes and No respond. The menu button, the arrows and
    // swipes are ignored.
    if (confirmingPurchase) {
      if (yesButton.hitAndSwap(x, y)) {
        // purchase prize
        game.scoreBoard.confirmStep();
        // drawFrame sets firstPage again from the page it draws after the redraw.
        firstPage = false;
        confirmingPurchase = false; // cancel confirmation
      }
      else if (noButton.hitAndSwap(x, y)) {
        confirmingPurchase = false; // cancel confirmation
      }
    }
    else if (prizeOneSelected || prizeTwoSelected) {
      if (yesButton.hitAndSwap(x, y)) {
        if (prizeOneSelected) {
          // Yes on the first prize calls skipStep, and Yes on the second calls cancelStep. Each
          // clears only its own flag.
          game.scoreBoard.skipStep();
          prizeOneSelected = false;
        }
        else {
          game.scoreBoard.cancelStep();
          prizeTwoSelected = false;
        }
      }
      else if (noButton.hitAndSwap(x, y)) {
        // No clears both flags, which returns to the page view without any scoreBoard call.
        prizeOneSelected = false;
        prizeTwoSelected = false;
      }
    }
    else {
      // Only the first matching test in this chain acts, so a tap on the menu button never counts
      // as an arrow tap or a swipe.
      if (menuButton.hitAndSwap(x, y)) {
        enter(); // go to the menu
      }
      else if (leftArrow.hitAndSwap(x, y)) {
        if (canScrollLeft) scrollDirection = -1;
      }
      else if (rightArrow.hitAndSwap(x, y)) {
        if (canScrollRight) scrollDirection = 1;
      }
      else if (touchStartX - x >= 20) {
        if (canScrollRight) scrollDirection = 1;
      }
      else if (x - touchStartX >= 20) {
        if (canScrollLeft) scrollDirection = -1;
      }
      // This test is separate from the chain above, so the same release can also hit a buy or
      // prize button. The flags come from the last frame that was drawn.
      if (firstPage) {
        if (canAffordFirst && buyButton.hitAndSwap(x, y)) {
          confirmingPurchase = true;
        }
      }
      else if (prize1Button.hitAndSwap(x, y)) {
        if (canAffordSecond) {
          prizeOneSelected = true;
        }
      }
      else
      if (prize2Button.hitAndSwap(x, y)) {
        if (canAffordThird) {
          prizeTwoSelected = true;
        }
      }
    }
    // The redraw runs drawFrame, where moveStep applies scrollDirection and then resets it to 0.
    display.redraw();
  }

  /** Handle button event. */
  public final void enter() {
    // Index 1 is the hub in ScreenManager.switchScreen.
    screens.switchScreen(1);
  }

}
