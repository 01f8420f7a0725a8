package hello;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shop screen with prize pages. A page lists either one purchase (count1..3) or two prizes side by
 * side (left and right counts), priced in the three owned prize kinds.
 */
public final class ShopScreen implements Screen {

  private MainCanvas display;
  private ScreenManager screens;
  private Game game;

  /** The 'Yes' popup button. */
  private Button yesButton =
      new Button("/yes.png", 20, 300);

  /** The 'No' popup button. */
  private Button noButton =
      new Button("/no.png", 20+yesButton.width(), 300);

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
  private Button buyButton;

  /** Prize preview images. */
  private Image prize1, prize2,
  noPrize1, noPrize2;

  /** Is the current page a buy page? */
  private boolean firstPage = false;

  /** Can we afford the first/second/third prize? */
  private boolean canAffordFirst,
  canAffordSecond, canAffordThird;

  /** Prize preview buttons. */
  private Button prize1Button, prize2Button;

  /** Is the first/second prize being confirmed? */
  private boolean prizeOneSelected = false,
  prizeTwoSelected = false;

  /** The 'left' and 'right' arrow buttons. */
  private Button
    leftArrow = new Button("/Prises/left.png", 0, 30),
    rightArrow = new Button("/Prises/Right.png", 240, 30),
    menuButton = new Button("/inMenu.png", -1, -1);

  /** Can we scroll left/right? */
  private boolean canScrollLeft, canScrollRight;

  /** Touch-screen cursor. */
  private int touchStartX;

  /** Scroll direction. */
  private int scrollDirection = 0;

  /** Initialize the shop screen. */
  ShopScreen(Game game, MainCanvas display, ScreenManager screens) {
    this.game = game;
    this.display = display;
    this.screens = screens;

    // load images
    try {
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
      // Any missing image aborts construction, so the shop cannot open without all of them.
      throw new Error();
    }

    // initialize the shop tables and buttons
    game.prizes.init();
    this.buyButton = new Button(buyImage, -1, -1);
    this.buyButton.loadImage();
    this.buyButton.activate();
    this.prize1Button = new Button(this.prize1, 30, -1);
    this.prize1Button.loadImage();
    this.prize2Button = new Button(this.prize2, 150, -1);
    this.prize2Button.loadImage();
    this.rightArrow.init();
    this.menuButton.init();
    this.menuButton.loadImage();
  }

  /** Paint the shop screen. */
  public final void paint(Graphics graphics) {
    // paintBoard flushes the screen itself.
    paintBoard(graphics);
  }

