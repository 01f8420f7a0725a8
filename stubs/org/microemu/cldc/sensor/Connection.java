/*
 * Stand-in for the JSR-256 sensor connection. MicroEmulator's javax.microedition.io.Connector
 * opens a URL "sensor:..." through the class org.microemu.cldc.sensor.Connection; this one
 * connects to the simulated Accelerometer and hands its readings to the data listener.
 */
package org.microemu.cldc.sensor;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, SensorConnection {
    private DataListener listener;

    public javax.microedition.io.Connection open(String name) throws IOException {
        if (!name.startsWith("sensor:" + Accelerometer.QUANTITY)) {
            throw new ConnectionNotFoundException(name);
        }
        Connection connection = new Connection();
        Accelerometer.attach(connection);
        return connection;
    }

    public synchronized void setDataListener(DataListener listener, int bufferSize) {
        this.listener = listener;
    }

    public void close() {
        Accelerometer.detach(this);
    }

    void deliver(Data[] block) {
        DataListener target;
        synchronized (this) {
            target = listener;
        }
        if (target != null) {
            target.dataReceived(this, block, false);
        }
    }
}
