package com.unionpay.uppay.view;

import android.view.ViewGroup;

import com.unionpay.uppay.PayActivity;

/**
 * The agreement's Back listener: Back closes the agreement and shows what was under it.
 */
public final class AttachListener {
    final AgreementView view;
    final PayActivity activity;

    AttachListener(AgreementView view, PayActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    public final void onBack() {
        ViewGroup parent = (ViewGroup) view.getParent();
        // Does nothing if the agreement was already taken off the screen.
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
