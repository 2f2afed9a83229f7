/*
 * Makes a tap on a MultiSelectView's header row open or close its option list by calling
 * toggleList.
 */
package com.unionpay.mpay_2.upview.listview;

import android.view.View;

final class MultiSelectClickListener implements View.OnClickListener {
    final MultiSelectView owner;
    
    MultiSelectClickListener(MultiSelectView owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View v) {
        this.owner.toggleList();
    }
}
