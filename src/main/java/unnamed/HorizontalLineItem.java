/*
 * Represents a board item that clears a whole row. It loads its icon, reads its flag, limit and
 * cost (default 400) from the bound PrizeStore, and on applyAt selects cells along the tapped row
 * before exploding them.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import hello.GameScreen;
import hello.MainCanvas;
import hello.Match3Game;

public final class HorizontalLineItem
extends Item
{
	private Image image;
	private PrizeStore store;
	
	HorizontalLineItem()
	{
		try
		{
			image = Image.createImage( "/Prises/Prise04.png" );
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		needsTarget = true;
	}
	final int drawAndGetCost( int x, int y, Graphics g )
	{
		// A locked item draws the placeholder and reports a cost of 0.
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
		cost = store.loadSecondValue( id, 400 );
	}
	final void init( PrizeStore store, int id )
	{
		this.store = store;
		this.id = id;
	}
	public final int drawLabel( int x, int y, Graphics g )
	{
		g.drawString( "Горизонтальная линия", 20, y, 0 );
		y += MainCanvas.lineHeight;
		return y;
	}
	public final void applyTo( Match3Game game )
	{
		// dummy
	}
	public final void applyAt( Match3Game game, int x, int y )
	{
		// The tapped x is ignored: selection starts at column 1 and moves right until selectCell
		// returns false. Nothing explodes if column 1 fails.
		if( game.selectCell( 1, y ) )
		{
			for( int x1 = 2; game.selectCell( x1, y ); x1++ )
				;
			game.explodeGems();
			game.closeDialog();
		}
	}
}
