/*
 * Starts a Drone on the app's UDP port as soon as it is built and keeps each received payload, in
 * arrival order, for tests to count or search.
 */
package et.song;

import com.vison.baselibrary.model.ConfigureInfo;

import drone.Drone;

import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import static org.junit.Assert.fail;

/** The drone stand-in on loopback, keeping every packet it gets. */
class TestDrone extends Drone {

    /**
     * Copy-on-write because the receiving thread appends while test threads read by index.
     */
    final List<byte[]> got = new CopyOnWriteArrayList<>();

    TestDrone(String id, String firmware, String country) throws SocketException {
        super(ConfigureInfo.UDP_PORT, id, firmware, country);
        start();
    }

    @Override
    protected void received(byte[] data, String line) {
        // The line form is not kept; all matching is done on the bytes.
        got.add(data);
    }

    long count(String prefix) {
        return got.stream().filter(d -> new String(d, StandardCharsets.US_ASCII).startsWith(prefix)).count();
    }

    /** Waits for a control frame, sent from now on, that matches. */
    byte[] frame(Predicate<byte[]> match) throws InterruptedException {
        // Starting at the current size skips older packets. 150 rounds of 20 ms give up after
        // about 3 s, and only 11-byte packets count as frames.
        int from = got.size();
        for (int i = 0; i < 150; i++) {
            for (int j = from; j < got.size(); j++) {
                byte[] d = got.get(j);
                if (d.length == 11 && match.test(d)) return d;
            }
            Thread.sleep(20);
        }
        fail("no such frame");
        // Never reached, since fail throws.
        return null;
    }
}
