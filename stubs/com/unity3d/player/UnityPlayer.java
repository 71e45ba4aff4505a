/*
 * Stand-in for Unity's UnityPlayer. Unity is the host that loads this plug-in and is not rebuilt
 * here: this holds only what the plug-in calls, and writes each message the game would receive
 * to android.util.Log under the tag "Unity", where a run can read it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
