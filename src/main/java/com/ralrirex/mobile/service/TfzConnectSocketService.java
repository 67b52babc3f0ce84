/*
 * Bound service that keeps one TCP connection to the address in ServerUrls.SOCKET on a background
 * thread. Binding with ACTION_CONNECT starts the thread; unbinding or destruction closes the
 * socket, which makes the blocking connect or read fail and ends the thread. The thread sends one
 * JSON line with uid, token and role_id from shared preferences, then reads newline-delimited JSON
 * until a logout command arrives, which becomes a toast and a logout on the main thread.
 * socketThread, socket and closed are shared between the binder callbacks and the socket thread
 * and are changed under the instance lock.
 */
package com.ralrirex.mobile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.ralrirex.mobile.config.ServerUrls;
import com.ralrirex.mobile.ui.LoginUiManager;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * 防沉迷长连接：绑定后连一次 ServerUrls.SOCKET，发送 uid、token、角色 id；
 * 服务端要求下线时提示其消息并登出
 */
public class TfzConnectSocketService extends Service {

    /**
     * Only an intent carrying this action opens the connection in onBind.
     */
    public static final String ACTION_CONNECT = "com.ralrirex.mobile.service.action.CONNECT";
    /**
     * Milliseconds given to Socket.connect; a host that does not answer within 10 seconds throws
     * and ends the thread.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    /**
     * A plain Binder with no methods; clients bind only to control how long the connection lives.
     */
    private final IBinder binder = new Binder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Thread socketThread;
    private Socket socket;
    /**
     * Set by close and checked by the socket thread before it publishes its socket, so a close
     * that lands before the thread gets there still stops it.
     */
    private boolean closed;

    /**
     * @param type 1 连接（绑定服务）；其它值解除绑定
     */
    public static void start(Context context, ServiceConnection connection, int type) {
        if (context == null || connection == null) return;
        if (type == 1) {
            Intent intent = new Intent(context, TfzConnectSocketService.class);
            intent.setAction(ACTION_CONNECT);
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } else {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                LogUtil.e("socket service not bound " + e.getMessage());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && ACTION_CONNECT.equals(intent.getAction())) {
            connect();
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closes the connection when the service is unbound.
        close();
        return false;
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }

    /**
     * 只开一个连接
     */
    private synchronized void connect() {
        // An existing thread blocks a second connection; close clears the field so a later bind
        // can start a new one.
        if (socketThread != null) return;
        // Reset so a thread started after an earlier close is not stopped at once.
        closed = false;
        socketThread = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "tfz-socket");
        socketThread.start();
    }

    /**
     * Does not interrupt the thread; closing the socket is what unblocks a connect or readLine in
     * progress, so the thread leaves through its catch and finally blocks.
     */
    private synchronized void close() {
        closed = true;
        socketThread = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
            socket = null;
        }
    }

    private void readLoop() {
        String address = ServerUrls.SOCKET;
        // Splits at the last colon, e.g. "host:9000" gives host "host" and port 9000; no colon or
        // a colon at index 0 ends the thread before anything connects.
        int index = address == null ? -1 : address.lastIndexOf(':');
        if (index <= 0) {
            LogUtil.e("socket address error: " + address);
            return;
        }
        Socket s = new Socket();
        try {
            String host = address.substring(0, index);
            // A non-numeric port throws NumberFormatException, which the catch below logs.
            int port = Integer.parseInt(address.substring(index + 1).trim());
            // Publishing the socket under the lock lets close see and close it; if close already
            // ran, the thread returns and the finally block closes the unused socket.
            synchronized (this) {
                if (closed) return;
                socket = s;
            }
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);

            // Credentials are read at connect time, so they must be stored before binding; missing
            // keys are sent as empty strings.
            SpHelperUtil sp = SpHelperUtil.getInstance(this);
            JSONObject login = new JSONObject();
            login.put("uid", sp.get("uid", ""));
            login.put("token", sp.get("token", ""));
            login.put("role_id", sp.get("role_id", ""));
            Writer writer = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            // The trailing newline frames the message, matching the line-based reading the server
            // side is read with below.
            writer.write(login.toString() + "\n");
            writer.flush();
            LogUtil.i("socket connected " + address);

            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            // readLine returns null when the server closes the stream, ending the loop with no
            // logout.
            while ((line = reader.readLine()) != null) {
                LogUtil.i("socket line " + line);
                JSONObject json;
                try {
                    json = new JSONObject(line);
                } catch (Exception e) {
                    // Lines that are not valid JSON are skipped instead of ending the connection.
                    continue;
                }
                if ("logout".equals(json.optString("cmd"))) {
                    // 下线：会话结束，关掉连接
                    close();
                    onLogoutCmd(json.optString("msg"));
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.e("socket closed " + e.getMessage());
        } finally {
            // Runs on every exit path, including after close already closed this socket; closing a
            // closed socket has no effect.
            try {
                s.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 主线程提示并登出
     */
    private void onLogoutCmd(final String msg) {
        // The socket thread cannot touch UI, so the toast and LoginUiManager.logout are posted to
        // the main looper; an empty message skips the toast but still logs out.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(getApplicationContext(), msg);
                }
                LoginUiManager.getInstance().logout();
            }
        });
    }
}
