// Stand-in for the Alipay payment SDK (a billing service that is not part of this project and
// cannot be reached here). No payment is ever made: every order is answered as unpaid.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay
{
	public AliPay(Activity activity, Handler handler)
	{
	}

	/**
	 * Answers in the pay service's result form; nothing is posted to the handler.
	 */
	public String pay(String orderInfo)
	{
		return "resultStatus={4000};memo={没有支付服务，订单未支付};result={}";
	}
}
