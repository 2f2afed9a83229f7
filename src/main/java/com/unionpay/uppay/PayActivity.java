package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.unionpay.uppay.view.AttachListener;

/**
 * The pay screen's activity. It ends with the extra pay_result (success, fail or cancel), which is
 * what the caller of the pay plug-in reads.
 */
public class PayActivity extends Activity {
    private AttachListener backListener = null;

    /**
     * Throws ActivityNotFoundException if no app on the device can open the URL.
     */
    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The result code is always RESULT_OK; only the pay_result extra tells success, fail or
     * cancel.
     */
    public void finishPay(String result) {
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The next Back goes to the listener instead of leaving the activity.
     */
    public void registerListener(AttachListener listener) {
        // A later call replaces an earlier listener.
        backListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (backListener != null) {
            AttachListener listener = backListener;
            // Cleared before calling, so a listener that registers itself again stays registered.
            backListener = null;
            listener.onBack();
        } else {
            super.onBackPressed();
        }
    }
}
