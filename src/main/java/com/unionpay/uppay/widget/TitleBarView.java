/*
 * A title bar: the title in 20sp white text, centred on a solid blue background.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A pay screen's title bar, showing its title.
 */
public final class TitleBarView extends TextView {
    public TitleBarView(Context context, String title) {
        super(context);
        setText(title);
        setTextSize(20F);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF2D6CB5);
        setGravity(Gravity.CENTER);
    }
}
