package com.ixvetix.android.nativeplugin;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Unity game: the main activity runs, so UnityPlayer.currentActivity is set, before the
 * plug-in's static methods are called the way Unity's C# calls them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityGameHost {
    protected Advanced activity;

    @Before
    public void StartUnityActivity() {
        activity = Robolectric.buildActivity(Advanced.class).setup().get();
    }

    /** Runs what the main thread has queued, such as a click's handler. */
    protected static void Idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages that reached UnityPlayer.UnitySendMessage, as "gameObject.method(message)". */
    protected static List<String> Received() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
