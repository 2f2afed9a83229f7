/*
 * Forwards a tap on a row's icon to the owning list's action listener as a removal, using the
 * Integer position tagged on that icon.
 */
package com.unionpay.mpay_2.upview.listview;

import android.view.View;

final class AdapterClickListener implements View.OnClickListener {
    final OptionListView.ItemAdapter adapter;

    AdapterClickListener(OptionListView.ItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.owner.listener != null)
            this.adapter.owner.listener.onItemRemoved((Integer)v.getTag());
    }
}
