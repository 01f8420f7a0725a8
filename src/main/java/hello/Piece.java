/*
 * Board piece with a pixel position and image pair, drawn plainly or highlighted. Moves are
 * animated by shifting x or y by a shrinking step only for the draw, then restoring them, so the
 * stored position never changes. startMoving sets the step, and the step methods clear moving once
 * it reaches zero or below.
 */
package hello;

import javax.microedition.lcdui.Graphics;

public final class Piece {
    boolean highlighted = false;
    ImagePair images;
    private int moveStep = 0;
    boolean moving = false;
    int x;
    int y;
    Piece target = null;
    boolean blocked;

    Piece(ImagePair images, int col, int row) {
        this.images = images;
        // Column and row are one-based on 33-pixel cells: column 1 gives x 15, column 2 gives 48,
        // row 1 gives y 39.
        this.x = 33 * (col - 1) + 15;
        this.y = 33 * (row - 1) + 39;
    }

    /**
     * Copies only images and position; highlight, target and moving keep their defaults.
     */
    Piece(Piece other) {
        this.images = other.images;
        this.x = other.x;
        this.y = other.y;
    }

    final void drawAt(Graphics g) {
        g.drawImage(this.images.normalImage, this.x, this.y, 0);
    }

    /**
     * Needs a non-null target; x is compared first, and equal positions fall to the last branch.
     * With step 8 and advance true, it draws 6 pixels toward the target.
     */
    final void stepTowardTarget(Graphics g, boolean advance) {
        int saved;
        if(advance) {
            this.moveStep -= 2;
        }

        if(this.x < this.target.x) {
            saved = this.x;
            this.x += this.moveStep;
            this.drawAt(g);
            this.x = saved;
        } else if(this.x > this.target.x) {
            saved = this.x;
            this.x -= this.moveStep;
            this.drawAt(g);
            this.x = saved;
        } else if(this.y < this.target.y) {
            saved = this.y;
            this.y += this.moveStep;
            this.drawAt(g);
            this.y = saved;
        } else {
            saved = this.y;
            this.y -= this.moveStep;
            this.drawAt(g);
            this.y = saved;
        }

        if(this.moveStep <= 0) {
            this.target = null;
            this.moving = false;
        }

    }

    final void drawSecondary(Graphics g) {
        g.drawImage(this.images.highlightImage, this.x, this.y, 0);
    }

    /**
     * Offset uses the step before decrementing: step 8, dx 1 draws at x+8, leaving 6.
     */
    final void slideBy(Graphics g, int dx, int dy, boolean advance) {
        int savedX = this.x;
        int savedY = this.y;
        this.x += dx * this.moveStep;
        this.y += dy * this.moveStep;
        if(advance) {
            this.moveStep -= 2;
        }

        this.drawAt(g);
        this.x = savedX;
        this.y = savedY;
        if(this.moveStep <= 0) {
            this.moving = false;
        }

    }

    /**
     * Clearing the other's flag moves the highlight rather than duplicating it.
     */
    final void copyFrom(Piece other) {
        this.highlighted = other.highlighted;
        this.images = other.images;
        other.highlighted = false;
    }

    final void startMoving(int step) {
        this.moveStep = step;
        this.moving = true;
    }
}
