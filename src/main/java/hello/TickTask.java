package hello;

import java.util.TimerTask;

public final class TickTask extends TimerTask {
    private Match3Game game;

    TickTask(Match3Game game) {
        this.game = game;
    }

    public final void run() {
        // Time counts down only while Config.clockRunning is set, and status is not updated in the
        // middle of a swap.
        if(Config.clockRunning) {
            this.game.timeLeft--;
            if(!this.game.isSwapping) {
                this.game.updateStatus();
            }
        }
    }
}
