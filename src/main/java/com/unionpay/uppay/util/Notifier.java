package com.unionpay.uppay.util;

import android.content.Context;
import android.widget.Toast;

public final class Notifier {
    /**
     * Asks the user to enter the card number.
     */
    public static void notifyUser(Context context) {
        // Toasts must be made on a thread with a Looper, normally the main thread.
        Toast.makeText(context, "请输入银行卡号", Toast.LENGTH_LONG).show();
    }
}
