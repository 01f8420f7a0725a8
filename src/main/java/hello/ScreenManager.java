package hello;

import javax.microedition.lcdui.Graphics;

/**
 * Forwards every Screen call to the current subscreen.
 */
public final class ScreenManager implements Screen {

  private MainCanvas display;
  private Game game;

  /** Various menu/game screens used by the game. */
  private MenuScreen menuScreen;
  private Screen currentScreen;

  /** Switch to a new screen. */
  final void switchScreen(int newScreenIndex) {
    // The menu is one reused instance. The shop and help screens are rebuilt on each switch, so
    // their state is not kept. Any other index keeps the current screen but still redraws.
    if (newScreenIndex == 1) {
      currentScreen = menuScreen;
    }
    else if (newScreenIndex == 2) {
      currentScreen = new ShopScreen(game, display, this);
    }
    else if (newScreenIndex == 3) {
      currentScreen = new HelpScreen(display, game, this);
    }
    display.redraw();
  }

  /** Initialize various menu/game screens. */
  ScreenManager(MainCanvas display, Game game) {
    this.game = game;
    this.display = display;
    // create the menu screen
    menuScreen = new MenuScreen(display, game, this);

    currentScreen = menuScreen;
  }

  // dispatch queries to proxied subscreen
  public final void paint(Graphics graphics) {
    currentScreen.paint(graphics);
  }
  public final void paintBoard(Graphics graphics) {
    currentScreen.paintBoard(graphics);
  }
  public final void onPointerMoved(int x, int y) {
    currentScreen.onPointerMoved(x, y);
  }
  public final void onPointerPressed(int x, int y) {
    currentScreen.onPointerPressed(x, y);
  }
  public final void onAction() {
    currentScreen.onAction();
  }
}
