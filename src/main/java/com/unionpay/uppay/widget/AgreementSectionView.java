package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One section of the user agreement: its title, when it has one, over its text.
 */
public final class AgreementSectionView extends LinearLayout {
    /**
     * @param section {title or null, text}
     */
    public AgreementSectionView(Context context, String[] section) {
        // section must have at least two entries; section[1] is shown even when null.
        super(context);
        setOrientation(VERTICAL);
        // Padding is in pixels.
        setPadding(10, 10, 10, 10);
        // A null title leaves the text as the only child.
        if (section[0] != null) {
            TextView title = new TextView(context);
            title.setText(section[0]);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            addView(title);
        }
        TextView text = new TextView(context);
        text.setText(section[1]);
        addView(text);
    }
}
