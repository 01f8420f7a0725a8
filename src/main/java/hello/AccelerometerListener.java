package hello;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.List;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

/**
 * Reads the accelerometer through JSR-256 (Mobile Sensor API)
 * and turns tilts into moves for the controller. An attached List
 * object is used for selecting the accelerometer.
 */
public final class AccelerometerListener implements DataListener {

    private SensorConnection  connection;   // The object that enables receiving data from accelerometers.
    private String[]          channelNames; // The name of the sensor channels (axes).
    private SensorInfo[]      sensors;      // The list of all attached accelerometers.
    private boolean           connected;    // Is the launcher already connected?
    private List              sensorList;   // GUI list containing all accelerometers in it.
    
    private BaseScreen        controller;
    private FlagTask          task;

    public AccelerometerListener(BaseScreen cont) {
        super();
        controller = cont;
        sensors = findAccelerometers();
        // When accelerometers have been found, initialize GUI list.
        sensorList = new List("Select accelerometer:", List.EXCLUSIVE);
        task = new FlagTask();
        // Move all found accelerometers to GUI list, so they can be selected. A device without
        // one leaves the list empty.
        for (int i = 0; sensors != null && i < sensors.length; i++) {
            sensorList.append(sensors[i].getUrl(), null);
        }
    }

    /**
     * This invocation will create listener for data. If the listener was already created, the
     * listener is re-enabled (see the else-part of the code).
     */
    public final void start() {
        // Without an accelerometer there is nothing to listen to.
        if (sensors == null) {
            return;
        }
        if (!connected) {
            // Only the first successful call opens the sensor chosen in the list. Later calls
            // reattach the listener to that same connection.
            int selected = sensorList.getSelectedIndex();
            channelNames = pickChannels(sensors[selected]);
            
            try {
                connection = (SensorConnection)Connector.open(sensors[selected].getUrl());
                connected = true;
                // The task first fires after 100 ms and then every 330 ms, for as long as the
                // connection lasts. dataReceived acts only when task.fired is set, which limits
                // tilts to that schedule.
                Timer timer = new Timer();
                timer.schedule(task, 100, 330);
                // Create listener for incoming data and use buffer of 1 data block.
                connection.setDataListener(this, 1);
            } catch (IOException ioe) {
                // connected stays false, so the next start tries to open the sensor again.
                ioe.printStackTrace();
            }
        }
        else {
            connection.setDataListener(this, 1);
        }
    }

    /**
     * This event gets called when a configured number of data blocks have been
     * received. When the task has fired and the controller's tilt is not locked, the
     * first two channels are read and a strong tilt is passed on to the controller.
     * @param connection A connection to accelerometer.
     * @param data An array of data objects from the sensors.
     * @param isDataLost Has data been lost while receiving?
     */
    public final void dataReceived(SensorConnection connection, Data[] data, boolean isDataLost) {
        if (task.fired && !controller.tiltLocked) {
            int index = 0; // The current data point from the sensor.
            double x = 0, y = 0;
            for ( ; index < data.length; index++) {
                // The first picked channel is read as x and the second as y. A channel absent from
                // this batch reads as 0.
                if      (channelNames[0].equals(data[index].getChannelInfo().getName())) { 
                    x = data[index].getDoubleValues()[0];
                } else if (channelNames[1].equals(data[index].getChannelInfo().getName())) {
                    y = data[index].getDoubleValues()[0];
                }
            }
            // The first matching band wins. Each band also bounds the other axis, so a diagonal
            // tilt triggers nothing. For example, x=-9 and y=1 gives setMode(3).
            if (y <= -9.7 && -3.2 <= x && x <= 3.2) {
                controller.setMode(0);
            } else if (x <= -8.3 && -3.0 <= y && y <= 2.5) {
                controller.setMode(3);
            } else if (x >= 8.0 &&  -3.5 <= y && y <= 2.2) {
                controller.setMode(1);
            } else if (-3.0 <= x && x <= 3.0 && y >= 8.0) {
                controller.setMode(2);
            }
            // Cleared even when no band matched, so the next tilt waits for the next firing.
            task.fired = false;
        }
    }

    /**
     * Tries to find accelerometers that can be detected by using sensor API.
     * @return An array of accelerometers found from the device, or null if none.
     */
    private static SensorInfo[] findAccelerometers() {
        // Get all sensors which can measure acceleration and are at 'device' level.
        SensorInfo[] info = SensorManager.findSensors("acceleration", SensorInfo.CONTEXT_TYPE_DEVICE);
        Vector v = new Vector();
        // Keep the accelerometers which have 3 or more usable channels.
        for (int i = 0; i < info.length; i++) {
            // Only sensors with at least three double-valued channels are kept.
            String[] channels = pickChannels(info[i]);
            if (channels != null) {
                v.addElement(info[i]);
            }
        }
        SensorInfo[] result = null;
        if (v.size() > 0) {
            result = new SensorInfo[v.size()];
            v.copyInto(result);
        }
        // Null, rather than an empty array, when none qualify.
        return result;
    }

    /**
     * Selects the first 3 double-valued channels of this sensor.
     * @param si The sensor to evaluate for selecting the channels.
     * @return An array containing the selected channels, or null if appropriate channels could not be found.
     */
    private static String[] pickChannels(SensorInfo si) {
        String[] result = null;
        Vector v = new Vector();
        // Go through all available channels and select the ones which datatype is double.
        ChannelInfo[] channels = si.getChannelInfos();
        // Channel order follows getChannelInfos. Fewer than three double channels gives null.
        if (channels.length > 1) {
            for (int i = 0; i < channels.length; i++) {
                if (channels[i].getDataType() == ChannelInfo.TYPE_DOUBLE) {
                    v.addElement(channels[i].getName());
                }
            }
            if (v.size() > 2) {
                result = new String[3];
                result[0] = (String)v.elementAt(0);
                result[1] = (String)v.elementAt(1);
                result[2] = (String)v.elementAt(2);
            }
        }
        return result;
    }
}
