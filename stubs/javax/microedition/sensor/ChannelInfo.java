/*
 * Stand-in for the JSR-256 (Mobile Sensor API) type of the same name, which no registry serves.
 * Only the members that hello.AccelerometerListener uses.
 */
package javax.microedition.sensor;

public interface ChannelInfo {
    int TYPE_DOUBLE = 1;

    String getName();

    int getDataType();
}
