// Stand-in for the pay plug-in's own pay screen (a billing service that is not part of this
// project). No payment can be made here: it answers unpaid at once.
package com.unionpay.uppay;

import android.os.Bundle;

public class PayActivityEx extends PayActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishPay("fail");
    }
}
