/*
 * Runs a three-second connection watchdog for the manager: after the wait it checks the connection
 * state under the manager's lock and posts message 2 when the manager is still unconnected.
 */
package com.unionpay.pboctransaction.simapdu;

import com.unionpay.mpay.utils.LogUtil;

final class ConnectTimeoutThread extends Thread {
    final SeServiceManager manager;

    ConnectTimeoutThread(SeServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        super.run();
        try {
            synchronized (this) {
                // A notify on this thread object ends the wait early, and an interrupt is caught
                // and logged; in both cases the check below still runs.
                wait(3000L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            LogUtil.error("uppay", "" + e.getMessage());
        }
        synchronized (manager) {
            if (!manager.isConnected()) { //与nfc service绑定失败
                LogUtil.error("uppay", "se service connection time out");
                //通知UI层处理绑定失败
                manager.handler.sendEmptyMessage(2);
            }
        }
    }
}
