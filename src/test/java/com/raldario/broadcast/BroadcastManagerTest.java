/*
 * Tests BroadcastManager's per-Context bookkeeping of receivers. It checks that a duplicate
 * registration of the same receiver delivers once, that every receiver is registered as not
 * exported, that unregistering one receiver, or one never registered, leaves the rest, and that
 * unregisterAllBroadcast affects only its own context. Each check sends SHOW_NOTIFICATION_ACTION
 * from the application and reads the names of the receivers that ran.
 */
package com.raldario.broadcast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BroadcastManagerTest {
    /**
     * Names of the receivers that ran. It is cleared at the start of each broadcast() call.
     */
    private final List<String> received = new ArrayList<String>();

    private BroadcastReceiver receiver(final String name) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(name);
            }
        };
    }

    /**
     * Clears the list, sends the action and idles the main looper so queued deliveries run before
     * the list is read.
     */
    private List<String> broadcast() {
        received.clear();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BroadcastActionDefines.SHOW_NOTIFICATION_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return received;
    }

    @Test
    public void registersOncePerContextAndUnregistersOneOrAll() {
        BroadcastManager manager = BroadcastManager.getInstance();
        // Two distinct wrappers over one application act as separate contexts, so the manager's
        // tracking per context can be told apart.
        Context game = new ContextWrapper(RuntimeEnvironment.getApplication());
        Context other = new ContextWrapper(RuntimeEnvironment.getApplication());
        BroadcastReceiver a = receiver("a");
        BroadcastReceiver b = receiver("b");
        manager.registerBroadcast(game, a, BroadcastActionDefines.SHOW_NOTIFICATION_ACTION, 0);
        // A repeated registration. The total of 3 below (a, b, c) shows that it delivers only
        // once.
        manager.registerBroadcast(game, a, BroadcastActionDefines.SHOW_NOTIFICATION_ACTION, 0);
        manager.registerBroadcast(game, b, BroadcastActionDefines.SHOW_NOTIFICATION_ACTION, 0);
        manager.registerBroadcast(other, receiver("c"), BroadcastActionDefines.SHOW_NOTIFICATION_ACTION, 0);
        assertEquals(3, broadcast().size());
        // Every receiver registered through the manager must carry RECEIVER_NOT_EXPORTED.
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertEquals(Context.RECEIVER_NOT_EXPORTED, registered.flags & Context.RECEIVER_NOT_EXPORTED);
        }

        manager.unregisterBroadcast(game, a);
        // Unregistering an unknown receiver must neither throw nor disturb the others.
        manager.unregisterBroadcast(game, receiver("never registered"));
        // Sorted because the test does not fix the delivery order.
        assertEquals(Arrays.asList("b", "c"), sorted(broadcast()));

        // Clears only game's receivers, so c, registered with other, still runs.
        manager.unregisterAllBroadcast(game);
        assertEquals(Arrays.asList("c"), broadcast());
        manager.unregisterAllBroadcast(other);
        assertTrue(broadcast().isEmpty());
    }

    private static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<String>(names);
        java.util.Collections.sort(copy);
        return copy;
    }
}
