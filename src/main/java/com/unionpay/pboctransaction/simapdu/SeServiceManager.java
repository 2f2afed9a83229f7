/*
 * The constructor binds the smart-card service and then starts a timeout thread. When the service
 * binds, the binding callback sets the connected flag under the manager's lock, wakes the timeout
 * thread and posts message 1 to a main-looper handler built on SeServiceHandler. A disconnect
 * clears the flag again, and onCallbackDone drops the listener once it has had its answer.
 */
package com.unionpay.pboctransaction.simapdu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.unionpay.mpay.utils.LogUtil;

/**
 * Connects to the phone's secure-element (SIM) service by binding it. The listener hears
 * onConnected when the service binds, or onConnectFailed when it has not bound within 3 s;
 * after either it is not called again.
 */
public final class SeServiceManager {
    public interface ConnectionListener {
        void onConnected();

        void onConnectFailed();
    }

    /**
     * The action and the package together pick out the one service that is bound.
     */
    static final String SERVICE_PACKAGE = "org.simalliance.openmobileapi.service";
    static final String SERVICE_ACTION = "org.simalliance.openmobileapi.service.ISmartcardService";

    final Handler handler;
    /**
     * Not final, because onCallbackDone sets it to null.
     */
    ConnectionListener listener;
    /**
     * Guarded by the manager's monitor: written by the binding callbacks and read through
     * isConnected.
     */
    private boolean connected;
    private final ConnectTimeoutThread timeoutThread;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (SeServiceManager.this) {
                connected = true;
            }
            // notify must hold the thread object's monitor; it wakes anything waiting on
            // timeoutThread.
            synchronized (timeoutThread) {
                timeoutThread.notify();
            }
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (SeServiceManager.this) {
                connected = false;
            }
        }
    };

    public SeServiceManager(Context context, ConnectionListener listener) {
        this.listener = listener;
        // Built on the main looper, so messages are handled on the main thread whichever thread
        // creates the manager.
        handler = new Handler(Looper.getMainLooper(), new SeServiceHandler(this));
        // Assigned before bindService, because the binding callback synchronizes on it.
        timeoutThread = new ConnectTimeoutThread(this);

        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        // A false return is only logged; the timeout thread is still started below.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            LogUtil.error("uppay", "se service can not be bound");
        }
        timeoutThread.start();
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /**
     * The listener has had its answer.
     */
    static void onCallbackDone(SeServiceManager manager) {
        manager.listener = null;
    }
}
