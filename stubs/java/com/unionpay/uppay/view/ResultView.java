// Stand-in for the pay plug-in's result screen (billing service): it shows its name.
package com.unionpay.uppay.view;

import android.app.Activity;
import android.widget.TextView;

public class ResultView extends TextView {
    public int refreshCount = 0;

    public ResultView(Activity activity) {
        super(activity);
        setText("ResultView");
    }

    public void refresh() {
        refreshCount++;
    }
}
