// Stand-in for the pay plug-in's verify-code screen (billing service): it shows its name.
package com.unionpay.uppay.view;

import android.content.Context;
import android.widget.TextView;

public class VerifyCodeView extends TextView {
    public VerifyCodeView(Context context) {
        super(context);
        setText("VerifyCodeView");
    }

    public void prepare() {
    }

    public void onShown() {
    }
}