  /** Paint the shop screen. */
  public final void paintBoard(Graphics graphics) {
    graphics.drawImage(background, 0, 0, 0);
    // Modes in priority order: purchase confirmation, prize confirmation, then the page listing
    // with navigation.
    if (confirmingPurchase) {
      MainCanvas.drawWrappedText("Вы действительно хотите " +
          "купить этот дом?", graphics, 50, 100);
      yesButton.paint(graphics);
      noButton.paint(graphics);
    }
    else if (prizeOneSelected || prizeTwoSelected) {
      if (prizeOneSelected) {
        game.prizes.currentPage.drawFirstPrize(graphics, 50, 100);
      }
      else {
        game.prizes.currentPage.drawSecondPrize(graphics, 50, 100);
      }
      yesButton.paint(graphics);
      noButton.paint(graphics);
    }
    else {
      menuButton.paint(graphics);
      // paint prize table
      if (game.prizes.hasPage(scrollDirection)) {
        unnamed.Prizes currentPage = game.prizes.currentPage;
        // startY is kept so the right-hand prize column starts at the same height as the left one.
        int y = game.prizes.drawPage(graphics, 30) + 1;
        int startY = y;
        if (!currentPage.secondPage) {
          firstPage = true;
          // Starts true. Any price above the owned amount clears it and is drawn in red, after
          // which the colour goes back to black. A price of 0 is skipped and never blocks the
          // purchase.
          canAffordFirst = true;
          if (currentPage.count1 > 0) {
            graphics.drawImage(icon1, 2, y, 0);
            if (game.ownedPrize1 < currentPage.count1) {
              canAffordFirst = false;
              graphics.setColor(0xff0000);
              graphics.drawString(currentPage.count1 + "",
                  2 + icon1.getWidth() + 4, y, 0);
              graphics.setColor(0);
            }
            else {
              graphics.drawString(currentPage.count1 + "",
                  2 + icon1.getWidth() + 4, y, 0);
            }
            y += icon1.getHeight();
          }
          if (currentPage.count2 > 0) {
            graphics.drawImage(icon2, 2, y, 0);
            if (game.ownedPrize2 < currentPage.count2) {
              canAffordFirst = false;
              graphics.setColor(0xff0000);
              graphics.drawString(currentPage.count2 + "",
                  2 + icon2.getWidth() + 4, y, 0);
              graphics.setColor(0);
            }
            else {
              graphics.drawString(currentPage.count2 + "",
                  2 + icon2.getWidth() + 4, y, 0);
            }
            y += icon2.getHeight();
          }
          if (currentPage.count3 > 0) {
            graphics.drawImage(icon3, 2, y, 0);
            if (game.ownedPrize3 < currentPage.count3) {
              canAffordFirst = false;
              graphics.setColor(0xff0000);
              graphics.drawString(currentPage.count3 + "",
                  2 + icon3.getWidth() + 4, y, 0);
              graphics.setColor(0);
            }
            else {
              graphics.drawString(currentPage.count3 + "",
                  2 + icon3.getWidth() + 4, y, 0);
            }
          }
          // The button is drawn either way. A press buys only when canAffordFirst is set.
          if (canAffordFirst) {
            buyButton.setImage(buyImage);
          }
          else {
            buyButton.setImage(notBuyImage);
          }
          buyButton.paint(graphics);
        }
        else {
          firstPage = false;
          canAffordSecond = true;
          if (currentPage.leftCount1 > 0) {
            graphics.drawImage(icon1, 2, y, 0);
            if (game.ownedPrize1 < currentPage.leftCount1) {
              canAffordSecond = false;
              graphics.setColor(0xff0000);
              graphics.drawString(
                  currentPage.leftCount1 + "",
                  2 + icon1.getWidth() + 4, y, 0);
              graphics.setColor(0);
            }
            else {
              graphics.drawString(
                  currentPage.leftCount1 + "",
                  2 + icon1.getWidth() + 4, y, 0);
            }
            y += icon1.getHeight();
          }
          if (currentPage.leftCount2 > 0) {
            graphics.drawImage(icon2, 2, y, 0);
            if (game.ownedPrize2 < currentPage.leftCount2) {
              canAffordSecond = false;
              graphics.setColor(0xff0000);
              graphics.drawString(
                  currentPage.leftCount2 + "",
                  2 + icon2.getWidth() + 4, y, 0);
              graphics.setColor(0);
            }
            else {
              graphics.drawString(
                  currentPage.leftCount2 + "",
                  2 + icon2.getWidth() + 4, y, 0);
            }
            y += icon2.getHeight();
          }
          if (currentPage.leftCount3 > 0) {
            graphics.drawImage(icon3, 2, y, 0);
            if (game.ownedPrize3 < currentPage.leftCount3) {
              canAffordSecond = false;
              graphics.setColor(0xff0000);
              graphics.drawString(
                  currentPage.leftCount3 + "",
                  2 + icon3.getWidth() + 4, y, 0);
              graphics.setColor(0);
            }
            else {
              graphics.drawString(
                  currentPage.leftCount3 + "",
                  2 + icon3.getWidth() + 4, y, 0);
            }
          }
          if (canAffordSecond) {
            prize1Button.setImage(prize1);
          }
          else {
            prize1Button.setImage(noPrize1);
          }
          prize1Button.paint(graphics);
          // The right prize column starts again at startY, at x=100.
          y = startY;
          canAffordThird = true;
          if (currentPage.rightCount1 > 0) {
            graphics.drawImage(icon1, 100, y, 0);
            if (game.ownedPrize1 < currentPage.rightCount1) {
              canAffordThird = false;
              graphics.setColor(0xff0000);
              graphics.drawString(
                  currentPage.rightCount1 + "",
                  100 + icon1.getWidth() + 4, y, 0);
              graphics.setColor(0);
            }
            else {
              graphics.drawString(
                  currentPage.rightCount1 + "",
                  100 + icon1.getWidth() + 4, y, 0);
            }
            y += icon1.getHeight();
          }
          if (currentPage.rightCount2 > 0) {
            graphics.drawImage(icon2, 100, y, 0);
            if (game.ownedPrize2 < currentPage.rightCount2) {
              canAffordThird = false;
              graphics.setColor(0xff0000);
              graphics.drawString(
                  currentPage.rightCount2 + "",
                  100 + icon2.getWidth() + 4, y, 0);
              graphics.setColor(0);
            }
            else {
              graphics.drawString(
                  currentPage.rightCount2 + "",
                  100 + icon2.getWidth() + 4, y, 0);
            }
            y += icon2.getHeight();
          }
          if (currentPage.rightCount3 > 0) {
            graphics.drawImage(icon3, 100, y, 0);
            if (game.ownedPrize3 < currentPage.rightCount3) {
              canAffordThird = false;
              graphics.setColor(0xff0000);
              graphics.drawString(
                  currentPage.rightCount3 + "",
                  100 + icon3.getWidth() + 4, y, 0);
              graphics.setColor(0);
            }
            else {
              graphics.drawString(
                  currentPage.rightCount3 + "",
                  100 + icon3.getWidth() + 4, y, 0);
            }
          }
          if (canAffordThird) {
            prize2Button.setImage(prize2);
          }
          else {
            prize2Button.setImage(noPrize2);
          }
          prize2Button.paint(graphics);
        }
      }
      else {
        graphics.drawImage(emptyItem,
            120 - emptyItem.getWidth()/2,
            30, 0);
      }
      // paint the scroll buttons
      scrollDirection = 0;
      // The left arrow appears above page 0 and the right arrow below pageCount, so page numbers
      // run from 0 to pageCount inclusive.
      if (game.prizes.pageNumber() > 0) {
        canScrollLeft = true;
        leftArrow.paint(graphics);
      }
      else {
        canScrollLeft = false;
      }
      if (game.prizes.pageNumber() < unnamed.GameConfig.pageCount) {
        canScrollRight = true;
        rightArrow.paint(graphics);
      }
      else {
        canScrollRight = false;
      }
    }
    // paint only delegates here, so this is the only flush for the shop.
    display.flushGraphics();
  }


