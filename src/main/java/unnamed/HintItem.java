/*
 * Represents an untargeted item that asks the game for a move hint. It shares the load, refresh
 * and draw pattern of the other items, with a default cost of 100. Because needsTarget is false,
 * it acts through applyTo rather than a board position.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import hello.GameScreen;
import hello.MainCanvas;
import hello.Match3Game;

public final class HintItem
extends Item
{
	private Image image;
	private PrizeStore store;
	
	HintItem()
	{
		try
		{
			image = Image.createImage( "/Prises/Help.png" );
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		needsTarget = false;
	}
	final int drawAndGetCost( int x, int y, Graphics g )
	{
		// Returns 0 for a locked item, so the price check in drawItems never crosses it out.
		int c = cost;
		
		if( unlocked )
			g.drawImage( image, x, y, 0 );
		else
		{
			g.drawImage( GameScreen.prizeNone, x, y, 0 );
			c = 0;
		}
		
		return c;
	}
	public final void draw( int x, int y, Graphics g )
	{
		g.drawImage( image, x, y, 0 );
	}
	final void refresh()
	{
		unlocked = store.loadFlag( id, false );
		limit = store.loadFirstValue( id, 1 );
		cost = store.loadSecondValue( id, 100 );
	}
	final void init( PrizeStore store, int id )
	{
		this.store = store;
		this.id = id;
	}
	public final int drawLabel( int x, int y, Graphics g )
	{
		g.drawString( "Подсказка хода", 20, y, 0 );
		y += MainCanvas.lineHeight;
		return y;
	}
	public final void applyTo( Match3Game game )
	{
		// Shows the hint, then closes the dialog.
		game.showHint();
		game.closeDialog();
	}
	public final void applyAt( Match3Game game, int x, int y )
	{
		// A board position does not apply to this item, so a call here throws Error.
		throw new Error();
	}
}
