/*
 * Stand-in for the JSR-256 accelerometer of the device: one sensor with three double channels
 * (axis_x, axis_y, axis_z, in m/s2). Its readings are lines "x y z" on the program's standard
 * input; each line goes to every open connection's listener as one block of three Data.
 */
package org.microemu.cldc.sensor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.SensorInfo;

/**
 * The first attach starts one daemon thread that reads stdin for the life of the program, drops
 * lines that do not hold exactly three numbers, and hands each block to a snapshot of the attached
 * connections. Each Data holds a single value whatever buffer size the listener asked for, whereas
 * in JSR-256 each Data holds that many values.
 */
public final class Accelerometer implements SensorInfo {
    public static final String QUANTITY = "acceleration";
    public static final Accelerometer INFO = new Accelerometer();

    private static final Vector connections = new Vector();
    private static Thread reader;

    private final Channel[] channels = { new Channel("axis_x"), new Channel("axis_y"),
            new Channel("axis_z") };

    private Accelerometer() {
    }

    public ChannelInfo[] getChannelInfos() {
        return channels;
    }

    public String getUrl() {
        return "sensor:" + QUANTITY + ";contextType=" + CONTEXT_TYPE_DEVICE + ";model=stdin";
    }

    static synchronized void attach(Connection connection) {
        connections.addElement(connection);
        if (reader == null) {
            reader = new Thread("accelerometer") {
                public void run() {
                    readLines();
                }
            };
            reader.setDaemon(true);
            reader.start();
        }
    }

    static synchronized void detach(Connection connection) {
        connections.removeElement(connection);
    }

    private static void readLines() {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                Data[] block = parse(line);
                if (block == null) {
                    continue;
                }
                Connection[] open;
                synchronized (Accelerometer.class) {
                    open = new Connection[connections.size()];
                    connections.copyInto(open);
                }
                for (int i = 0; i < open.length; i++) {
                    open[i].deliver(block);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** One Data per channel, or null when the line does not hold three numbers. */
    private static Data[] parse(String line) {
        StringTokenizer tokens = new StringTokenizer(line);
        if (tokens.countTokens() != 3) {
            return null;
        }
        Data[] block = new Data[3];
        try {
            for (int i = 0; i < 3; i++) {
                block[i] = new Reading(INFO.channels[i], Double.parseDouble(tokens.nextToken()));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return block;
    }

    private static final class Channel implements ChannelInfo {
        private final String name;

        Channel(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getDataType() {
            return TYPE_DOUBLE;
        }
    }

    private static final class Reading implements Data {
        private final ChannelInfo channel;
        private final double value;

        Reading(ChannelInfo channel, double value) {
            this.channel = channel;
            this.value = value;
        }

        public ChannelInfo getChannelInfo() {
            return channel;
        }

        public double[] getDoubleValues() {
            return new double[] { value };
        }
    }
}
