package hello;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements the screen that lists the accumulated game statistics.
 */
public final class RecordsScreen implements Screen {
	
	/** Back reference to the canvas instance. */
	private MainCanvas canvas;
	
	private Image background;
	/** Button used to leave this screen. */
	private Sprite backButton = new Sprite("/back.png", -1, -1);
	
	private Sprite upButton = new Sprite("/vverh.png", -1, 0);
	private Sprite downButton = new Sprite("/vniz.png", -1, -1);
	
	/** Index of the first visible list entry (initially 0). */
	private int recordOffset = 0;
	
	/** Whether there are hidden items on the list above the currently visible ones. */
	private boolean canScrollUp;
	/** Whether there are hidden items on the list below the currently visible ones. */
	private boolean canScrollDown;
	
	/** Stores previous Y position of the finger for dragging. */
	private int fingerPrevY;
	
	/**
	 * Creates a new instance of the records screen.
	 * 
	 * @param canvas the canvas instance.
	 * @param game the game instance.
	 */
	RecordsScreen(MainCanvas canvas, Match3Game game) {
		
		this.canvas = canvas;
		try {
			background = Image.createImage("/fon2.png");
		} catch (IOException e) {e.printStackTrace();}
		
		// Position elements.
		backButton.alignBottom();
		backButton.alignRight();
		
		upButton.alignCenterX();
		
		downButton.alignCenterX();
		downButton.alignBottom();
	}
	
	/**
	 * Draws the screen contents on the given graphics object.
	 * @param g graphics object to use for drawing.
	 */
	public final void drawFrame(Graphics g) {
		
		// Draw background.
		g.drawImage(background, 0, 0, 0);
		
		// Draw buttons.
		backButton.draw(g);
		
		// Entries start right below the up arrow. A label line must end one text line above the
		// down arrow's top edge, so its value line ends at that edge at the latest.
		int y = upButton.getY() + upButton.getHeight();
		int borderY = downButton.getY() - MainCanvas.lineHeight;
		
		// Draw the list of items.
		int i = recordOffset;
		// Each entry takes two text lines, a label and then its value below it. The check keeps
		// the value line from reaching the down arrow. It also stops at the last entry.
		while (y + MainCanvas.lineHeight <= borderY && i < GameStats.values.length) {
			g.drawString(GameStats.labels[i], 0, y, 0);
			y += MainCanvas.lineHeight;
			String record;
		// Entry 4 holds seconds and is shown as h:mm:ss, with the hour part left out when it is
		// zero. For example, 3725 gives "1:02:05" and 125 gives "02:05". accumulateTime runs on
		// every redraw while this entry is visible.
		if (i == 4) {
			GameStats.accumulateTime();
			
			record =  (GameStats.values[4] / 3600 > 0 ? GameStats.values[4] / 3600 + ":" : "") +
					((GameStats.values[4] / 60 % 60) >= 10 ? (GameStats.values[4] / 60 % 60)+"" : "0" + GameStats.values[4] / 60 % 60 ) + ":" +
					((GameStats.values[4] % 60) >= 10 ? (GameStats.values[4] % 60)+"" : "0" + GameStats.values[4] % 60);
		} else {
			 record = GameStats.values[i]+ "";
			}
			
			int sw = g.getFont().stringWidth(record);
			// The value is right-aligned 2 px short of x = 360, the same width used for wrapping
			// in MainCanvas.drawWrappedText.
			g.drawString(record, 360 - sw - 2, y, 0);
			y += MainCanvas.lineHeight;
			i++;
		}
		
		// Update auxiliary flags and draw arrows.
		if (recordOffset > 0) {
			canScrollUp = true;
			upButton.draw(g);
		} else {
			canScrollUp = false;
		}
		
		// The loop stopped early, so more entries are hidden below.
		if (i < GameStats.values.length) {
			canScrollDown = true;
			downButton.draw(g);
		} else {
			canScrollDown = false;
		}
		
		canvas.flushGraphics();
	}
	
	/**
	 * Handles a 'pointer pressed' event: records finger position to track it
	 * during dragging.
	 * @param x the horizontal position of the event.
	 * @param y the vertical position of the event.
	 */
	public final void pointerPressed(int x, int y) {
		fingerPrevY = y;
	}
	
	/**
	 * Handles a 'pointer released' event: makes appropriate actions in 
	 * response to pressing of the buttons and dragging of the list.
	 * @param x the horizontal position of the event.
	 * @param y the vertical position of the event.
	 */
	public final void pointerReleased(int x, int y) {
		// The back button wins over scrolling. A drag of at least 20 px upward scrolls down, and
		// one of 20 px downward scrolls up. The offset moves by 2 from 0, so it stays even.
		// Scrolling up needs it above 0, so it never goes negative.
		if (backButton.hitAndSwap(x, y)) {
			// Leave the screen.
			enter();
		} else if (canScrollDown
				&& (downButton.hitAndSwap(x, y) || fingerPrevY - y >= 20)) {
			// Scroll down.
			recordOffset += 2;
		} else if (canScrollUp
				&& (upButton.hitAndSwap(x, y) || y - fingerPrevY >= 20)) {
			// Scroll up.
			recordOffset -= 2;
		}
		
		// Redraws even when nothing changed, which also refreshes both scroll flags.
		canvas.redraw();
	}
	
	/**
	 * Paints the screen being part of standard Screen interface for drawing.
	 * @param g graphics object to use for drawing.
	 */
	public final void paint(Graphics g) {
		drawFrame(g);
	}
	
	/** Leaves the screen, switching to screen 3. */
	public final void enter() {
		// This is also reached through the BACK command. Screen 3 is a newly created MenuScreen.
		Config.clockRunning = true;
		canvas.switchScreen(3);
	}
	
}
