/*
 * Shows the in-game status panel for a Match3Game: direction and lock buttons, lives, level, gem
 * totals, points, an exit button and the score board. The game clock is stopped on every drawn
 * frame and started again when the screen is left or entered. A press records exitPressed or
 * menuPressed. The release acts on them through a single if-else chain, so one release does at
 * most one thing. A leave is carried out by the next drawFrame, which switches to screen 1.
 */
package hello;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StatusScreen implements Screen
{
  private Match3Game state;
  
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
  private Image liveIcon;
  /**
   * Set by a release that leaves; drawFrame restarts the clock, switches to screen 1 and clears
   * it.
   */
  private boolean leavePending;
  
  // checks if menu button was pressed
  private boolean menuPressed = false;
  
  private Sprite exitButton;
  
  // set to exit
  private boolean exitPressed = false;

  // left edge of the score board
  private static int panelX = 97;
  
  StatusScreen(MainCanvas mainCanvas, Match3Game match3Game)
  {
    state = match3Game;
    canvas = mainCanvas;
    try
    {
      backgroundImage = Image.createImage("/fon2.png");
      resourceIcon0 = Image.createImage("/r0.png");
      resourceIcon1 = Image.createImage("/r1.png");
      resourceIcon2 = Image.createImage("/r2.png");
      resourceIcon3 = Image.createImage("/r3.png");
      liveIcon = Image.createImage("/live.png");
      arrowUpImage = Image.createImage("/napravlUp.png");
      arrowDownImage = Image.createImage("/napravlDown.png");
      arrowLeftImage = Image.createImage("/napravlLeft.png");
      arrowRightImage = Image.createImage("/napravlRight.png");
      directionButton = new Sprite(arrowUpImage, 2, 2);
      toggleOnImage = Image.createImage("/zam1.png");
      toggleOffImage = Image.createImage("/zam2.png");
      // The toggle sits right after the direction button, so the direction sprite must be created
      // first.
      toggleButton = new Sprite(toggleOnImage, directionButton.getX() + directionButton.getWidth(), 2);
    }
    catch (IOException exception) {
      exception.printStackTrace();
    }
    // Built outside the try block, so it exists even if an image above fails to load.
    exitButton = new Sprite("/exit.png", 30, 300);
    exitButton.loadAltImage("/exit2.png");
    exitButton.alignCenterX();
  }
  
  public final void drawFrame(Graphics surface)
  {
    if (!leavePending)
    {

      // Config.clockRunning stays false while this screen is shown. Leaving or entering through enter
      // sets it back to true.
      Config.clockRunning = false;
      
      // change direction images depending on each state
      if (state.requestedState == 0) {
        // requestedState uses 0 for up, 2 for down, 1 for left and any other value for right.
        directionButton.setBaseImage(arrowUpImage);
      } else if (state.requestedState == 2) {
        directionButton.setBaseImage(arrowDownImage);
      } else if (state.requestedState == 1) {
        directionButton.setBaseImage(arrowLeftImage);
      } else {
        directionButton.setBaseImage(arrowRightImage);
      }
      // background sprite draw
      surface.drawImage(backgroundImage, 0, 0, 0);
      directionButton.draw(surface);
      // check the toggle on / off button status
      if (state.tiltLocked) {
        toggleButton.setBaseImage(toggleOnImage);
      } else {
        toggleButton.setBaseImage(toggleOffImage);
      }
      toggleButton.draw(surface);
      surface.setColor(0);
      // live icone and lives next to it
      surface.drawImage(liveIcon, toggleButton.getX() + toggleButton.getWidth(), 2, 0);
      surface.drawString(state.lives + "", toggleButton.getX() + toggleButton.getWidth() + 2, 4, 0);
       
      // Each row's y adds the sizes of the icons above with 1 pixel gaps; numbers sit 2 pixels
      // right of their icon and 4 pixels lower.
      surface.drawImage(resourceIcon1, 2, 2 + liveIcon.getHeight() + 1, 0);
      surface.drawString(state.totalScoreGem1 + "", 2 + resourceIcon1.getWidth() + 2, 2 + liveIcon.getHeight() + 1 + 4, 0);

      surface.drawImage(resourceIcon2, 2, 2 + liveIcon.getHeight() + 1 + resourceIcon1.getHeight() + 1, 0);
      surface.drawString(state.totalScoreGem2 + "", 2 + resourceIcon2.getWidth() + 2, 2 + liveIcon.getHeight() + 1 + resourceIcon1.getHeight() + 1 + 4, 0);

      surface.drawImage(resourceIcon3, 2, 2 + liveIcon.getHeight() + 1 + resourceIcon1.getHeight() + 1 + resourceIcon2.getWidth() + 1, 0);
      surface.drawString(state.totalScoreGem3 + "", 2 + resourceIcon3.getWidth() + 2, 2 + liveIcon.getHeight() + 1 + resourceIcon1.getHeight() + 1 + resourceIcon2.getWidth() + 1 + 4, 0);

      surface.drawImage(resourceIcon0, 2, 2 + liveIcon.getHeight() + 1 + resourceIcon1.getHeight() + 1 + resourceIcon2.getWidth() + 1 + resourceIcon3.getWidth() + 1, 0);
      surface.drawString(state.totalPoints + "", 2 + resourceIcon0.getWidth() + 2, 2 + liveIcon.getHeight() + 1 + resourceIcon1.getHeight() + 1 + resourceIcon2.getWidth() + 1 + resourceIcon3.getWidth() + 1 + 4, 0);
      
      surface.drawString(state.level + "", toggleButton.getX() + toggleButton.getWidth() + liveIcon.getWidth() + 3, 2, 0);
      exitButton.draw(surface);
      
      // draw the score board
      state.scoreBoard.drawSlots(panelX, 133, surface);
      
      // draw the updated frame
      canvas.flushGraphics();
    } 
    else
    {
      // Leaving restarts the clock before the switch, as enter does.
      Config.clockRunning = true;
      canvas.switchScreen(1);
      leavePending = false;
    }
  }
  
  public final void pointerPressed(int cursorX, int cursorY)
  {
    if (exitButton.hitAndSwap(cursorX, cursorY)) {
      exitPressed = true; 
      // sets process menu button
    } else {
      // Any press off the exit button may become a leave, which the release decides.
      menuPressed = true;
    }

    canvas.redraw();
  }
  
  public final void pointerReleased(int cursorX, int cursorY)
  {
    if (exitPressed)
    {
      // Exits only if the release also hits the exit button; the flag is cleared either way, and
      // no other control is checked.
      if (exitButton.hitTestReset(cursorX, cursorY)) {
        state.exitGame();
      }
      exitPressed = false;
    }
    else if (directionButton.hitAndSwap(cursorX, cursorY))
    {
      // Cycles 0, 1, 2, 3 and back to 0; for example, 3 becomes 0.
      state.setMode((state.requestedState + 1) % 4);
    }
    else if (toggleButton.hitAndSwap(cursorX, cursorY)) {
      state.tiltLocked = (!state.tiltLocked);
    } else if ((cursorX >= panelX) && (cursorY >= 133) && (cursorX <= panelX + 167) && (cursorY <= 156)) {
      // The strip from x 97 to 264 and y 133 to 156 belongs to the score board. Taps there go to
      // onSlotTap relative to its corner, so a tap at (120, 140) passes (23, 7).
      state.scoreBoard.onSlotTap(cursorX - panelX, cursorY - 133);
    } else if (menuPressed) {
      // Reached only when the release hit none of the controls above, so taps on buttons or on the
      // board do not leave.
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
    // Entering starts the clock and switches to screen 1 without drawing this panel.
    Config.clockRunning = true;
    canvas.switchScreen(1);
    
    leavePending = false;
  }  
  
}
