/*
 * Makes a tap on a SingleSelectView's header row open or close its option list through toggle.
 */
package com.unionpay.mpay_2.upview.listview;

import android.view.View;

final class SingleSelectClickListener implements View.OnClickListener {
    final SingleSelectView owner;

    SingleSelectClickListener(SingleSelectView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.toggle();
    }
}
