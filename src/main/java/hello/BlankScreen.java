/*
 * Implements Screen with every paint, frame, pointer and entry callback empty, so it draws nothing
 * and ignores input.
 */
package hello;

import javax.microedition.lcdui.Graphics;

final class BlankScreen implements Screen {
    public final void paint(Graphics g) {
    }

    public final void drawFrame(Graphics g) {
    }

    public final void pointerPressed(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
    }

    public final void enter() {
    }
}
