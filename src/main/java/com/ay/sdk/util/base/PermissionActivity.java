/*
 * Base activity that adds a non-cancelable progress dialog and a single-callback
 * permission-request helper. The dialog is built in onCreate and shown or hidden through posts to
 * a main-looper handler, so those calls may come from any thread. requestPermissions stores one
 * listener and one request code. onRequestPermissionsResult answers only that code, reporting 0
 * when every permission was granted and 1 otherwise, and passes other codes to the superclass.
 */
package com.ay.sdk.util.base;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ay.sdk.StringDecoder;

import java.util.Arrays;

public class PermissionActivity extends AppCompatActivity {

    public Handler handler = new Handler(Looper.getMainLooper());//主线程
    private ProgressDialog progressDialog;

    private PermissionResultListener callback;
    /**
     * A static array shared by every subclass, with entries decoded once when the class loads.
     */
    protected static String[] permissions = {StringDecoder.decode(""),
            StringDecoder.decode("")};

    public void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
    }

    public void showProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skipping a finishing activity avoids showing a window that is being torn down,
                // which can throw. The isShowing check stops repeated calls from re-showing the
                // dialog.
                if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.show();
                }
            }
        });
    }

    public void dismissProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createProgressDialog();
    }

    // 请求码
    private int requestCode = -1;

    /**
     * 接口回调
     *
     */
    public interface PermissionResultListener {
        void onResult(int requestCode, int ret);
    }

    public void notifyResult(int requestCode, int ret) {
        if (callback != null) {
            callback.onResult(requestCode, ret);
        }
    }

    /**
     * 申请对应权限
     *
     * @param listener
     * @param requestCode
     * @param permissions
     */
    public void requestPermissions(PermissionResultListener listener, int requestCode, String[] permissions) {
        callback = listener;
        this.requestCode = requestCode;
        // Before Android 6.0 permissions are granted at install time, so success (0) is reported
        // at once without prompting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notifyResult(requestCode, 0);
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * 权限结果回调
     *
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A newer requestPermissions call replaces both the listener and the code, so only the
        // latest request is reported.
        if (this.requestCode == requestCode) {
            // An empty grantResults, which the system delivers when a request is interrupted,
            // counts as denied. For example, {GRANTED, DENIED} gives 1 and {GRANTED, GRANTED}
            // gives 0.
            notifyResult(requestCode, (grantResults.length > 0 && Arrays.stream(grantResults).allMatch(r -> r == PackageManager.PERMISSION_GRANTED)) ? 0 : 1);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
