/*
 * Draws the direction and lock settings of a GameBoard together with its blue, red, green and
 * total scores and an exit button, and applies taps to them. A press only records intent in
 * exitPressed or menuPressed, and the release acts on it. A release that leaves sets leavePending,
 * so the following drawFrame switches screens instead of drawing. Both pointer handlers end with
 * canvas.redraw so the new state is shown.
 */
package hello;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Settings screen for a GameBoard. The direction button cycles four modes, the toggle flips
 * the lock flag tiltLocked, and any other tap leaves to screen 6 on the next paint.
 */
public final class DirectionScreen implements Screen
{
  private GameBoard turnState;
  private MainCanvas canvas;
  private Sprite directionButton;
  private Image arrowUpImage;
  private Image arrowDownImage;
  private Image arrowLeftImage;
  private Image arrowRightImage;
  private Sprite toggleButton;
  private Image toggleOnImage;
  private Image toggleOffImage;
  private Image backgroundImage;
  private Image resourceIcon0;
  private Image resourceIcon1;
  private Image resourceIcon2;
  private Image resourceIcon3;
  /**
   * Set by a release that leaves; drawFrame consumes it by switching to screen 6 and clearing it.
   */
  private boolean leavePending;
  
  // Defines when to process menu press
  private boolean menuPressed = false;
  private Sprite exitButton;
  /**
   * Set when the press landed on the exit button, so the release can confirm the exit.
   */
  private boolean exitPressed = false;

  
  DirectionScreen(MainCanvas mainCanvas, GameBoard gameBoard)
  {
    turnState = gameBoard;
    canvas = mainCanvas;
    try
    {
      backgroundImage = Image.createImage("/fon2.png");
      resourceIcon0 = Image.createImage("/r0.png");
      resourceIcon1 = Image.createImage("/r1.png");
      resourceIcon2 = Image.createImage("/r2.png");
      resourceIcon3 = Image.createImage("/r3.png");
      arrowUpImage = Image.createImage("/napravlUp.png");
      arrowDownImage = Image.createImage("/napravlDown.png");
      arrowLeftImage = Image.createImage("/napravlLeft.png");
      arrowRightImage = Image.createImage("/napravlRight.png");
      directionButton = new Sprite(arrowUpImage, 2, 2);
      toggleOnImage = Image.createImage("/zam1.png");
      toggleOffImage = Image.createImage("/zam2.png");
      // The toggle sits right after the direction button on the same top row, so the direction
      // sprite must be created first.
      toggleButton = new Sprite(toggleOnImage, directionButton.getX() + directionButton.getWidth(), 2);
    }
    catch (IOException exception) {
      exception.printStackTrace();
    }
    // Created outside the try block, so it exists even if an image above fails to load.
    exitButton = new Sprite("/exit.png", 30, 300);
    exitButton.loadAltImage("/exit2.png");
    exitButton.alignCenterX(); 
  }
  
  public final void drawFrame(Graphics g)
  {
    if (!leavePending)
    {
      // The arrow image follows requestedMode with the numbering that BoardScreen2 uses for
      // lastMode slides: 0 up, 2 down, 1 left and any other value right.
      if (turnState.requestedMode == 0) {
        directionButton.setBaseImage(arrowUpImage);
      } else if (turnState.requestedMode == 2) {
        directionButton.setBaseImage(arrowDownImage);
      } else if (turnState.requestedMode == 1) {
        directionButton.setBaseImage(arrowLeftImage);
      } else {
        directionButton.setBaseImage(arrowRightImage);
      }
      g.drawImage(backgroundImage, 0, 0, 0);
      // draw direction button
      directionButton.draw(g);
      
      
      if (turnState.tiltLocked) {
        toggleButton.setBaseImage(toggleOnImage);
      } else {
        toggleButton.setBaseImage(toggleOffImage);
      }
      toggleButton.draw(g);
      g.setColor(0);
    
      // Score rows stack downward under the toggle. Each y adds the sizes of the icons above plus
      // 1 pixel gaps, and each number sits 2 pixels right of its icon and 4 pixels lower.
      g.drawImage(resourceIcon1, 2, 2 + toggleButton.getHeight() + 1, 0);
      g.drawString(turnState.scoreBlue + "", 2 + resourceIcon1.getWidth() + 2, 2 + toggleButton.getHeight() + 1 + 4, 0);
      
      g.drawImage(resourceIcon2, 2, 2 + toggleButton.getHeight() + 1 + resourceIcon1.getHeight() + 1, 0);
      g.drawString(turnState.scoreRed + "", 2 + resourceIcon2.getWidth() + 2, 2 + toggleButton.getHeight() + 1 + resourceIcon1.getHeight() + 1 + 4, 0);
      
      g.drawImage(resourceIcon3, 2, 2 + toggleButton.getHeight() + 1 + resourceIcon1.getHeight() + 1 + resourceIcon2.getWidth() + 1, 0);
      g.drawString(turnState.scoreGreen + "", 2 + resourceIcon3.getWidth() + 2, 2 + toggleButton.getHeight() + 1 + resourceIcon1.getHeight() + 1 + resourceIcon2.getWidth() + 1 + 4, 0);
      
      g.drawImage(resourceIcon0, 2, 2 + toggleButton.getHeight() + 1 + resourceIcon1.getHeight() + 1 + resourceIcon2.getWidth() + 1 + resourceIcon3.getWidth() + 1, 0);
      g.drawString(turnState.score + "", 2 + resourceIcon0.getWidth() + 2, 2 + toggleButton.getHeight() + 1 + resourceIcon1.getHeight() + 1 + resourceIcon2.getWidth() + 1 + resourceIcon3.getWidth() + 1 + 4, 0);
    
      exitButton.draw(g);
      canvas.flushGraphics();
    } 
    else
    {
      // Leaving happens during drawing rather than in the release handler, once redraw has brought
      // control here.
      canvas.switchScreen(6);
      leavePending = false;
    }
  }
  
  public final void pointerPressed(int cursorX, int cursorY)
  {
    // Any press that misses exit is treated as a possible request to leave, which the release
    // settles.
    if (exitButton.hitAndSwap(cursorX, cursorY)) {
      exitPressed = true; 
      // sets process menu button
    } else {
      menuPressed = true;
    }
    canvas.redraw();
  }
  
  public final void pointerReleased(int cursorX, int cursorY)
  {
    if (exitPressed) {
      // The exit image is reset whether or not the release still hits, and the game quits only
      // when both press and release land on exit.
      exitButton.resetImage(); 
      if (exitButton.hitAndSwap(cursorX, cursorY)) {
        turnState.quitGame(); 
      }
      exitPressed = false; 
    }

      // The direction and toggle checks come before leaving, so tapping either one changes a
      // setting and keeps the screen. With (requestedMode + 1) % 4 the mode goes 0, 1, 2, 3 and
      // back to 0.
      if (directionButton.hitAndSwap(cursorX, cursorY)) {
        // cycle through the four directions
        turnState.setMode((turnState.requestedMode + 1) % 4);
      } else if (toggleButton.hitAndSwap(cursorX, cursorY)) {
        turnState.tiltLocked = !turnState.tiltLocked;
      } else if (menuPressed) {
        leavePending = true;
        menuPressed = false;
      } 
      canvas.redraw();
  }
  
  public void paint(Graphics surface)
  {
    drawFrame(surface); 
  }
  
  public void enter()
  {
    // Entering goes straight to screen 6 and drops any pending leave, so the next drawFrame draws
    // normally.
    canvas.switchScreen(6);
    leavePending = false;
  }
}
