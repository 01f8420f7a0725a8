/*
 * A TimerTask whose run only sets the fired flag to true.
 */
package hello;

import java.util.TimerTask;

final class FlagTask extends TimerTask {

    boolean fired = false;

    public final void run() {
        this.fired = true;
    }
}
