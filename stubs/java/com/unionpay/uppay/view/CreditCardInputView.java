// Stand-in for the pay plug-in's credit-card input screen (billing service): it shows its name.
package com.unionpay.uppay.view;

import android.content.Context;
import android.widget.TextView;

public class CreditCardInputView extends TextView {
    public CreditCardInputView(Context context) {
        super(context);
        setText("CreditCardInputView");
    }

    public void prepare() {
    }

    public void onShown() {
    }
}
