package hello;

import java.util.TimerTask;

/**
 * Задача, используемая для возобновления обработки ввода после временной паузы.
 */
final class TimeoutTask extends TimerTask {
    /**
     * игровой канвас.
     */
    private MainCanvas canvas;

    TimeoutTask(MainCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Разрешение обработки ввода.
     */
    public final void run() {
        // Called on the Timer's thread once the delay ends; it only ever turns input back on.
        canvas.inputEnabled = true;
    }
}
