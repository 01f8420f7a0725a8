package hello;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite
{
    private Image baseImage;
    private Image altImage = null;
    private Image currentImage;
    private int posX;
    private int posY;
    private int width;
    private int height;
    private Sprite parent;
    
    public Sprite(String p_fileName, int p_X, int p_Y)
    {
    	//Смысл класса очень простой - он обеспечивает рабоу с кнопками на экране
    	//У спрайтов есть базовые изображения и альтернативные,
    	//после нажатия на спрайт происходит переключение с базового изображения на альтернативное
    	//Спрайты обладают позицией, которая может быть относительной (позиция y зависит от позиции y родительского спрайта)
    	//или абсолютной, также позиция может быть установлена с помощью методов выравнивания (например, alignCenterX() выстявляет себя по центру экрана)
        try
        {
            baseImage = Image.createImage(p_fileName);
        }
        catch(IOException ioe)
        {
            // A missing image is fatal: it is rethrown as an Error, which handlers for Exception
            // do not catch.
            throw new Error();
        }
        posX = p_X;
        posY = p_Y;
        width = baseImage.getWidth();
        height = baseImage.getHeight();
        currentImage = baseImage;
    }
    public Sprite(String p_fileName)
    {
      //Конструктор без позиции - позиция задаётся позже, например через setParent() для зависимости от родительского спрайта
        try{baseImage = Image.createImage(p_fileName);}
        catch(IOException ioe){throw new Error();}
        // -1 marks the position as unset. getY on this sprite then reads the parent, so setParent
        // must be called before getY or draw.
        posX = -1;
        posY = -1;
        width = baseImage.getWidth();
        height = baseImage.getHeight();
        currentImage = baseImage;
    }
    public Sprite(Image p_image, int p_X, int p_Y)
    {
        baseImage = p_image;
        posX = p_X;
        posY = p_Y;
        width = baseImage.getWidth();
        height = baseImage.getHeight();
        currentImage = baseImage;
    }
    /**
     * Width and height are not updated, so hit tests and alignment keep the size of the image
     * given to the constructor.
     */
    public final void setBaseImage(Image p_image)
    {
        baseImage = p_image;
        currentImage = baseImage;
    }
    public final void loadAltImage(String p_fileName)
    {
        // Only the first successful load counts. Later calls keep the existing alternate image.
        if(altImage == null)
        {
            try
            {
                altImage = Image.createImage(p_fileName);
            }
            catch(IOException ioe)
            {
                // On failure altImage stays null, so hitAndSwap still reports hits but keeps the
                // base image.
                ioe.printStackTrace();
            }
        }
    }
    public final boolean hitAndSwap(int p_pointerX, int p_pointerY)
    {
        // Both edges are inclusive. With posX 10 and width 50, x from 10 to 60 hits.
        if(p_pointerX >= posX && p_pointerX <= posX + width && p_pointerY >= getY() && p_pointerY <= getY() + height)
        {
            if(altImage != null) currentImage = altImage;
            return true;
        }
        return false;
    }
    public final boolean hitTestReset(int p_pointerX, int p_pointerY)
    {
    	
    	// The base image is restored before the test, so every call resets it, hit or not.
    	currentImage = baseImage;
        if(p_pointerX >= posX && p_pointerX <= posX + width && p_pointerY >= getY() && p_pointerY <= getY() + height)
        {
           return true;
        }
        return false;
    }
    public final void resetImage()
    {
        currentImage = baseImage;
    }
    public final void draw(Graphics g)
    {
        // Anchor 0 means TOP|LEFT, so posX and getY give the top-left corner.
        g.drawImage(currentImage, posX, getY(), 0);
    }
    //Необходимо учесть, что спрайт знает свой размер, но не знает, исходя из какой точки рисуются его изображения.
    //Поэтому методы выравнивания устанавливают в позицию спрайта координаты, которые в дальнейшем будут использованы Graphics.drawImage()
    public final void alignBottom()
    {
    	// This assumes a 640-pixel-high screen. A 40-pixel sprite gets posY 600.
    	posY = 640 - height;
    }
    //Выравнивание с произвольными координатами - полезно, если спрайт не зависит от родительского спрайта
    public final void setBottomY(int value)
    {
    	posY = value - height;
    }
    public final void alignRight()
    {
    	posX = 360 - width; 
    }
    public final void alignCenterX()
    {
    	// Integer division: a width of 101 gives 180 - 50 = 130.
    	posX = 180 - width / 2; 
    }
    public final int getHeight()
    {
    	return height;
    }
    public final int getWidth()
    {
    	return width;
    }
    public final void setParent(Sprite parent)
    {
    	this.parent = parent;
    	// This forces the next getY to derive the position from the parent.
    	posY = -1;
    }
    /**
     * The first call with posY -1 caches the parent's bottom edge in posY. Later moves of the
     * parent are not followed, and a posY of 0 counts as set.
     */
    public final int getY()
    {
    	if (posY > -1)
    		return posY;
    	else
    		return posY = parent.getY() + parent.height;
    }
    public final int getX()
    {
    	return posX;
    }
}
