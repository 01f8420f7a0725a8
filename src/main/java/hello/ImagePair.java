/*
 * Holds a normal and a highlight image loaded from resource paths, plus a tier starting at 1.
 */
package hello;

import java.io.IOException;

import javax.microedition.lcdui.Image;

final class ImagePair {
    public int tier = 1;
    Image normalImage;
    Image highlightImage;

    ImagePair(String normalPath, String highlightPath) {
        try {
            this.normalImage = Image.createImage(normalPath);
            // An IOException from the first load skips this one, so both images stay null.
            this.highlightImage = Image.createImage(highlightPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
