// Stand-in for the pay plug-in's card input screen (billing service): it shows its name and
// which of its sections has the focus.
package com.unionpay.uppay.view;

import android.content.Context;
import android.widget.TextView;

public class InputView extends TextView {
    public int focusedSection = 0;

    public InputView(Context context) {
        super(context);
        setText("InputView");
    }

    public void resetFields() {
    }

    public void initContent() {
    }

    public void focusSection(int section) {
        focusedSection = section;
    }

    public void resetSection(int section) {
    }
}
