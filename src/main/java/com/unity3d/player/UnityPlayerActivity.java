/*
 * Every override first runs the platform's super method and then the AYSDK method of the same name
 * with the same arguments, so AYSDK always sees a callback after the activity has handled it.
 * onCreate also publishes this activity through the static Instance and
 * UnityPlayer.currentActivity before AYSDK.init, which makes it reachable from code that holds no
 * reference to it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ay.sdk.api.AYSDK;

// The game's launcher activity: hands every lifecycle call to AYSDK.
public class UnityPlayerActivity extends Activity {

    public static UnityPlayerActivity Instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both static references are set before init, so anything AYSDK.init reaches through them
        // already finds this activity.
        Instance = this;
        UnityPlayer.currentActivity = this;
        AYSDK.getInstance().init(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AYSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AYSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AYSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AYSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AYSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AYSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AYSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes and results are passed on unchanged, with no filtering here.
        AYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AYSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // outState is handed to AYSDK after the platform has written into it, and onCreate passes
        // the matching savedInstanceState to init.
        AYSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AYSDK.getInstance().onConfigurationChanged(newConfig);
    }
}
