package hello;

import javax.microedition.lcdui.Graphics;

final class BoardScreen implements Screen
{
  private MainCanvas display;
  private Match3Game game;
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
  private CellPair pendingMove;

  /** Does the menu button work while a pop-up is shown? */
  private boolean inputEnabled = true;

  /** The board. */
  Piece[][] board;

  /** The button next to the timer. */
  private Sprite statsButton = new Sprite(
   "/01.png", 125, -1);
  
  /** The 'In Menu' button. */
  private Sprite menuButton =
      new Sprite("/inMenu.png", -1, -1);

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
    if (game.timeLeft*10 < game.maxTime) {
      graphics.setColor(0xff0000);
    }
    else {
      graphics.setColor(400);
    }
    if (showTimeBar) {
      // The bar is 120 px at a full timer and scales linearly. For example, half the limit left
      // gives a 60 px bar.
      int w = game.timeLeft * 120 / game.maxTime;
      graphics.fillRect(5, 617, w, 20);
    }
    else {
      // The remaining time is shown one second higher, so a timeLeft of 0 reads 0:01. For example,
      // 64 gives "1:05", with the seconds padded to two digits.
      int seconds = game.timeLeft + 1;
      String text = (seconds/60) + ":" +
          ((seconds%60 < 10) ? "0" : "") + seconds%60;
      graphics.drawString(text, 65 - graphics.getFont().
          stringWidth(text)/2, 627 - graphics.getFont().
          getHeight()/2, 0);
    }
  }

  /** Create a board screen. */
  BoardScreen(MainCanvas display, Match3Game game) {
    this.display = display;
    this.game = game;
    this.menuButton.alignRight();
    this.menuButton.alignBottom();
    this.statsButton.alignBottom();
  }

  /** Paint the screen. */
  public final void paint(Graphics graphics) {
    if (!game.timerOnly) {
      // boardDirty is cleared before each pass, and drawFrame sets it again while any cell is
      // still moving or sliding. Each pass is flushed, so every frame is shown until the animation
      // ends.
      do {
        boardDirty = false;
        drawing = true;
        drawFrame(graphics);
        display.flushGraphics();
        // repaint (to animate moves) while necessary
      } while (boardDirty);
    }
    else {
      // This fills only the timer strip and flushes only that area. The 121 px width covers the
      // 120 px maximum bar.
      graphics.setColor(0x7fffffff);
      graphics.fillRect(5, 617, 121, 20);
      // show the time bar or the remaining time
      drawTimer(graphics);
      display.flushGraphics(5, 617, 121, 20);
    }
  }

  /** Paint only the board. */
  public final void drawFrame(Graphics graphics) {
    graphics.setColor(0x7fffffff);
    graphics.fillRect(0, 0, 360, 640);
    if (!game.isRefilling) {
      // Only rows 1..10 and columns 1..16 are drawn, so board needs at least 11 rows and 17
      // columns. Index 0 is never drawn.
      for (int row=1; row<=10; row++)
      for (int col=1; col<=16; col++)
      if (board[row][col].highlighted) {
        board[row][col].drawSecondary(graphics);
      }
      else if (board[row][col].target == null) {
        board[row][col].drawAt(graphics);
      }
      else {
        boardDirty = true; // animation
        board[row][col].stepTowardTarget(graphics, drawing);
      }
      // draw selection
      if (game.hintShown) {
        // The 33x33 outline matches the 33 px cell pitch used for pointer mapping.
        graphics.setColor(0);
        graphics.drawRect(board[game.hintRow][game.hintCol].x,
            board[game.hintRow][game.hintCol].y, 33, 33);
      }
      // show win or no moves left banner, if anything
      if (game.gameStatus == 1) {
        Config.clockRunning = false;
        MainCanvas.drawCenteredLines(graphics, new String[] {"Вы выиграли"});
      }
      else if (game.gameStatus == 2) {
        Config.clockRunning = false;
        MainCanvas.drawCenteredLines(graphics, new String[] {"Нет ходов"});
      }
      else if (game.gameStatus == 3) {
        Config.clockRunning = false;
        MainCanvas.drawCenteredLines(graphics, new String[] {"Нет ходов",
            "Воспользуйтесь призом"});
      }
      else if (game.gameStatus == 4) {
        Config.clockRunning = false;
        MainCanvas.drawCenteredLines(graphics, new String[] {"Закончилось время"});
      }
    }
    else {
      // draw the current moving row/column
      for (int row=1; row<=10; row++)
      for (int col=1; col<=16; col++) {
        // A sliding cell is offset by displayedState: 0 is (0,-1), 2 is (0,1), 1 is (-1,0), and any
        // other value is (1,0). Pending cells are not drawn during the slide.
        if (board[row][col].moving) {
          boardDirty = true; // repaint while animating
          if (game.displayedState == 0) {
            board[row][col].slideBy(graphics, 0, -1, drawing);
          }
          else if (game.displayedState == 2) {
            board[row][col].slideBy(graphics, 0, 1, drawing);
          }
          else if (game.displayedState == 1) {
            board[row][col].slideBy(graphics, -1, 0, drawing);
          }
          else {
            board[row][col].slideBy(graphics, 1, 0, drawing);
          }
        }
        else if (!board[row][col].blocked) {
          board[row][col].drawAt(graphics);
        }
      }
    }
    
    // draw timer
    {
      drawTimer(graphics);
    }

    statsButton.draw(graphics);
    graphics.setColor(400);

    // show score
    if (game.goalRemaining < 0) {
      graphics.drawString("0", 150,
      640 - MainCanvas.lineHeight - 1, 0);
    }
    else {
      graphics.drawString(game.goalRemaining + "",
        150, 640 - MainCanvas.lineHeight - 1, 0);
    }

    // show pop-up or menu button
    if (game.dialog != null) {
      game.dialog.draw(337, 617, graphics);
    }
    else {
      menuButton.draw(graphics);
    }

    // Cleared so that a drawFrame call not started from paint passes false to stepTowardTarget
    // and slideBy.
    drawing = false;
  }

  /** Handle key press or touch screen event. */
  public final void pointerPressed(int x, int y) {
    touchX = x;
    touchY = y;
    // Cells start at x=15 and y=39 on a 33 px pitch, with index 0 as the border. For example,
    // x=81 gives (66/33)+1 = 3. Division truncates toward zero, so x from -17 to 47 all map to
    // column 1.
    selCol = (x - 15) / 33 + 1;
    selRow = (y - 39) / 33 + 1;
  }

  /** Handle key press or touch screen event. */
  public final void pointerReleased(int x, int y) {
    if (game.gameStatus == 0) {
      int cellX = x;
      int cellY = y;
      // Reset on every press, so trySwap below receives a move only when the swipe branch built
      // one.
      pendingMove = null;
      int col = (x - 15) / 33 + 1;
      int row = (y - 39) / 33 + 1;
      if (game.dialog != null) {
        game.dialog.applyAt(game, col, row);
        // A press consumed by the pop-up makes enter ignore the menu button until the menu
        // opens again.
        inputEnabled = false;
      }
      else if (menuButton.hitAndSwap(cellX, cellY)) {
        enter();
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
            pendingMove = new CellPair(board[selCol][selRow],
            board[selCol+1][selRow]);
          }
          else
          if (col < selCol && selCol >= 2) {
            pendingMove = new CellPair(board[selCol][selRow],
            board[selCol-1][selRow]);
          }
        }
        else {
          if (row > selRow && selRow < board[0].length-2) {
            pendingMove = new CellPair(board[selCol][selRow],
            board[selCol][selRow+1]);
          }
          else
          if (row < selRow && selRow >= 2) {
            pendingMove = new CellPair(board[selCol][selRow],
            board[selCol][selRow-1]);
          }
        }
      }
      else if (cellX >= 5 && cellY >= 617 &&
      cellX <= 125 && cellY <= 637)
      {
        // toggle timer type
        showTimeBar = !showTimeBar;
      }
      else if (statsButton.hitAndSwap(cellX, cellY)) {
        // this turn's points
        display.switchScreen(7);
      }
      // end of selection
      game.hintShown = false;
      // This runs after any state-0 press, including menu, timer-toggle and hint presses, where
      // pendingMove is still null.
      game.trySwap(pendingMove);
    }
    else if (game.gameStatus == 1) {
      // reset grid
      game.nextLevel();
      game.discardSave();
    }
    else if (game.gameStatus == 2 ||
    game.gameStatus == 4)
    {
      game.onTick();
    }
    else if (game.gameStatus == 3) {
      // Dismisses the message and returns to play with the timer running again.
      game.gameStatus = 0;
      Config.clockRunning = true;
    }
  }

  /** Handle button event. */
  public final void enter() {
    // Opens the menu only while playing, and only when there is no pop-up or the pop-up has not
    // taken a press.
    if (game.dialog == null || inputEnabled) {
      if (game.gameStatus == 0) {
        inputEnabled = true;
        display.switchScreen(2);
      }
    }
  }

}
