/*
 * A Command that, when run, replaces the activity's whole content with a TextView showing a fixed
 * prefix followed by the error text.
 */
package common;

import android.app.Activity;
import android.widget.TextView;

public class ReportErrorCommand extends Command{
	Activity m_clActivity = null;
	String m_clErrInfo;
	
	ReportErrorCommand(Activity activity,String errInfo){
		super();
		m_clActivity = activity;
		m_clErrInfo = errInfo;
	}
	public void Run(){
		//在主线程汇报错误信息
		TextView clTextView = new TextView(m_clActivity);
		clTextView.setText("\u51fa\u73b0\u81f4\u547d\u9519\u8bef!\r\n"+m_clErrInfo);
		m_clActivity.setContentView(clTextView);
	}
}
