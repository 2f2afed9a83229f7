/*
 * Lays out one row per ListItem in a vertical LinearLayout and builds the rows through its own
 * BaseAdapter. refresh creates the adapter and must run before populate, which would otherwise
 * dereference a null adapter. populate discards and rebuilds every row, so it is the call to make
 * after the item list changes. Row taps go to an ItemClickListener, and icon taps reach the
 * OnItemActionListener field through AdapterClickListener.
 */
package com.unionpay.mpay_2.upview.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.unionpay.mpay.global.Dimens;
import com.unionpay.mpay.utils.DrawableUtils;
import com.unionpay.pboctransaction.model.ListItem;

import java.util.List;

public final class OptionListView extends LinearLayout {
    private static final int defaultItemHeight = Dimens.rowHeight;
    private Context context;
    private List<ListItem> items;
    private ItemAdapter adapter;
    private int itemHeight;
    /**
     * Package-visible so that AdapterClickListener can reach it through the adapter's owner.
     */
    OnItemActionListener listener;

    private Drawable selectedBackground;
    private List<Drawable> itemBackgrounds;
    private Drawable defaultBackground;

    public OptionListView(Context context, List<ListItem> items,
        OnItemActionListener listener) {
        super(context);
        // -1 means no explicit height, so populate falls back to defaultItemHeight.
        this.itemHeight = -1;

        this.context = context;
        this.items = items;
        this.listener = listener;
        setOrientation(VERTICAL);
    }

    /**
     * Only the first drawable is used, and only for items whose type is 0. The row and default
     * backgrounds are reset to null, so rows get no ItemView background and no second icon image.
     */
    public final void setItemBackgrounds(List<Drawable> itemBackgrounds) {
        this.selectedBackground = null;
        this.itemBackgrounds = itemBackgrounds;
        this.defaultBackground = null;
    }

    public final void refresh() {
        if (adapter == null) {
            adapter = new ItemAdapter();
        }
        populate();
    }

    public final void populate() {
        removeAllViews();
        // getView is called with a null convertView and parent, so each pass makes fresh ItemViews
        // and skips the parent focus step.
        int count = adapter.getCount();
        int height = itemHeight == -1 ? defaultItemHeight : itemHeight;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, null);
            item.setOnClickListener(new ItemClickListener(this));
            addView(item, lp);
            Drawable selected = null;
            Drawable notSelected = null;
            // Each row's shape depends on its place. A lone row uses the rounded background;
            // otherwise the first, last and middle rows get corner arguments 3, 12 and 0. Three
            // items give 3, 0, 12, and two give 3, 12.
            if (count == 1) {
                selected = DrawableUtils.roundedBackground(true);
                notSelected = DrawableUtils.roundedBackground(false);
            } else if (i == 0) {
                selected = DrawableUtils.roundedRect(-787971, 3);
                notSelected = DrawableUtils.roundedRect(-12607521, 3);
            } else if (i == count - 1){
                selected = DrawableUtils.roundedRect(-787971, 12);
                notSelected = DrawableUtils.roundedRect(-12607521, 12);
            } else {
                selected = DrawableUtils.roundedRect(-787971, 0);
                notSelected = DrawableUtils.roundedRect(-12607521, 0);
            }

            item.setBackgroundDrawable(DrawableUtils.selector(selected, notSelected));
        }
    }

    final class ItemAdapter extends BaseAdapter {
        final OptionListView owner = OptionListView.this;

        @Override
        public final int getCount() {
            // A null or empty list yields zero rows, so populate then leaves the layout empty.
            if (items != null && items.size() > 0) {
                return items.size();
            }

            return 0;
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ItemView itemView = null;
            if (parent != null) {
                parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
            if (convertView == null) {
                Drawable itemBackground = null;
                // Only type-0 items get the icon drawable. Other items get an ItemView without the
                // clickable icon, so setIconTag and setIconClickListener do nothing for them.
                if (items.get(position).getType() == 0) {
                    if (itemBackgrounds != null) {
                        itemBackground = itemBackgrounds.get(0);
                    }
                }
                itemView = new ItemView(context, selectedBackground, itemBackground, defaultBackground);
                itemView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            } else {
                itemView = (ItemView)convertView;
            }

            convertView = itemView;
            // The row is tagged with its position, and so is the icon through setIconTag;
            // AdapterClickListener reads the icon's tag back as an Integer.
            convertView.setTag(Integer.valueOf(position));
            itemView.setTitle(items.get(position).getDisplayText());
            itemView.setIconClickListener(new AdapterClickListener(this));
            itemView.setIconTag(position);
            return convertView;
        }
    }

    public interface OnItemActionListener {
        void onItemSelected(int position);
        void onItemRemoved(int position);
    }
}
