package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import hello.Match3Game;

/**
 * Base for shop upgrades. Each has an activation price and two improvements, and each price is a
 * count, cost and bonus triple given to deductGems. position is the first of eleven HouseStore
 * records, position to position+10.
 */
public abstract class Upgrade
{

	// Флаг, был ли куплен апгрейд
	public boolean		active;

	// Цена активации апгрейда (передаётся в deductGems)
	public int			baseCount;
	public int			baseCost;
	public int			baseBonus;

	// Уровень доступа апгрейда
	public int			tier;
	
	// Цена первого улучшения
	public int			firstCount;
	public int			firstCost;
	public int			firstBonus;

	// Цена второго улучшения
	public int			secondCount;
	public int			secondCost;
	public int			secondBonus;

	// Номер первой записи апгрейда в HouseStore
	public int			position;

	// Картинка апгрейда
	public Image		img;

	// Название апгрейда
	String				label;

	// Хранилище параметров апгрейдов
	HouseStore			houseStore;

	// Индекс апгрейда в PrizeStore (-1 - не хранится)
	int					slot	= -1;

	/**
	 * Keeps the game and store references that the price, restore and persist methods use, so it
	 * must run before them.
	 */
	abstract void bind(Match3Game game, HouseStore store, PrizeStore store2, int i);

	// draw the upgrade at this position; return the y below the text
	public abstract int drawBody(Graphics g, int x, int y);

	// improve cost & effect
	public abstract void improveFirst();

	// improve cost & effect
	public abstract void improveSecond();

	// activate - pay for it
	public abstract void activate();

	// draw the hint for the first improvement
	public abstract void drawFirstHint(Graphics g, int x, int y);

	public abstract void drawSecondHint(Graphics g, int x, int y);

	/**
	 * Reads the saved fields back. Fields with no saved records keep their constructor values.
	 */
	abstract void restore();

	/**
	 * Writes the fields that restore reads, in the same record layout.
	 */
	abstract void persist();

	public abstract int getImageWidth();
}
