/*
 * Stand-in for Unity's UnityPlayerActivity. Unity is the host and is not rebuilt here: like
 * Unity's, its onCreate makes the activity UnityPlayer.currentActivity, and it does no more.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
