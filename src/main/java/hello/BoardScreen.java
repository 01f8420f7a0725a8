package hello;

import javax.microedition.lcdui.Graphics;

final class BoardScreen implements Screen
{
  private MainCanvas display;
  private Game game;
  private boolean boardDirty;

  /** The cell under the last pointer position. */
  private int selCol;
  private int selRow;

  /** The last pointer position. */
  private int touchX;
  private int touchY;

  /** Set during the first pass of a repaint. */
  private boolean drawing = false; 

  /** The move built from the current touch. */
  private Move pendingMove;

  /** Does the menu button work while a pop-up is shown? */
  private boolean inputEnabled = true;

  /** The board. */
  Cell[][] board;

  /** The button next to the timer. */
  private Button hintButton = new Button(
   "/01.png", 125, -1);
  
  /** The 'In Menu' button. */
  private Button menuButton =
      new Button("/inMenu.png", -1, -1);

  /**
   * Whether to show a time bar (default) or the seconds/minutes
   * text.
   */
  private boolean showTimeBar = true;
  
  /**
   * Draw the timer, which is either a bar or text, depending
   * on 'showTimeBar'.
   */
  private void drawTimer(Graphics graphics) {
    // Turns red once less than a tenth of the limit is left. For example, with a limit of 600 and
    // 59 left, 590 < 600.
    if (game.timeLeft*10 < game.timeLimit) {
      graphics.setColor(0xff0000);
    }
    else {
      graphics.setColor(400);
    }
    if (showTimeBar) {
      // The bar is 120 px at a full timer and scales linearly. For example, half the limit left
      // gives a 60 px bar.
      int w = game.timeLeft * 120 / game.timeLimit;
      graphics.fillRect(5, 377, w, 20);
    }
    else {
      // The remaining time is shown one second higher, so a timeLeft of 0 reads 0:01. For example,
      // 64 gives "1:05", with the seconds padded to two digits.
      int seconds = game.timeLeft + 1;
      String text = (seconds/60) + ":" +
          ((seconds%60 < 10) ? "0" : "") + seconds%60;
      graphics.drawString(text, 65 - graphics.getFont().
          stringWidth(text)/2, 387 - graphics.getFont().
          getHeight()/2, 0);
    }
  }

  /** Create a board screen. */
  BoardScreen(MainCanvas display, Game game) {
    this.display = display;
    this.game = game;
    this.menuButton.init();
    this.menuButton.loadImage();
    this.hintButton.loadImage();
  }

  /** Paint the screen. */
  public final void paint(Graphics graphics) {
    if (!game.timerOnly) {
      // boardDirty is cleared before each pass, and paintBoard sets it again while any cell is
      // still moving or sliding. Each pass is flushed, so every frame is shown until the animation
      // ends.
      do {
        boardDirty = false;
        drawing = true;
        paintBoard(graphics);
        display.flushGraphics();
        // repaint (to animate moves) while necessary
      } while (boardDirty);
    }
    else {
      // This fills only the timer strip and flushes only that area. The 121 px width covers the
      // 120 px maximum bar.
      graphics.setColor(0x7fffffff);
      graphics.fillRect(5, 377, 121, 20);
      // show the time bar or the remaining time
      drawTimer(graphics);
      display.flushGraphics(5, 377, 121, 20);
    }
  }

  /** Paint only the board. */
  public final void paintBoard(Graphics graphics) {
    graphics.setColor(0x7fffffff);
    graphics.fillRect(0, 0, 240, 400);
    if (!game.animating) {
      // Only rows 1..10 and columns 1..16 are drawn, so board needs at least 11 rows and 17
      // columns. Index 0 is never drawn.
      for (int row=1; row<=10; row++)
      for (int col=1; col<=16; col++)
      if (board[row][col].empty) {
        board[row][col].drawEmpty(graphics);
      }
      else if (board[row][col].move == null) {
        board[row][col].draw(graphics);
      }
      else {
        boardDirty = true; // animation
        board[row][col].drawMoving(graphics, drawing);
      }
      // draw selection
      if (game.showSelection) {
        // The 23x23 outline matches the 23 px cell pitch used for pointer mapping.
        graphics.setColor(0);
        graphics.drawRect(board[game.cursorRow][game.cursorCol].x,
            board[game.cursorRow][game.cursorCol].y, 23, 23);
      }
      // show win or no moves left banner, if anything
      if (game.state == 1) {
        Banner.showBanner = false;
        MainCanvas.drawCenteredLines(graphics, new String[] {"Вы выиграли"});
      }
      else if (game.state == 2) {
        Banner.showBanner = false;
        MainCanvas.drawCenteredLines(graphics, new String[] {"Нет ходов"});
      }
      else if (game.state == 3) {
        Banner.showBanner = false;
        MainCanvas.drawCenteredLines(graphics, new String[] {"Нет ходов",
            "Воспользуйтесь призом"});
      }
      else if (game.state == 4) {
        Banner.showBanner = false;
        MainCanvas.drawCenteredLines(graphics, new String[] {"Закончилось время"});
      }
    }
    else {
      // draw the current moving row/column
      for (int row=1; row<=10; row++)
      for (int col=1; col<=16; col++) {
        // A sliding cell is offset by moveDirection: 0 is (0,-1), 2 is (0,1), 1 is (-1,0), and any
        // other value is (1,0). Pending cells are not drawn during the slide.
        if (board[row][col].sliding) {
          boardDirty = true; // repaint while animating
          if (game.moveDirection == 0) {
            board[row][col].drawSliding(graphics, 0, -1, drawing);
          }
          else if (game.moveDirection == 2) {
            board[row][col].drawSliding(graphics, 0, 1, drawing);
          }
          else if (game.moveDirection == 1) {
            board[row][col].drawSliding(graphics, -1, 0, drawing);
          }
          else {
            board[row][col].drawSliding(graphics, 1, 0, drawing);
          }
        }
        else if (!board[row][col].pending) {
          board[row][col].draw(graphics);
        }
      }
    }
    
    // draw timer
    {
      drawTimer(graphics);
    }

    hintButton.paint(graphics);
    graphics.setColor(400);

    // show score
    if (game.score < 0) {
      graphics.drawString("0", 150,
      400 - MainCanvas.fontHeight - 1, 0);
    }
    else {
      graphics.drawString(game.score + "",
        150, 400 - MainCanvas.fontHeight - 1, 0);
    }

    // show pop-up or menu button
    if (game.popup != null) {
      game.popup.draw(217, 377, graphics);
    }
    else {
      menuButton.paint(graphics);
    }

    // Cleared so that a paintBoard call not started from paint passes false to drawMoving and
    // drawSliding.
    drawing = false;
  }

