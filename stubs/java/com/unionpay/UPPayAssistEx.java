// Stand-in for the UnionPay assist SDK (a billing service). It starts the separately installed pay
// plug-in when there is one, and reports -1 when there is none.
package com.unionpay;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.unionpay.pluginEx.PayActivityLauncher;

public class UPPayAssistEx
{
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode)
	{
		try
		{
			activity.getPackageManager().getPackageInfo("com.unionpay.uppay", 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return -1;
		}
		// the plug-in answers through onActivityResult with the extra pay_result
		PayActivityLauncher.startPayByApk(activity, tn, null, mode);
		return 0;
	}
}
