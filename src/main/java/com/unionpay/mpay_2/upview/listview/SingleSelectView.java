/*
 * Shows a header row titled with one entry of the model's optionItems over a hidden OptionListView
 * of those entries, which a tap on the header toggles. It keeps no selection itself: a row choice
 * is only forwarded to the SelectionListener, and bindTitle is public so the title can be set to a
 * chosen position. Every toggle is also reported to the listener along with the list view.
 */
package com.unionpay.mpay_2.upview.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unionpay.mpay.global.Dimens;
import com.unionpay.mpay.resource.ResourceLoader;
import com.unionpay.mpay.utils.DrawableUtils;
import com.unionpay.uppay.PayData;

public final class SingleSelectView extends LinearLayout implements OptionListView.OnItemActionListener {
    private ItemView itemView;
    private OptionListView listView;

    private PayData model;
    private SelectionListener listener;

    public interface SelectionListener {
        void onToggled(View listView);
        void onItemSelected(int position);
    }

    /**
     * optionItems must not be empty, because bindTitle(0) reads its first entry.
     */
    public SingleSelectView(Context context, PayData model, SelectionListener listener) {
        super(context);
        this.model = model;
        this.listener = listener;

        ResourceLoader resources = ResourceLoader.getInstance(context);
        Drawable itemSelectBg = DrawableUtils.selector(
                DrawableUtils.roundedBackground(true),
                DrawableUtils.roundedBackground(false));

        int imageSize = Dimens.imageSize;
        resources.getDrawable(1016, imageSize, imageSize);
        Drawable bg = resources.getDrawable(1011);

        setOrientation(VERTICAL);
        itemView = new ItemView(context, itemSelectBg, resources.getDrawable(1031), bg);
        // This hashCode id is what getId returns for the whole view.
        itemView.setId(itemView.hashCode());
        bindTitle(0);
        itemView.setOnClickListener(new SingleSelectClickListener(this));
        addView(itemView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, Dimens.rowHeight));

        listView = new OptionListView(context, this.model.optionItems, this);
        // With null backgrounds the rows carry no icon, so they offer no removal tap.
        listView.setItemBackgrounds(null);
        listView.refresh();
        listView.setVisibility(View.GONE);
        addView(listView);
    }

    public final void bindTitle(int position) {
        String title = this.model.optionItems.get(position).getDisplayText();
        itemView.setTitle(title);
    }

    @Override
    public final int getId() {
        return itemView.getId();
    }

    public final void toggle() {
        if (listView != null) {
            int visibility = listView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
            Log.e("uppay", "visible = " + visibility);
            listView.setVisibility(visibility);

            if (listener != null) {
                listener.onToggled(listView);
            }

            // Opening the list clears the header title; closing it leaves the title blank until
            // bindTitle sets it again.
            if (visibility != View.GONE) {
                itemView.setTitle("");
            }
        }
    }

    @Override
    public final void onItemSelected(int position) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    /**
     * The rows have no icon, so no removal ever arrives here.
     */
    @Override
    public final void onItemRemoved(int position) {}
}
