/*
 * Shows one of two help texts, wrapped into lines that can be scrolled, with buttons to switch
 * texts, scroll and leave. drawFrame rewraps the current text into the TextNode chain only when
 * needsRefresh is set. It then draws from the line given by scroll and records whether scrolling
 * up or down is possible. pointerPressed stores where a touch starts. pointerReleased uses those
 * flags and the drag distance to change scroll or the text, then asks the owner to redraw, so
 * touch handling always follows the last drawn frame.
 */
package hello;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen implements Screen
{
    private MainCanvas owner;
    //Экран помощи с прокручиваемым текстом.
    private String helpText = "Смысл игры - собирать по 3 одинаковых элемента в ряд."+
    		" За это вы получаете очки одного из трех типов, соответствующие цвету собранных клеток, плюс очки нулевого типа (они в дальнейшем пригодятся для получения призов). "+
    		"При сборе больше трех одинаковых клеток вы получаете бонус по очкам, за комбо вы также получаете бонус. Ваша цель - собрать нужное количество бриллиантиков."+
    		" Вы можете поворачивать экран для того, чтобы изменить падение фигур (только для игры с поддержкой акселерометра)"+
    		" или сделать это тоже самое в меню. Также в меню есть кнопка замок, при нажатии на которую акселерометр блокируется."+
    		" Для того, чтобы узнать, сколько очков вы заработали за текущий ход, вы должны нажать на изображение бриллиантика внизу экрана."+
    		" Нажмите на полоску таймера, чтобы увидеть время, оставшееся до конца уровня";
    private String prizeHelpText = "На очки, заработанные во время игры, вы можете покупать дома и призы."+
    		" За каждый приз ответственен свой дом, то есть, перед покупкой приза вы должны купить соответствующий дом."+
    		" Дома покупаются на цветные ресурсы, призы - на общие ресурсы. Также у домов доступно два улучшения,"+
    		" обычно это уменьшение стоимости приза и увеличение количества их одновременного хранения."+
    		" Призы покупаются только перед началом уровня в строго ограниченном количестве."+
    		" Также, кроме домов, ответственных за призы, есть стандартные 4 дома."+
    		" Их улучшение увеличивает количество выдаваемых очков по каждому из ресурсов";
    private Image background;
    private Sprite gamesHelpButton;
    private Sprite prizeHelpButton;
    private Sprite backButton;
    private Sprite upButton;
    private Sprite downButton;
    private TextNode lines;
    /**
     * Number of wrapped lines skipped from the top. It changes in steps of two.
     */
    private int scroll;
    private boolean canScrollDown; 
    private boolean canScrollUp;
    private boolean needsRefresh; 
    
    private int touchY;
    private String currentText;
    
    HelpScreen(MainCanvas p_owner, Match3Game game)
    {
    	lines = new TextNode();
    	scroll = 0;
    	needsRefresh = true;
    	currentText = helpText;
    	gamesHelpButton = new Sprite("/gamesHelp.png", 0, -1);
    	// The three bottom buttons sit side by side from x = 0, each one starting at the previous
    	// button's right edge.
    	prizeHelpButton = new Sprite("/priseHelp.png", gamesHelpButton.getX() + gamesHelpButton.getWidth(), -1);
    	backButton = new Sprite("/back.png", prizeHelpButton.getX() + prizeHelpButton.getWidth(), -1);
    	upButton = new Sprite("/vverh.png", -1, 0);
    	downButton = new Sprite("/vniz.png", -1, -1);
    	owner = p_owner;
    	try
        {
           background = Image.createImage("/fon2.png");
        }
    	catch (IOException e)
    	{
    		e.printStackTrace();
    	}
        gamesHelpButton.alignBottom();
        prizeHelpButton.alignBottom();
        backButton.alignBottom();
        upButton.alignCenterX();
        downButton.alignCenterX();
        // The down arrow ends where the bottom buttons begin, so the text area never reaches them.
        downButton.setBottomY(gamesHelpButton.getY());
        
    }


    public final void drawFrame(Graphics g)
    {
        g.drawImage(background, 0, 0, 0);
	    gamesHelpButton.draw(g);
	    prizeHelpButton.draw(g);
    	backButton.draw(g);
	    int count = 1;
    	String text;
    	if (needsRefresh)
    	{
    		text = currentText;
	    	int previousIndex = 0;
	    	int lastIndex = 0;
	    	int w = 360;
	    	// Rewrapping reuses the chain from its head and overwrites the node texts, appending a
	    	// fresh node after each line.
	    	TextNode tn = lines;
	    	//разбиение текста на строки по ширине экрана
	    	while (lastIndex < text.length())
			{
	    		previousIndex = lastIndex;
				lastIndex = previousIndex - 1;
				// The substring grows one character at a time until it is wider than 360 pixels or
				// reaches the end of the text. Stepping back one then gives the longest piece that
				// fits: if 41 characters are too wide, the line keeps 40. At the end of the text
				// nothing is removed.
				do {
					lastIndex++;
				} while (lastIndex < text.length() && g.getFont().stringWidth(text.substring(previousIndex, lastIndex)) <= w);
				if (lastIndex < text.length())
					lastIndex--;
				tn.text = text.substring(previousIndex, lastIndex);
				tn.next = new TextNode();
				tn = tn.next;
			}
    		needsRefresh = false;
    	}
    	TextNode current = lines;
    	// Skips scroll lines, so with scroll at 4 the first line drawn is the fifth.
    	while (count <= scroll && current!=null)
    	{
    		current = current.next;
    		count++;
    	}
    	int i = upButton.getY() + upButton.getHeight();
    	// The last y at which a full line still fits above the down arrow.
    	int max = downButton.getY() - MainCanvas.lineHeight;
    	while (i <= max && !current.text.equals(""))
    	{
    		g.drawString(current.text, 0, i, 0);
    		current = current.next;
	    	i += MainCanvas.lineHeight;
    	}
    	if (scroll > 0)//activate up button
    	{
    		canScrollUp = true;
    		upButton.draw(g);
    	}
    	else
    	{
    		canScrollUp = false;
    	}
    	// A node that still has text after drawing means lines remain past the visible area, so
    	// the down arrow is shown and enabled.
    	if (!current.text.equals(""))//activate down button
    	{
    		canScrollDown = true;
    		downButton.draw(g);
    	}
    	else
    	{
    		canScrollDown = false;
    	}
        owner.flushGraphics();
    }

    public final void pointerPressed(int pointerX, int pointerY)
    {
    	touchY = pointerY;
    }
    
    /**
     * Back is checked first, so a release on it leaves the screen even when scrolling is possible.
     */
    public final void pointerReleased(int pointerX, int pointerY)
    {
    	if(backButton.hitAndSwap(pointerX, pointerY))
        {
           enter();
        }
    	else if (canScrollDown && (downButton.hitAndSwap(pointerX, pointerY) || touchY - pointerY >= 20))
    	{
    		scroll+=2;
    	}
    	else if (canScrollUp && (upButton.hitAndSwap(pointerX, pointerY) || pointerY - touchY >= 20))
    	{
    		scroll-=2;
    	}
    	else if (gamesHelpButton.hitAndSwap(pointerX, pointerY))
    	{
    		// Switching texts returns to the top and forces a rewrap on the next frame.
    		scroll = 0; 
    		currentText = helpText;
    		needsRefresh = true;
    	}
    	else if (prizeHelpButton.hitAndSwap(pointerX, pointerY))
    	{
    		scroll = 0; 
    		currentText = prizeHelpText;
    		needsRefresh = true;
    	}
    	owner.redraw();
    }
    public final void paint(Graphics g)
    {
    	drawFrame(g);  
    }
    
	public final void enter()
	{
		Config.clockRunning = true;
		owner.switchScreen(3);
	}
}
