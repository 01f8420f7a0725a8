/*
 * Stand-in for the JSR-256 (Mobile Sensor API) type of the same name, which no registry serves.
 * The simulated device has one sensor: the accelerometer in org.microemu.cldc.sensor.
 */
package javax.microedition.sensor;

import org.microemu.cldc.sensor.Accelerometer;

public final class SensorManager {
    private SensorManager() {
    }

    public static SensorInfo[] findSensors(String quantity, String contextType) {
        if (Accelerometer.QUANTITY.equals(quantity)
                && (contextType == null || SensorInfo.CONTEXT_TYPE_DEVICE.equals(contextType))) {
            return new SensorInfo[] { Accelerometer.INFO };
        }
        return new SensorInfo[0];
    }
}
