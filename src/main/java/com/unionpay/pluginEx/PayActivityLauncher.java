/*
 * Builds an Intent whose extras describe a payment request and starts the payment activity for
 * result with request code 100. Each entry point tags the request with its own reqOriginalId: 0
 * for apk, 1 for browser, 2 for jar and 3 for tencent. The browser and apk paths address the
 * activity by explicit package and class name. The jar and tencent paths address the PayActivityEx
 * class directly.
 */
package com.unionpay.pluginEx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.uppay.PayActivityEx;
import com.unionpay.uppay.util.UpLog;

public final class PayActivityLauncher {
    /**
     * These name the target package and class for the explicit launches, and setClassName resolves
     * them against that installed package rather than the caller's own.
     */
    private static String packageName = "com.unionpay.uppay";
    private static String activityClassName = "com.unionpay.uppay.PayActivityEx";

    public static void startBrowserPay(Activity activity, String uppayUri, String resultIntentAction) {
        Bundle bundle = new Bundle();
        bundle.putInt("reqOriginalId", 1);
        bundle.putString("resultIntentAction", resultIntentAction);
        bundle.putString("uppayuri", uppayUri);
        // This flag marks the request as coming from this launcher; startTencentPay does not set
        // it.
        bundle.putBoolean("invokedbyplugin", true);
        UpLog.debug("uppay", "browser:uppayuri = " + uppayUri + ", resultIntentAction=" + resultIntentAction);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClassName(packageName, activityClassName);
        activity.startActivityForResult(intent, 100);
    }

    public static void startJarPay(Activity activity, String tn, String appId, String mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("reqOriginalId", 2);
        bundle.putString("ex_mode", mode);
        bundle.putString("tn", tn);
        bundle.putString("appID", appId);
        bundle.putBoolean("invokedbyplugin", true);
        UpLog.debug("uppay", "jar:tn = " + tn + ", mode=" + mode);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // setClass binds the target to the caller's own package, so the activity has to be
        // declared in the calling app.
        intent.setClass(activity, PayActivityEx.class);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Unlike the other paths, this one writes no appID and no invokedbyplugin flag, and logs
     * nothing.
     */
    public static void startTencentPay(Activity activity, String tn, String tencentWID, String tencentUID, String mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("reqOriginalId", 3);
        bundle.putString("ex_mode", mode);
        bundle.putString("tn", tn);
        bundle.putString("tencentWID", tencentWID);
        bundle.putString("tencentUID", tencentUID);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, PayActivityEx.class);
        activity.startActivityForResult(intent, 100);
    }

    public static void startPayByApk(Activity activity, String tn, String appId, String mode) {
        UpLog.debug("uppay", "startPayByApk() +++");
        Bundle bundle = new Bundle();
        bundle.putInt("reqOriginalId", 0);
        bundle.putString("ex_mode", mode);
        bundle.putString("tn", tn);
        bundle.putString("appID", appId);
        bundle.putBoolean("invokedbyplugin", true);
        UpLog.debug("uppay", "apk:tn = " + tn + ", mode=" + mode);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClassName(packageName, activityClassName);
        activity.startActivityForResult(intent, 100);
        UpLog.debug("uppay", "startPayByApk() ---");
    }
}
