package com.unionpay.pboctransaction.simapdu;

import android.os.Handler;
import android.os.Message;

final class SeServiceHandler implements Handler.Callback {//UI message handler for SeServiceManager.

    final SeServiceManager manager;

    SeServiceHandler(SeServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Only codes 1 and 2 are handled; any other code is ignored, and true is still
        // returned so the message counts as handled.
        switch (message.what) {
            case 1://on se service connected
                // With no listener set, onCallbackDone is skipped too.
                if (manager.listener != null) {
                    manager.listener.onConnected();
                    SeServiceManager.onCallbackDone(manager);
                }
                break;

            case 2://se service connecting timeout
                if (manager.listener != null) {
                    manager.listener.onConnectFailed();
                    SeServiceManager.onCallbackDone(manager);
                }
                break;
        }

        return true;
    }
}
