/*
 * Stand-in for the JSR-256 (Mobile Sensor API) type of the same name, which no registry serves.
 * Only the members that hello.AccelerometerListener uses.
 */
package javax.microedition.sensor;

public interface Data {
    ChannelInfo getChannelInfo();

    double[] getDoubleValues();
}
