/*
 * Probes another installed app by sending it an explicit broadcast and waiting up to five seconds
 * for a matching reply. A single shared instance holds the target package, the context, the
 * listener and a received flag. init must run first, to set the package and register
 * StatusReceiver; check then sends the probe and schedules timeoutTask on the main looper.
 * Whichever comes first, a reply carrying a true flag or the timeout, unregisters the receiver and
 * calls the listener with true or false.
 */
package com.ay.sdk.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ay.sdk.StringDecoder;

public class BroadcastChecker {
    private Context context;
    private String packageName;
    private ResultListener listener;
    private boolean received;
    private static final String tag = StringDecoder.decode("");
    private StatusReceiver receiver;
    /**
     * Bound to the main looper, so the timeout runs on the UI thread whichever thread called
     * check.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private BroadcastChecker() {
    }

    public interface ResultListener {
        void onResult(boolean ret);
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object.
     */
    private static volatile BroadcastChecker instance;

    public static BroadcastChecker getInstance() {
        if (instance == null) {
            synchronized (BroadcastChecker.class) {
                if (instance == null) {
                    instance = new BroadcastChecker();
                }
            }
        }
        return instance;
    }

    private void sendCheckBroadcast(Context context) {
        Intent intent = new Intent();
        String action = packageName + StringDecoder.decode("");
        intent.setAction(action);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.putExtra(StringDecoder.decode(""), packageName + StringDecoder.decode(""));
        // Lets the broadcast reach the target package even if that package is in the stopped
        // state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        Log.e(tag, StringDecoder.decode("") + packageName);
        // An explicit component delivers the intent to one receiver class in the target package,
        // not to every app matching the action.
        intent.setComponent(new ComponentName(packageName, packageName + StringDecoder.decode("")));
        // Reset before sending, so the timeout judges only this probe.
        received = false;
        context.sendBroadcast(intent);
        // If no valid reply arrives within 5000 ms, timeoutTask reports false.
        handler.postDelayed(timeoutTask, 5000);
    }

    private void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(packageName + StringDecoder.decode(""));
        receiver = new StatusReceiver();
        context.registerReceiver(receiver, filter);
    }

    /**
     * Stores the context and package that later intents are built from, and registers the reply
     * receiver. It returns this so calls can chain, as in getInstance().init(ctx,
     * pkg).check(listener). Both outcomes unregister the receiver, so init has to precede each
     * check.
     */
    public BroadcastChecker init(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        //注册广播接收者
        registerReceiver(context);
        return this;
    }

    /**
     * Replaces any earlier listener, so only the latest caller is notified.
     */
    public void check(ResultListener listener) {
        this.listener = listener;
        sendCheckBroadcast(context);
    }

    // Reports failure when no reply arrived within the delay
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                if (!received) {
                    try {
                        // The receiver may already be unregistered. The exception is swallowed so
                        // that the false result is still delivered.
                        context.unregisterReceiver(receiver);
                    } catch (Exception e) {

                    }

                    listener.onResult(false);

                }
            }
        }
    };

    /**
     * Cleanup for callers that stop waiting early. It does not remove a pending timeoutTask.
     */
    public void unregister(Context context) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
            }

        }
    }

    private class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Only a reply with the expected action and a true flag counts. A false or absent
                // flag is ignored, leaving the timeout to report false.
                if (intent.getAction().equals(packageName + StringDecoder.decode(""))) {
                    boolean isSuccess = intent.getBooleanExtra(StringDecoder.decode(""), false);
                    if (isSuccess) {
                        //广播成功
                        received = true;
                        // Cancelling the timeout prevents a second, false result from following
                        // this true one.
                        handler.removeCallbacks(timeoutTask);
                        BroadcastChecker.this.context.unregisterReceiver(receiver);
                        listener.onResult(received);
                        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + received);
                    }
                }
            }
        }
    }
}
