/*
 * Represents an untargeted item that adds time to the game. Like the other items, it loads its
 * icon and reloads its flag, limit and cost (default 700) from the bound PrizeStore. Its effect
 * runs through applyTo, and applyAt does nothing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import hello.GameScreen;
import hello.MainCanvas;
import hello.Match3Game;

public final class TimeBonusItem
extends Item
{
	private Image image;
	private PrizeStore store;
	
	TimeBonusItem()
	{
		try
		{
			image = Image.createImage( "/Prises/Prise09.png" );
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		needsTarget = true;
	}
	final int drawAndGetCost( int x, int y, Graphics g )
	{
		// Returns 0 instead of the cost when the item is locked.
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
		cost = store.loadSecondValue( id, 700 );
	}
	final void init( PrizeStore store, int id )
	{
		this.store = store;
		this.id = id;
	}
	public final int drawLabel( int x, int y, Graphics g )
	{
		g.drawString( "Добавление 2-х минут времени", 20, y, 0 );
		y += MainCanvas.lineHeight;
		return y;
	}
	public final void applyTo( Match3Game game )
	{
		// Adds 120 to the game's time, then closes the item dialog.
		game.addTime( 120 );
		game.closeDialog();
	}
	public final void applyAt( Match3Game game, int x, int y )
	{
	}
}
