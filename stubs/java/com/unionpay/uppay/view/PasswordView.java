// Stand-in for the pay plug-in's password screen (billing service): it shows its name.
package com.unionpay.uppay.view;

import android.content.Context;
import android.widget.TextView;

public class PasswordView extends TextView {
    public PasswordView(Context context) {
        super(context);
        setText("PasswordView");
    }

    public void prepare() {
    }
}
