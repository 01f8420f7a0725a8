/*
 * Draws the match board for a GameBoard and turns a press followed by a release into a swap of two
 * neighboring cells, which it hands to GameBoard.trySwap. The press position is stored until the
 * release, and the drag direction then picks the neighbor. GameBoard's animating, lastMode and
 * pendingAction decide how pieces are drawn, which way they slide and whether a swipe is accepted.
 * The paint method keeps drawing frames while any piece reports movement. The cells grid is read
 * here but never assigned in this class.
 */
package hello;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class BoardScreen2 implements Screen
{
    // Defines a 2D array to load and manage game blocks     
    Piece[][] cells;
  
    /**
     * Grid column and row of the last press, computed in pointerPressed and compared with the cell
     * under the release.
     */
    private int selectedColumn;   
    private int selectedRow;
    /**
     * Pixel position of the last press, used to tell a mostly horizontal drag from a mostly
     * vertical one.
     */
    private int pointerX;   
    private int pointerY;   
    /**
     * True while drawFrame runs from paint; drawFrame clears it at the end, and it is passed to
     * the piece step and slide calls.
     */
    private boolean drawing = false;
    
    /**
     * Cell pair built from the last release, or null when the release did not form a valid
     * neighbor swap.
     */
    private CellPair pendingMove;
    private Image bannerImage;
    private Sprite menuButton = new Sprite("/inMenu.png", 358, 638);
    
    private MainCanvas canvas;
    private GameBoard turnState;
    // set while some piece is still moving and the frame must be drawn again
    private boolean needsRedraw;
  
    BoardScreen2(MainCanvas mainCanvas, GameBoard gameBoard)
    {
      canvas = mainCanvas;
      turnState = gameBoard;
      
      try {
          bannerImage = Image.createImage("/01.png");
      } catch (IOException exception) {
          exception.printStackTrace();
      }
      menuButton.alignRight();
      menuButton.alignBottom();
    }
    
    public final void paint(Graphics surface) {
        // Frames repeat inside one paint call until no piece asks for another, so an animation
        // runs to its end before paint returns. Each pass clears needsRedraw first, so only pieces
        // still moving in the current frame keep the loop going.
        do {
          needsRedraw = false;
          drawing = true;
          drawFrame(surface);
          canvas.flushGraphics();
        } while (needsRedraw);
    }
    
    public final void drawFrame(Graphics surface) {
        // MIDP uses only the low 24 bits of the color, so Integer.MAX_VALUE clears the 360 by 640
        // screen to white.
        surface.setColor(Integer.MAX_VALUE);
        surface.fillRect(0, 0, 360, 640);
        // If it's ok to draw pieces
        if (!turnState.animating)
        {
            // Loops through the cell array to draw pieces whens needed.
          for (int i = 1; i <= 10; i++)
          {
            // Indices run from 1 to 10 and from 1 to 16, so index 0 and anything past those bounds
            // is never drawn.
            for (int j = 1; j <= 16; j++)
            {
              // If it hightlighted
              if (cells[i][j].highlighted)
              {
                // Draws the piece
                cells[i][j].drawSecondary(surface);
              }
              // pieces with a target are still moving towards it
              else if (cells[i][j].target == null) {
                cells[i][j].drawAt(surface);
              } else {
                // A piece heading to a target keeps the paint loop running until it arrives.
                needsRedraw = true;
                cells[i][j].stepTowardTarget(surface, drawing);
              } 
            } 
          } 
          // Action 2 shows the no-moves message over the board; in this state a release calls
          // freeMemory instead of swapping.
          if (turnState.pendingAction == 2)
          {
            MainCanvas.drawCenteredLines(surface, new String[] {"Нет ходов"});
          }
        } 
        else 
        {
          for (int i = 1; i <= 10; i++)
          {
            for (int j = 1; j <= 16; j++)
            {
                if (cells[i][j].moving)
                {
                    needsRedraw = true;
                    // lastMode sets the slide step: 0 moves pieces by (0, -1), 2 by (0, 1), 1 by
                    // (-1, 0) and any other value by (1, 0).
                    if (turnState.lastMode == 0) {
                        cells[i][j].slideBy(surface, 0, -1, drawing);
                    } 
                    else if (turnState.lastMode == 2) {
                        cells[i][j].slideBy(surface, 0, 1, drawing);
                    } 
                    else if (turnState.lastMode == 1) {
                        cells[i][j].slideBy(surface, -1, 0, drawing);
                    } 
                    else {
                        cells[i][j].slideBy(surface, 1, 0, drawing);
                    }
               } else if (!cells[i][j].blocked) {
                // Draws piece when not Moving and Blocked
                cells[i][j].drawAt(surface);
               }
            } 
          }
        }

        // text color
        surface.setColor(400);
        // display bakcground image of the bottom panel
        surface.drawImage(bannerImage, 125, 640 - bannerImage.getHeight(), 0);
        // display the special count
        surface.drawString(turnState.specialCount + "", 150, 640 - MainCanvas.lineHeight - 1, 0);
        menuButton.draw(surface);
        // Cleared so that a drawFrame call made outside paint passes false to the pieces.
        drawing = false;

    }

    public final void pointerPressed(int cursorX, int cursorY) {
        pointerX = cursorX;
        pointerY = cursorY;
        // Integer division by the 33 pixel cell size after a 15 by 39 pixel offset. For example, a
        // press at (48, 105) gives column 33 / 33 + 1 = 2 and row 66 / 33 + 1 = 3.
        selectedColumn = (cursorX - 15) / 33 + 1;
        selectedRow = (cursorY - 39) / 33 + 1;
    }

    public final void pointerReleased(int cursorX, int cursorY) {
        // Swipes are handled only while pendingAction is 0.
        if (turnState.pendingAction == 0) {
            // Reset first, so a release that forms no valid pair sends null to trySwap.
            pendingMove = null;
            int newCursorX = cursorX;
            int newCursorY = cursorY;
            int newCursorLocX = (cursorX - 15) / 33 + 1;
            int newCursorLocY = (cursorY - 39) / 33 + 1;
            
            if (menuButton.hitAndSwap(newCursorX, newCursorY)) {
               canvas.switchScreen(5); 
            }
          
            // Check if input is on the board
             if ((selectedColumn >= 1) && (selectedColumn < cells.length - 1) && (selectedRow >= 1) && (selectedRow < cells[0].length - 1))
            {
                // The bounds check above keeps the selected cell inside indices 1 to length minus
                // 2. A drag with equal horizontal and vertical distance counts as horizontal.
                if (Math.abs(newCursorX - pointerX) >= Math.abs(newCursorY - pointerY))
                {
                    // The neighbor is used only if the release cell lies past the selected one and
                    // the neighbor stays inside the inner range. For example, selectedColumn =
                    // cells.length - 2 cannot swap to the right.
                    if ((newCursorLocX > selectedColumn) && (selectedColumn < cells.length - 2)) {
                        pendingMove = new CellPair(cells[selectedColumn][selectedRow], cells[(selectedColumn + 1)][selectedRow]);
                    } else if ((newCursorLocX < selectedColumn) && (selectedColumn >= 2)) {
                        pendingMove = new CellPair(cells[selectedColumn][selectedRow], cells[(selectedColumn - 1)][selectedRow]);
                    }
                    // up / down
                } 
                else
                {
                    // Same rule along the row index: the release must be below or above the
                    // selected row, and the neighbor must stay within rows 1 to cells[0].length
                    // minus 2.
                    if ((newCursorLocY > selectedRow) && (selectedRow < cells[0].length - 2)) {
                        // Replace cells of selected and the one below
                        pendingMove = new CellPair(cells[selectedColumn][selectedRow], cells[selectedColumn][(selectedRow + 1)]);
                    } else if ((newCursorLocY < selectedRow) && (selectedRow >= 2)) {
                        pendingMove = new CellPair(cells[selectedColumn][selectedRow], cells[selectedColumn][(selectedRow - 1)]);
                    }
                }
            }
            // call trySwap
            turnState.trySwap(pendingMove);
        } else if (turnState.pendingAction == 2) {
            turnState.freeMemory();
        }

    } 

    public void enter()
    {
      // Entering this screen switches the canvas to screen 5, the same target as the menu button.
      canvas.switchScreen(5);
    }

}
