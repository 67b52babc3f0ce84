// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer: no engine runs here, so a message
// sent to the game is only logged (tag "Unity") as gameObject.method(message).
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
