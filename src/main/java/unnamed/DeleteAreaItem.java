/*
 * Represents a board item that clears a 3x3 block. It loads its icon, then reads its unlocked
 * flag, stack limit and cost from the PrizeStore given to init (default cost 300). init must run
 * before refresh, because refresh reads that store.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import hello.GameScreen;
import hello.MainCanvas;
import hello.Match3Game;

public final class DeleteAreaItem
extends Item
{
	private Image image;
	private PrizeStore store;
	
	DeleteAreaItem()
	{
		try
		{
			image = Image.createImage( "/Prises/Prise03.png" );
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		needsTarget = true;
	}
	final int drawAndGetCost( int x, int y, Graphics g )
	{
		// A locked item draws the shared placeholder and reports cost 0, so it is never marked as
		// too expensive.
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
		cost = store.loadSecondValue( id, 300 );
	}
	final void init( PrizeStore store, int id )
	{
		this.store = store;
		this.id = id;
	}
	public final int drawLabel( int x, int y, Graphics g )
	{
		g.drawString( "Удаление 9 клеток", 20, y, 0 );
		y += MainCanvas.lineHeight;
		return y;
	}
	public final void applyTo( Match3Game game )
	{
		// dummy
	}
	public final void applyAt( Match3Game game, int x, int y )
	{
		// Neighbours are selected only if the centre succeeds, and their results are ignored, so
		// fewer cells go at an edge; tapping (3,4) covers x 2..4, y 3..5.
		if( game.selectCell( x, y ) )
		{
			game.selectCell( x - 1, y );
			game.selectCell( x + 1, y );
			game.selectCell( x - 1, y - 1 );
			game.selectCell( x - 1, y + 1 );
			game.selectCell( x + 1, y - 1 );
			game.selectCell( x + 1, y + 1 );
			game.selectCell( x, y - 1 );
			game.selectCell( x, y + 1 );
			game.explodeGems();
			game.closeDialog();
		}
	}
}
