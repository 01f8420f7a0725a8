/*
 * Models a buyable game upgrade that charges three-part prices through the game's deductGems and
 * tracks two effect values, a prize cost and a simultaneous prize count. Its eleven price and tier
 * fields are saved in HouseStore, while active, count and cost go to PrizeStore slot 2. bind must
 * run before any purchase, restore or persist call, because those use the game and stores it sets.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import hello.Match3Game;
import hello.MainCanvas;

public class BombUpgrade extends Upgrade
{

	private Match3Game	scoreboard;
	private PrizeStore	prizeStore;

	/**
	 * Starts at 1 and rises by one per second improvement; restore may replace it with the stored
	 * value.
	 */
	private int			count	= 1;
	private int			cost	= 300;

	BombUpgrade()
	{
		active = false;
		baseCount = 0;
		baseCost = 200;
		baseBonus = 210;
		tier = 5;
		firstCount = 150;
		firstCost = 0;
		firstBonus = 170;
		secondCount = 100;
		secondCost = 90;
		secondBonus = 0;
		label = "Бомбочка";
		slot = 2;
		try
		{
			img = Image.createImage("/Prises/Hous07.png");
		} catch (final IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final int drawBody(final Graphics g, final int x, final int y)
	{
		g.drawImage(img, x, y, 0);
		g.setColor(0);
		return MainCanvas.drawWrappedText(label, g, 2, y + img.getHeight());
	}

	@Override
	public final void improveFirst()
	{
		scoreboard.deductGems(firstCount, firstCost, firstBonus);
		// Integer math truncates: cost goes 300, 270, 243, and the first price moves from 150, 0,
		// 170 to 165, 0, 187, so a zero component stays zero.
		cost = cost * 9 / 10;
		firstCount = firstCount * 11 / 10;
		firstCost = firstCost * 11 / 10;
		firstBonus = firstBonus * 11 / 10;
	}

	@Override
	public final void improveSecond()
	{
		scoreboard.deductGems(secondCount, secondCost, secondBonus);
		count++;
		secondCount = secondCount * 11 / 10;
		secondCost = secondCost * 11 / 10;
		secondBonus = secondBonus * 11 / 10;
	}

	@Override
	public final void activate()
	{
		active = true;
		scoreboard.deductGems(baseCount, baseCost, baseBonus);
	}

	@Override
	public final void drawFirstHint(final Graphics g, final int x, final int y)
	{
		int ypos = MainCanvas.drawWrappedText("Уменьшить стоимость приза?", g, 50, 100);
		g.drawString("Сейчас " + cost, 50, ypos, 0);
	}

	@Override
	public final void drawSecondHint(final Graphics g, final int x, final int y)
	{
		final int ypos = MainCanvas.drawWrappedText("Увеличить количество одновременных призов?", g, 50, 100);
		g.drawString("Сейчас " + count, 50, ypos, 0);
	}

	@Override
	final void bind(final Match3Game game, final HouseStore store, final PrizeStore store2, final int pos)
	{
		scoreboard = game;
		houseStore = store;
		prizeStore = store2;
		position = pos;
	}

	@Override
	final void restore()
	{
		houseStore.loadUpgrade(this, position);
		// Slot 2 uses PrizeStore records 7 to 9; with fewer than 9 records the current count and
		// cost are kept.
		count = prizeStore.loadFirstValue(slot, count);
		cost = prizeStore.loadSecondValue(slot, cost);
	}

	@Override
	final void persist()
	{
		houseStore.saveUpgrade(this, position);
		prizeStore.saveEntry(active, count, cost, slot);
	}

	@Override
	public final int getImageWidth()
	{
		return img.getWidth();
	}
}
