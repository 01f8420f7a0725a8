/*
 * Defines an upgrade that is active from the start at no base price and whose improvements act on
 * the game itself rather than on local fields: the first raises upgrade level 0, the second adds
 * 100 to bonusCount. Only its flag and price fields persist, through HouseStore; it keeps no
 * PrizeStore slot. bind must run first to set the game and store.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import hello.Match3Game;
import hello.MainCanvas;

public class PointsUpgrade extends Upgrade
{

	private Match3Game scoreboard;

	PointsUpgrade()
	{
		active = true;
		baseCount = 0;
		baseCost = 0;
		baseBonus = 0;
		tier = 1;
		firstCount = 0;
		firstCost = 1000;
		firstBonus = 1000;
		secondCount = 0;
		secondCost = 500;
		secondBonus = 500;
		label = "Управляет всеми ресурсом";
		try
		{
			img = Image.createImage("/Prises/Hous4.png");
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
		// Paid first, then level 0 is raised; the hint reads that level back through
		// getUpgradeLevel(0).
		scoreboard.upgrade(0);
		firstCount = firstCount * 11 / 10;
		firstCost = firstCost * 11 / 10;
		firstBonus = firstBonus * 11 / 10;
	}

	@Override
	public final void improveSecond()
	{
		scoreboard.deductGems(secondCount, secondCost, secondBonus);
		// Each purchase adds 100, and secondCost and secondBonus then go from 500 to 550 to 605.
		scoreboard.bonusCount += 100;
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
		final int ypos = MainCanvas.drawWrappedText("Увеличить количество выдаваемых очков за все ресурсы?", g, 50, 100);
		g.drawString("Сейчас: " + scoreboard.getUpgradeLevel(0), 50, ypos, 0);
	}

	@Override
	public final void drawSecondHint(final Graphics g, final int x, final int y)
	{
		final int ypos = MainCanvas.drawWrappedText("Увеличить количество выдаваемых очков за все ресурсы после уровня", g, 50, 100);
		g.drawString("Сейчас: " + scoreboard.bonusCount, 50, ypos, 0);
	}

	@Override
	final void bind(final Match3Game game, final HouseStore store, final PrizeStore store2, final int pos)
	{
		// The PrizeStore argument is not kept, since this upgrade stores nothing there.
		scoreboard = game;
		houseStore = store;
		position = pos;
	}

	@Override
	final void restore()
	{
		// Restores only the active flag and price fields; bonusCount and the level are not touched
		// here.
		houseStore.loadUpgrade(this, position);
	}

	@Override
	final void persist()
	{
		houseStore.saveUpgrade(this, position);
	}

	@Override
	public final int getImageWidth()
	{
		return img.getWidth();
	}
}
