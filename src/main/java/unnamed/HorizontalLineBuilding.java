/*
 * A cheaper buildable upgrade with the same flow. bind supplies the game and the two stores, and
 * activate, both improve methods, restore and persist rely on it. Each purchase pays through
 * deductGems and then changes price or count. Each improvement's own costs are scaled by 11/10 for
 * the next purchase.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import hello.MainCanvas;
import hello.Match3Game;

public class HorizontalLineBuilding
	extends Upgrade
{
	/**
	 * price goes 400, 360, 324 under the 9/10 step in improveFirst.
	 */
	private int count = 1, price = 400;
	private Match3Game surface;
	private PrizeStore economy;

	HorizontalLineBuilding ()
	{
		active = false;
		baseCount = 210;			//Изначальное количество кирпичей
		baseCost = 250;				//Изначальная стоимость постройки
		baseBonus = 0;				//Бонус при постройки
		tier = 7;

		firstCount = 200;			//Колическива кирпичей для уменьшения цены приза
		// firstCount runs 200, 220, 242 and firstCost runs 110, 121, 133 as improvements are
		// bought.
		firstCost = 110;			//Стоимость улучшения цены приза
		// Because scaling multiplies, this zero bonus and the zero secondCount below stay zero for
		// every later purchase.
		firstBonus = 0;				//Бонус при покупки улучшения

		secondCount = 0;			//Колическива кирпичей для увелечения количества призов
		secondCost = 100;			//Стоимость улучшения количества призов
		secondBonus = 120;			//Бонус при покупки улучшения

		label = "Горизонтальная линия";
		slot = 3;

		try
		{
			img = Image.createImage( "/Prises/Hous08.png" );
		} catch ( IOException e )
		{
			e.printStackTrace();
		}
	}

	public  int drawBody ( Graphics g, int imgPosX, int imgPosY )
	{
		int drawY;
		g.drawImage( img, imgPosX, imgPosY, Graphics.TOP | Graphics.LEFT );
		g.setColor( 0x000000 );
		// The returned y lets the caller place content beneath the wrapped label.
		drawY = MainCanvas.drawWrappedText( label, g, 2, imgPosY + img.getHeight() );
		return drawY;
	}

	public  void improveFirst ( )
	{
		surface.deductGems( firstCount, firstCost, firstBonus );
		price = price * 9 / 10;
		firstCount = firstCount * 11 / 10;
		firstCost = firstCost * 11 / 10;
		firstBonus = firstBonus * 11 / 10;
	}

	public  void improveSecond ( )
	{
		surface.deductGems( secondCount, secondCost, secondBonus );
		// count grows by exactly one per purchase, with no upper bound here.
		count += 1;
		secondCount = secondCount * 11 / 10;
		secondCost = secondCost * 11 / 10;
		secondBonus = secondBonus * 11 / 10;
	}

	public  void activate (  )
	{
		active = true;
		// active is set before the charge, so the flag is already true when deductGems runs.
		surface.deductGems( baseCount, baseCost, baseBonus );
	}

	public  void drawFirstHint ( Graphics g, int imgPosX, int imgPosY )
	{
		int drawY;
		drawY = MainCanvas.drawWrappedText( "Уменьшить стоимость приза?", g, 50, 100 );
		g.drawString( "Сейчас " + price, 50, drawY, Graphics.TOP | Graphics.LEFT );
	}

	public  void drawSecondHint ( Graphics g, int imgPosX, int imgPosY )
	{
		int drawY;
		drawY = MainCanvas.drawWrappedText( "Увеличить количество одновременных призов?", g, 50, 100 );
		g.drawString( "Сейчас " + count, 50, drawY, Graphics.TOP | Graphics.LEFT );
	}

	final  void bind ( Match3Game game, HouseStore owner, PrizeStore eco, int index )
	{
		surface = game;
		houseStore = owner;
		economy = eco;
		position = index;
	}

	final  void restore ( )
	{
		houseStore.loadUpgrade( this, position );
		// The stored values replace the current count and price, which are passed in alongside the
		// slot.
		count = economy.loadFirstValue( slot, count );
		price = economy.loadSecondValue( slot, price );
	}

	final  void persist ( )
	{
		houseStore.saveUpgrade( this, position );
		// saveEntry receives active, count and price under this building's slot, while HouseStore
		// saves by position.
		economy.saveEntry( active, count, price, slot );
	}
	
	public  int getImageWidth ( )
	{
		return img.getWidth();
	}
}
