/*
 * Shows a header row with the selected entry of the model's editableItems and, below it, an
 * OptionListView of all entries that the header opens and shuts. The selection lives in the shared
 * model's selectedIndex, which this view sets to 0 at construction and moves as rows are removed
 * so that it stays on the same entry. A tap on a row icon is only passed on to the RemoveListener;
 * within this class, entries are removed only in removeItem.
 */
package com.unionpay.mpay_2.upview.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unionpay.mpay.global.Dimens;
import com.unionpay.mpay.resource.ResourceLoader;
import com.unionpay.mpay.utils.DrawableUtils;
import com.unionpay.uppay.PayData;

import java.util.ArrayList;
import java.util.List;

public final class MultiSelectView extends LinearLayout implements OptionListView.OnItemActionListener {
    private ItemView itemView;
    private OptionListView listView;
    private PayData model;
    private RemoveListener listener;

    public interface RemoveListener {
        void onItemRemoved(int position);
    }

    /**
     * editableItems must hold at least one entry, because the header title is read from index 0.
     */
    public MultiSelectView(Context context, PayData model, RemoveListener removeListener) {
        super(context);
        this.model = model;
        listener = removeListener;
        ResourceLoader resources = ResourceLoader.getInstance(context);
        Drawable itemSelectBg = DrawableUtils.selector(
                DrawableUtils.roundedBackground(true),
                DrawableUtils.roundedBackground(false));

        int imageSize = Dimens.imageSize;
        resources.getDrawable(1016, imageSize, imageSize);
        Drawable bg = resources.getDrawable(1011);

        setOrientation(VERTICAL);
        this.model.selectedIndex = 0;
        itemView = new ItemView(context, itemSelectBg, resources.getDrawable(1031), bg);
        itemView.setTitle(this.model.editableItems.get(0).getDisplayText());
        itemView.setOnClickListener(new MultiSelectClickListener(this));
        addView(itemView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, Dimens.headerHeight));

        listView = new OptionListView(context, this.model.editableItems, this);
        // The single drawable at index 0 gives rows of type 0 a clickable icon, and taps on that
        // icon reach onItemRemoved.
        List<Drawable> itemBgs = new ArrayList<Drawable>();
        itemBgs.add(resources.getDrawable(1016, imageSize, imageSize));
        listView.setItemBackgrounds(itemBgs);
        listView.refresh();
        // The list starts closed, so only the header shows until toggleList runs.
        listView.setVisibility(View.GONE);
        addView(listView);
    }

    final void toggleList() {
        if (listView != null) {
            // Closing the list shows the selected title again, and opening it clears the title.
            int visibility = listView.getVisibility() != View.GONE ? View.GONE : View.VISIBLE;
            listView.setVisibility(visibility);
            // An emptied list (selectedIndex -1) has no title to show.
            if (visibility == View.GONE && model.selectedIndex >= 0) {
                itemView.setTitle(model.editableItems.get(model.selectedIndex).getDisplayText());
            } else {
                itemView.setTitle("");
            }
        }
    }

    public final void toggle() {
        toggleList();
    }

    @Override
    public final void onItemSelected(int position) {
        // The index is stored before toggleList, so the title written when the list closes comes
        // from the new selection.
        model.selectedIndex = position;
        toggleList();
        itemView.setTitle(model.editableItems.get(position).getDisplayText());
    }

    @Override
    public final void onItemRemoved(int position) {
        if (listener != null)
            listener.onItemRemoved(position);
    }


    /**
     * Keeps selectedIndex on the same entry where it can. With items A, B, C and C selected (2),
     * removing 0 shifts the index to 1, and removing the selected entry itself falls back to 0. An
     * out-of-range position removes nothing.
     */
    public final void removeItem(int position) {
        if (model.editableItems != null && position < model.editableItems.size()) {
            model.editableItems.remove(position);
        }
        if (model.editableItems != null && model.editableItems.size() > 0) {
            if (position == model.selectedIndex) {
                model.selectedIndex = 0;
            } else if (position < model.selectedIndex) {
                model.selectedIndex--;
            }
            // populate rebuilds every row, so the position tags and the first and last row shapes
            // match the new positions.
            listView.populate();
        } else {
            // -1 marks an empty list; rebuilding leaves no rows.
            model.selectedIndex = -1;
            listView.populate();
        }
    }
}
