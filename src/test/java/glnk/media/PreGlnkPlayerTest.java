/*
 * Runs PreGlnkPlayer's pre-connect under Robolectric: connect returns 0 and leaves status 1 until
 * the main looper runs, after which status is 2, the result is 1 and the listener has received 1;
 * disconnect then puts the status back to 0.
 */
package glnk.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreGlnkPlayerTest {

    @Test
    public void preConnectLogsInOnceAndDisconnectStartsOver() {
        PreGlnkPlayer player = new PreGlnkPlayer("gid-pre-1", "admin", "secret", false);
        // One-element array so the anonymous listener can store the result it is given.
        final int[] connectedResult = {0};
        player.setPreChannelListener(new PreChannelListener() {
            @Override
            public void onConnected(int result, int port) {
                connectedResult[0] = result;
            }
        });

        assertEquals(0, player.connect());
        assertEquals(1, player.getConnectStatus());
        // A second connect while logging in keeps the pending attempt.
        assertEquals(0, player.connect());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, player.getConnectStatus());
        assertEquals(1, player.getResult());
        assertEquals(1, connectedResult[0]);

        player.disconnect();
        assertEquals(0, player.getConnectStatus());
    }
}
