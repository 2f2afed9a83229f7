/*
 * Reads the launching Intent's extras, resolves the transaction mode, and forwards the payment
 * data to the PayActivityLauncher entry point that matches the session's reqId.
 */
package com.unionpay.pluginEx;

import android.app.Activity;
import android.os.Bundle;

import com.unionpay.uppay.model.PayRequest;
import com.unionpay.uppay.util.UpLog;

public final class PluginLauncher {
    private static String uppayUriKey = "uppayuri";
    private static String useTestModeKey = "UseTestMode";
    private static String payDataKey = "paydata";
    private static String resultIntentActionKey = "resultIntentAction";
    private static String exModeKey = "ex_mode";

    public static void launch(Activity activity, PayRequest payRequest) {
        // getExtras returns null when the Intent has no extras, so this code relies on extras
        // being present.
        Bundle bundle = activity.getIntent().getExtras();
        UpLog.debug("uppay", "Plugin.reqId=" + payRequest.session.reqId);
        // An explicit ex_mode wins; otherwise UseTestMode true gives "01", and false or absent
        // gives "00". Example: with no ex_mode and UseTestMode=true, mode becomes "01".
        String exMode = bundle.getString(exModeKey);
        String mode = "00";
        if (exMode == null) {
            if (bundle.getBoolean(useTestModeKey)) {
                mode = "01";
            }
        } else {
            mode = exMode;
        }
        // The tn passed on is the paydata extra, and a reqId outside 0 to 3 launches nothing.
        switch (payRequest.session.reqId) {
            case 0: //apk
                PayActivityLauncher.startPayByApk(activity, bundle.getString(payDataKey), bundle.getString("appID"), mode);
                break;
            case 1://browser
                PayActivityLauncher.startBrowserPay(activity, bundle.getString(uppayUriKey), bundle.getString(resultIntentActionKey));
                break;
            case 2://jar
                PayActivityLauncher.startJarPay(activity, bundle.getString(payDataKey), bundle.getString("appID"), mode);
                break;
            case 3://tencent
                PayActivityLauncher.startTencentPay(activity, bundle.getString(payDataKey), payRequest.tencentWid, payRequest.tencentUid, mode);
                break;
        }
    }
}
