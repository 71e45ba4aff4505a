package com.ixvetix.android.nativeplugin;

import com.unity3d.player.UnityPlayer;

public class SendMessageToUnity {
    // The game object in the Unity scene that receives every message of the plug-in.
    private static final String GameObjectName = "NativePluginForAndroid";

    private static final SendMessageToUnity Instance = new SendMessageToUnity();

    public static SendMessageToUnity instance() {
        return Instance;
    }

    public void Msg(String method, String message) {
        UnityPlayer.UnitySendMessage(GameObjectName, method, message);
    }
}
