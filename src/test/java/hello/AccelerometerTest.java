package hello;

import static hello.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The accelerometer's tilt bands, with readings given as the device gives them. */
public class AccelerometerTest {
    @Test
    public void onlyAStrongTiltAlongOneAxisSetsTheDirection() throws Exception {
        start();
        tap(INFO);
        GameBoard b = endless();
        // x, y (m/s2), then the direction that follows: each band at its edge, and just past it
        double[][] readings = {
            {8.0, -3.5, 1}, {3.3, -9.8, 1}, {3.2, -9.7, 0}, {8.0, 2.3, 0},
            {-8.3, 2.5, 3}, {-3.1, 8.0, 3}, {-3.0, 8.0, 2}, {-8.3, -3.1, 2}};
        for (double[] r : readings) {
            tilt(r[0], r[1], 0.5);
            assertEquals("x " + r[0] + " y " + r[1], (int) r[2], b.requestedMode);
            assertEquals((int) r[2], b.lastMode);
        }
    }

    @Test
    public void aListenerStartedAgainGoesOnReading() throws Exception {
        start();
        tap(INFO);
        GameBoard b = endless();
        AccelerometerListener listener = new AccelerometerListener(b);
        listener.start();
        listener.start();
        tilt(9.0, 0.0, 0.5);
        assertEquals(1, b.requestedMode);
    }
}
