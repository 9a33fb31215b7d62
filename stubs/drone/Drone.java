package drone;

import com.vison.baselibrary.model.ConfigureInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * Stand-in for the drone: a small UDP responder on loopback. One plain ASCII datagram a message:
 * <pre>
 * app to drone   "B"                 query: answered with "LUDP" + id, "VER" + firmware, "CC" + country
 *                "SC" + code         set the country code
 *                "T" + yyyyMMddHHmmss the phone's time
 *                byte 40             the 720P setup command
 *                0xff + 10 bytes     a control frame
 * drone to app   "LUDP" + id         its identity ("LUDP720P" for a 720P drone)
 *                "VER" + firmware    its firmware version
 *                "CC" + code         its country code
 *                "KEY" + n           a key on the drone's remote (2008 photo .. 2011 stop recording)
 * </pre>
 * Run alone: java drone.Drone [id firmware country], on the port ConfigureInfo names.
 */
public class Drone extends Thread {

    private final DatagramSocket socket;
    private final String id;
    private final String firmware;
    private volatile String country;
    private volatile SocketAddress app;

    public Drone(int port, String id, String firmware, String country) throws SocketException {
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        this.id = id;
        this.firmware = firmware;
        this.country = country;
        setDaemon(true);
    }

    @Override
    public void run() {
        byte[] buf = new byte[256];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
            } catch (Exception e) {
                return;
            }
            app = packet.getSocketAddress();
            byte[] data = java.util.Arrays.copyOf(packet.getData(), packet.getLength());
            String text = new String(data, java.nio.charset.StandardCharsets.US_ASCII);
            String line;
            if (data.length == 11 && (data[0] & 0xff) == 0xff) {
                line = String.format("frame throttle %d yaw %d pitch %d roll %d trims %d %d %d flags %02x sum %02x",
                        data[2] & 0xff, data[3] & 0xff, data[4] & 0xff, data[5] & 0xff, data[6] & 0xff, data[7] & 0xff,
                        data[8] & 0xff, data[9] & 0xff, data[10] & 0xff);
            } else if (text.equals("B")) {
                line = "query";
                send("LUDP" + id);
                send("VER" + firmware);
                send("CC" + country);
            } else if (text.startsWith("SC")) {
                country = text.substring(2);
                line = "country " + country;
            } else if (text.startsWith("T")) {
                line = "time " + text.substring(1);
            } else {
                line = "command " + (data.length == 1 ? Integer.toString(data[0]) : text);
            }
            received(data, line);
        }
    }

    /** Prints each packet the drone gets, decoded. */
    protected void received(byte[] data, String line) {
        System.out.println("drone: " + line);
    }

    /** A key pressed on the drone's remote, sent to the app that last spoke. */
    public void key(int n) {
        send("KEY" + n);
    }

    private void send(String message) {
        SocketAddress to = app;
        if (to == null) return;
        byte[] data = message.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        try {
            socket.send(new DatagramPacket(data, data.length, to));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        socket.close();
    }

    public static void main(String[] args) throws Exception {
        int port = ConfigureInfo.UDP_PORT;
        Drone drone = args.length == 3 ? new Drone(port, args[0], args[1], args[2]) : new Drone(port, "1080P", "V2.4.0", "US");
        drone.setDaemon(false);
        drone.start();
    }
}
