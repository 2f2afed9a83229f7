package com.unionpay.mpay_2.upview.listview;

import android.view.View;

/**
 * Turns a tap on a row into onItemSelected on the list's listener, using the position stored as
 * the row's tag.
 */
final class ItemClickListener implements View.OnClickListener {
    final OptionListView owner;

    ItemClickListener(OptionListView owner) {
        this.owner = owner;
    }

    /**
     * Reads the owner's listener at tap time, so a listener set later still applies.
     */
    @Override
    public final void onClick(View v) {
        // The tag must be an Integer. A null or non-Integer tag throws here.
        if (this.owner.listener != null)
            this.owner.listener.onItemSelected((Integer)v.getTag());
    }
}
