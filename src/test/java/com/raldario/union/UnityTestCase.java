/*
 * Base class for the activity tests. Before each test it resets both SDK singletons and builds
 * MainActivity through create, start and resume, so supported flags, listeners and init failures
 * never carry over from an earlier test. The helpers read Robolectric's captured log lines by tag,
 * and the Unity messages are read from the "Unity" tag.
 */
package com.raldario.union;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ssjj.fnsdk.core.SsjjFNSDK;
import com.ssjj.fnsdk.core.SsjjFNSpecial;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Android launches MainActivity and Unity names its callback object, as in the game. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityTestCase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void launch() {
        // The reset has to come before the build, because starting MainActivity calls init and
        // setUserListener on these instances.
        SsjjFNSDK.reset();
        SsjjFNSpecial.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The tests expect every Unity message to start with the "GameManager." prefix.
        activity.setAndroidCallbackUnityObjectName("GameManager");
    }

    /** Log lines of one tag, in order. */
    protected static List<String> logs(String tag) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** What Unity was sent, as "Object.Method: message". */
    protected static List<String> unity() {
        return logs("Unity");
    }

    protected static String last(List<String> lines) {
        // Returns null on an empty list, so assertions fail by comparison and not with an
        // exception.
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    protected static List<String> lastOf(List<String> lines, int count) {
        // Math.max clamps the start, so asking for more lines than exist returns the whole list.
        return lines.subList(Math.max(0, lines.size() - count), lines.size());
    }

    /** Waits up to five seconds for another thread's work to show. */
    protected static <T> T await(java.util.function.Supplier<T> probe) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            T value = probe.get();
            // A Boolean false counts as not ready yet, which lets a probe return a condition; any
            // other non-null value ends the wait.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        // After 500 tries of 10 ms each, the last probe result is returned even if it is null or
        // false, and the caller's assertion then fails.
        return probe.get();
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper, such as those posted by broadcasts or other
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
