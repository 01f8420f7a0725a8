package hello;

import javax.microedition.lcdui.Graphics;

/**
 * Forwards every Screen call to the current subscreen.
 */
public final class ScreenManager implements Screen {

  private MainCanvas display;
  private Match3Game game;

  /** The hub, kept between switches. */
  private ShopScreen2 hubScreen;
  private Screen currentScreen;

  /** Switch to a new screen. */
  final void switchScreen(int newScreenIndex) {
    // The hub is one reused instance. The house and prize shops are rebuilt on each switch, so
    // their state is not kept. Any other index keeps the current screen but still redraws.
    if (newScreenIndex == 1) {
      currentScreen = hubScreen;
    }
    else if (newScreenIndex == 2) {
      currentScreen = new ShopScreen(game, display, this);
    }
    else if (newScreenIndex == 3) {
      currentScreen = new GameScreen(display, game, this);
    }
    display.redraw();
  }

  /** Initialize various menu/game screens. */
  ScreenManager(MainCanvas display, Match3Game game) {
    this.game = game;
    this.display = display;
    // create the hub screen
    hubScreen = new ShopScreen2(display, game, this);

    currentScreen = hubScreen;
  }

  // dispatch queries to proxied subscreen
  public final void paint(Graphics graphics) {
    currentScreen.paint(graphics);
  }
  public final void drawFrame(Graphics graphics) {
    currentScreen.drawFrame(graphics);
  }
  public final void pointerPressed(int x, int y) {
    currentScreen.pointerPressed(x, y);
  }
  public final void pointerReleased(int x, int y) {
    currentScreen.pointerReleased(x, y);
  }
  public final void enter() {
    currentScreen.enter();
  }
}
