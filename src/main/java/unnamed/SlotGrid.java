/*
 * Holds seven ResourceSlot entries, initially null, plus a label and a shared placeholder image.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

final class SlotGrid
{
	ResourceSlot slots[];
	String label;
	public static Image noneImage;

	SlotGrid()
	{
		slots = new ResourceSlot[ 7 ];
		label = null;

		try
		{
			noneImage = Image.createImage ( "/Prises/none.png" ) ;
		} catch ( IOException e )
		{
			e.printStackTrace ();
		}
	}
}