  /** Handle key press or touch screen event. */
  public final void onPointerMoved(int x, int y) {
    touchX = x;
    touchY = y;
    // Cells start at x=5 and y=4 on a 23 px pitch, with index 0 as the border. For example, x=51
    // gives (46/23)+1 = 3. Division truncates toward zero, so x from -17 to 27 all map to column
    // 1.
    selCol = (x - 5) / 23 + 1;
    selRow = (y - 4) / 23 + 1;
  }

  /** Handle key press or touch screen event. */
  public final void onPointerPressed(int x, int y) {
    if (game.state == 0) {
      int cellX = x;
      int cellY = y;
      // Reset on every press, so applyMove below receives a move only when the swipe branch built
      // one.
      pendingMove = null;
      int col = (x - 5) / 23 + 1;
      int row = (y - 4) / 23 + 1;
      if (game.popup != null) {
        game.popup.onPress(game, col, row);
        // A press consumed by the pop-up makes onAction ignore the menu button until the menu
        // opens again.
        inputEnabled = false;
      }
      else if (menuButton.contains(cellX, cellY)) {
        onAction();
      }
      else if (selCol >= 1 &&
      selCol < board.length -1 &&
      selRow >= 1 &&
      selRow < board[0].length - 1)
      {
        // selCol/selRow come from the last pointer move and col/row from this press. A tie in
        // distance counts as horizontal.
        boolean horizontal = 
          (Math.abs(cellX-touchX) >= Math.abs(cellY-touchY));
        if (horizontal) {
          if (col > selCol && selCol < board.length-2) {
            pendingMove = new Move(board[selCol][selRow],
            board[selCol+1][selRow]);
          }
          else
          if (col < selCol && selCol >= 2) {
            pendingMove = new Move(board[selCol][selRow],
            board[selCol-1][selRow]);
          }
        }
        else {
          if (row > selRow && selRow < board[0].length-2) {
            pendingMove = new Move(board[selCol][selRow],
            board[selCol][selRow+1]);
          }
          else
          if (row < selRow && selRow >= 2) {
            pendingMove = new Move(board[selCol][selRow],
            board[selCol][selRow-1]);
          }
        }
      }
      else if (cellX >= 5 && cellY >= 377 &&
      cellX <= 125 && cellY <= 397)
      {
        // toggle timer type
        showTimeBar = !showTimeBar;
      }
      else if (hintButton.contains(cellX, cellY)) {
        // next screen
        display.setScreen(7);
      }
      // end of selection
      game.showSelection = false;
      // This runs after any state-0 press, including menu, timer-toggle and hint presses, where
      // pendingMove is still null.
      game.applyMove(pendingMove);
    }
    else if (game.state == 1) {
      // reset grid
      game.win();
      game.reset();
    }
    else if (game.state == 2 ||
    game.state == 4)
    {
      game.endGame();
    }
    else if (game.state == 3) {
      // Dismisses the message and returns to play with the banner shown again.
      game.state = 0;
      Banner.showBanner = true;
    }
  }

  /** Handle button event. */
  public final void onAction() {
    // Opens the menu only while playing, and only when there is no pop-up or the pop-up has not
    // taken a press.
    if (game.popup == null || inputEnabled) {
      if (game.state == 0) {
        inputEnabled = true;
        display.setScreen(2);
      }
    }
  }

}
