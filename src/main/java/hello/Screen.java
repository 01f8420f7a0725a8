/*
 * Screen contract: paint and drawFrame render, pointer callbacks receive press and release
 * coordinates, and enter handles activation.
 */
package hello;

import javax.microedition.lcdui.Graphics;

interface Screen
{ 
	public abstract void paint(Graphics g);
	public abstract void drawFrame(Graphics g); 
	public abstract void pointerPressed(int cursorX, int cursorY);
	public abstract void pointerReleased(int cursorX, int cursorY);
    public abstract void enter();
}
