package com.unionpay.uppay.util;

import android.app.Activity;
import android.view.View;

import com.unionpay.uppay.view.CreditCardInputView;
import com.unionpay.uppay.view.InputView;
import com.unionpay.uppay.view.PasswordView;
import com.unionpay.uppay.view.VerifyCodeView;

import java.util.HashMap;

/**
 * The pay screens by id. The result screen (0x4e23) is put by whoever makes it; the password
 * (0x4e21), credit-card (0x4e27) and verify-code (0x4e2a) screens are made on first use.
 */
public final class ViewFactory {
    /**
     * One view per id, so every call for an id returns the same instance until putView replaces
     * it.
     */
    private HashMap<Integer, View> views = new HashMap<Integer, View>();
    private InputView inputView = null;

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            if (id == 0x4e21) {
                // Made with the application context, not an activity.
                view = new PasswordView(AppContext.getAppContext());
            } else if (id == 0x4e27) {
                view = new CreditCardInputView(AppContext.getAppContext());
            } else if (id == 0x4e2a) {
                view = new VerifyCodeView(AppContext.getAppContext());
            } else {
                // Unknown ids that were never put return null, and nothing is cached.
                return null;
            }
            views.put(id, view);
        }
        return view;
    }

    public void putView(int id, View view) {
        views.put(id, view);
    }

    public InputView getInputView(Activity activity) {
        if (inputView == null) {
            // The activity from the first call is kept; later activities are ignored.
            inputView = new InputView(activity);
        }
        return inputView;
    }
}
