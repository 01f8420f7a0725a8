package hello;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu. It offers new game with a yes/no confirm, continue, info, stats, help and exit.
 */
public final class MenuScreen implements Screen
{
  private Match3Game gameStarter;
  private HelloMIDlet midlet;
  private GameBoard session;
  private MainCanvas canvas;
  private Image background;
  
  //  buttons
  private Sprite newGameButton = new Sprite("/NewGame.png", -1, 100);
  private Sprite continueButton;
  private Sprite infoButton = new Sprite("/Inf.png");
  private Sprite statButton = new Sprite("/stat.png");
  private Sprite helpButton = new Sprite("/help.png");
  private Sprite exitGameButton = new Sprite("/ExitGame.png");
  /**
   * Yes and no sit side by side at y 300; no starts at yes's right edge.
   */
  private Sprite yesButton = new Sprite("/yes.png", 20, 300);
  private Sprite noButton = new Sprite("/no.png", 20 + yesButton.getWidth(), 300);
  // whether a saved game exists
  private boolean hasSave;
  
  private SaveLoader saveStorage;
  
  // set while asking whether to start a new game
  private boolean confirmingNew = false;
  private boolean loading = false;

  MenuScreen(MainCanvas mainCanvas, HelloMIDlet midlet)
  {
    canvas = mainCanvas;
    this.midlet = midlet;
    // create save storage instance
    saveStorage = new SaveLoader();
    // check if there is a saved game
    hasSave = saveStorage.hasSavedGame();
    // The loader is only needed for the saved-game check and is dropped afterwards.
    saveStorage = null;
    
    try
    {
      if (hasSave) {
        continueButton = new Sprite("/LoadGame.png");
      } else {
        // no saved game
        continueButton = new Sprite("/notLoadGame.png");
      }
      background = Image.createImage("/fon2.png");
    }
    catch (IOException exception) {
      exception.printStackTrace();
    }
    
    // buttons are horizontally centered and stacked under each other
    newGameButton.alignCenterX();
    continueButton.alignCenterX();
    exitGameButton.alignCenterX();
    infoButton.alignCenterX();
    statButton.alignCenterX();
    helpButton.alignCenterX();

    continueButton.setParent(newGameButton);
    infoButton.setParent(continueButton);
    statButton.setParent(infoButton);
    helpButton.setParent(statButton);
    exitGameButton.setParent(helpButton);
  }
  
  public final void drawFrame(Graphics surface) {
    // The wait text shows for exactly one frame; the flag is cleared so the next repaint draws the
    // menu again.
    if (loading)
    {
        // draw the wait text
      surface.drawImage(background, 0, 0, 0);
      surface.drawString("Ждите...", 180 - surface.getFont().stringWidth("Ждите...") / 2, 213 - MainCanvas.lineHeight / 2, 0);
      loading = false;
    }
    else if (!confirmingNew)
    {
        // draw tha base images
      surface.drawImage(background, 0, 0, 0);
      newGameButton.draw(surface);
      continueButton.draw(surface);
      exitGameButton.draw(surface);
      infoButton.draw(surface);
      statButton.draw(surface);
      helpButton.draw(surface);
    }
    else
    {
        // display menu text 
      surface.drawImage(background, 0, 0, 0);
      surface.drawString("Начать новую?", 180 - surface.getFont().stringWidth("Начать новую?") / 2, 213 - MainCanvas.lineHeight / 2, 0);
      yesButton.draw(surface);
      noButton.draw(surface);
    }
    canvas.flushGraphics();
  }
  
  /**
   * Presses are ignored; every menu action fires on release.
   */
  public final void pointerPressed(int eventX, int eventY) {
      
  }
  
    /**
     * run() is called directly, so it finishes on the calling thread before the caller goes on to
     * restoreGame.
     */
    private void startGame()
    {
      // Creates new game starter
      gameStarter = new Match3Game(canvas, midlet);
      // Creates and runs a game starter thread
      new Thread(gameStarter).run();
    }

    public final void pointerReleased(int eventX, int eventY)
    {
      // check if the info button was pressed
        if (!confirmingNew)
        {
          if (infoButton.hitAndSwap(eventX, eventY))
          {
            // if pressed set the loading mode and get the board screen to load
            loading = true;
            // Repaints before the slow setup so the wait text appears first.
            canvas.redraw();
            session = new GameBoard(canvas, midlet);
            new Thread(session).run();
            session.initBoard();
          } 
          // check if new game button pressed
          else if (newGameButton.hitAndSwap(eventX, eventY))
          {
            confirmingNew = true;
            canvas.redraw();
          } 
          else
          {
            // check if continue button was pressed and set the game state at loading
            if (continueButton.hitAndSwap(eventX, eventY))
            {
              // Without a saved game the continue button does nothing.
              if (hasSave)
              {
                loading = true;
                canvas.redraw();
                startGame();
                gameStarter.restoreGame(true);
              }
            } 
            else
            {
                // check if exit pressed and quit
              if (exitGameButton.hitAndSwap(eventX, eventY))
              {
                // Stats are saved before the MIDlet is destroyed, since nothing runs after that.
                GameStats.saveStats();
                midlet.notifyDestroyed();
              } 
              else if (helpButton.hitAndSwap(eventX, eventY))
              {
                loading = true;
                canvas.redraw();
                canvas.switchScreen(8);  
              }  // check if the stat button was pressed
             
              else if (statButton.hitAndSwap(eventX, eventY))
              {
                loading = true;
                canvas.redraw();
                canvas.switchScreen(9);
              }
            }
          }
        }
        // response to menu yes or no buttons
        else if (yesButton.hitAndSwap(eventX, eventY))
        {
            // counts the new games started
          GameStats.values[10]++;
          loading = true;
          canvas.redraw();
          startGame();
          // A new game resets, then reloads the score board before restoring with false. Continue
          // restores with true and leaves the board as loaded.
          gameStarter.scoreBoard.resetProgress();
          gameStarter.scoreBoard.refreshItems();
          gameStarter.restoreGame(false);
        }
        else if (noButton.hitAndSwap(eventX, eventY))
        {
          // Back to the main menu with no other change.
          confirmingNew = false;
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
