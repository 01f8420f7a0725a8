/*
 * Defines the shared state and operations of every purchasable item: its price, stack limit, store
 * index, lock state, and whether it needs a board target.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import hello.Match3Game;

public abstract class Item
{
	public int cost;
	/**
	 * The highest level one inventory slot may stack for this item, as checked in placeItem.
	 */
	int limit;
	/**
	 * Index in the items array, used both as the store key and in the slot encoding.
	 */
	int id;
	boolean unlocked;
	boolean needsTarget;
	abstract int drawAndGetCost( int x, int y, Graphics g );
	public abstract void draw( int x, int y, Graphics g );
	abstract void refresh();
	abstract void init( PrizeStore store, int id );
	public abstract int drawLabel( int x, int y, Graphics g );
	public abstract void applyTo( Match3Game game );
	public abstract void applyAt( Match3Game game, int x, int y );
}
