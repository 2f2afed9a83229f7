/*
 * Builds one list row: a single-line title on the left and, when either icon drawable is given, a
 * cluster of images pinned to the right. RelativeLayout rules place the title to the left of that
 * cluster, so a long title is cut short rather than running under the icons. Only the image made
 * from list_bg is kept in a field, so setIconTag and setIconClickListener act on that image alone
 * and do nothing when list_bg was null.
 */
package com.unionpay.mpay_2.upview.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.Dimens;

public final class ItemView extends RelativeLayout {
    private Context context;
    private TextView titleView;
    private ImageView iconView;

    public ItemView(Context context, Drawable background, Drawable list_bg,
        Drawable icon_bg) {
        super(context);
        this.context = context;
        LinearLayout iconLayout = null;
        RelativeLayout.LayoutParams layoutParams;

        if (background != null) {
            setBackgroundDrawable(background);
        }

        int margin = Dimens.padding;
        setPadding(margin, margin, margin, margin);
        if (list_bg != null || icon_bg != null) {
            iconLayout = new LinearLayout(context);
            iconLayout.setGravity(Gravity.CENTER_VERTICAL);
            iconLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The id comes from hashCode so that the title's LEFT_OF rule below can refer to this
            // layout.
            iconLayout.setId(iconLayout.hashCode());
            if (icon_bg != null) {
                // This local image shadows the field, so the icon_bg image never receives a tag or
                // a click listener.
                ImageView iconView = new ImageView(context);
                iconView.setId(iconView.hashCode());
                iconView.setBackgroundDrawable(icon_bg);
                iconLayout.addView(iconView);
            }

            if (list_bg != null) {
                // Added after the icon_bg image, so it sits rightmost, as an iconSize square with
                // a left margin.
                this.iconView = new ImageView(this.context);
                this.iconView.setBackgroundDrawable(list_bg);
                int iconSize = Dimens.iconSize;
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                iconParams.leftMargin = Dimens.margin;
                iconLayout.addView(this.iconView, iconParams);
            }

            layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, Dimens.rowHeight);

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams.rightMargin = Dimens.padding;
            addView(iconLayout, layoutParams);
        }

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, Dimens.rowHeight);

        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        if (iconLayout != null) {
            titleParams.addRule(RelativeLayout.LEFT_OF, iconLayout.getId());
        }

        titleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleParams.rightMargin = titleParams.leftMargin = Dimens.margin;
        titleView = new TextView(context);
        titleView.setTextSize(20F);
        // The middle ellipsis keeps both ends of a long title visible on its single line.
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setSingleLine();
        addView(titleView, titleParams);
    }

    public final void setIconTag(int tag) {
        if (iconView != null) {
            iconView.setTag(tag);
        }
    }

    public final void setIconClickListener(View.OnClickListener listener) {
        if (iconView != null) {
            iconView.setOnClickListener(listener);
        }
    }

    /**
     * The text is parsed as HTML, so tags in the display text render as styling instead of being
     * shown literally.
     */
    public final void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(Html.fromHtml(title));
        }
    }
}