  /** Handle touch screen cursor. */
  public final void onPointerMoved(int x, int y) {
    touchStartX = x;
  }

  /** Handle key press or touch screen event. */
  public final void onPointerPressed(int x, int y) {
    // While confirming, only yes or no do anything. Any other press is ignored but still redraws.
    if (confirmingPurchase) {
      if (yesButton.contains(x, y)) {
        // purchase prize
        game.prizes.buy();
        // Recomputed on the next paint from the current page.
        firstPage = false;
        confirmingPurchase = false; // cancel confirmation
      }
      else if (noButton.contains(x, y)) {
        confirmingPurchase = false; // cancel confirmation
      }
    }
    else if (prizeOneSelected || prizeTwoSelected) {
      if (yesButton.contains(x, y)) {
        if (prizeOneSelected) {
          game.prizes.useFirst();
          prizeOneSelected = false;
        }
        else {
          game.prizes.useSecond();
          prizeTwoSelected = false;
        }
      }
      else if (noButton.contains(x, y)) {
        prizeOneSelected = false;
        prizeTwoSelected = false;
      }
    }
    else {
      if (menuButton.contains(x, y)) {
        onAction(); // go to the menu
      }
      else if (leftArrow.contains(x, y)) {
        if (canScrollLeft) scrollDirection = -1;
      }
      else if (rightArrow.contains(x, y)) {
        if (canScrollRight) scrollDirection = 1;
      }
      else if (touchStartX - x >= 20) {
        if (canScrollRight) scrollDirection = 1;
      }
      else if (x - touchStartX >= 20) {
        if (canScrollLeft) scrollDirection = -1;
      }
      // The flags come from the last paint, so a press acts on what was last drawn. The same press
      // can both scroll and select.
      if (firstPage) {
        if (canAffordFirst && buyButton.contains(x, y)) {
          confirmingPurchase = true;
        }
      }
      else if (prize1Button.contains(x, y)) {
        if (canAffordSecond) {
          prizeOneSelected = true;
        }
      }
      else
      if (prize2Button.contains(x, y)) {
        if (canAffordThird) {
          prizeTwoSelected = true;
        }
      }
    }
    // Redraws after every press, even ignored ones.
    display.redraw();
  }

  /** Handle button event. */
  public final void onAction() {
    // Index 1 is the menu in ScreenManager.switchScreen.
    screens.switchScreen(1);
  }

}
