/*
 * Stand-in for the JSR-256 (Mobile Sensor API) type of the same name, which no registry serves.
 * Only the members that hello.AccelerometerListener uses.
 */
package javax.microedition.sensor;

public interface SensorInfo {
    String CONTEXT_TYPE_DEVICE = "device";

    ChannelInfo[] getChannelInfos();

    String getUrl();
}
