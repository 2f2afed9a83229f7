/*
 * Full-screen activity that loads the "website" extra in a WebView: by GET when the "post" extra
 * is a single space, otherwise by POST with that string's bytes. A centred loading TextView is
 * shown until the first page finishes, and then the WebView replaces it.
 */
package common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/***************************************************
 * 自定义Activity切换行为
*****************************************************/
public class WebActivity extends Activity{
	
	WebView m_clWebview;
	/**
	 * Only the first onPageFinished swaps the content view, so later navigations don't call
	 * setContentView again.
	 */
	boolean m_bLoading = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//设置可以全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		//设置没标题栏(必须在setContentView之前)
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		//预加载
		m_clWebview = new WebView(this);
		m_clWebview.getSettings().setJavaScriptEnabled(true);
		//不缓存所有,总是加载
		m_clWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		//不进行自跳转
		m_clWebview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this same WebView instead of being passed to another app.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				//加载完成
				if(m_bLoading){
					//显示窗口
					setContentView(m_clWebview);
					m_clWebview.requestFocus();
					m_bLoading = false;
				}
				super.onPageFinished(view, url);
			}
		});
		//获得网址
        Intent intent = getIntent();
        String website = intent.getStringExtra("website");
        String postdata = intent.getStringExtra("post");
        //用GET方式访问
        if(postdata.equals(" ")){
        	m_clWebview.loadUrl(website);
        }
        //用POST方式访问
        else{
        	// getBytes uses the platform's default charset to encode the body.
        	m_clWebview.postUrl(website,postdata.getBytes());
        }
        //显示等待消息
        TextView clTextView = new TextView(this);
        clTextView.setText("\u52a0\u8f7d\u4e2d...");
        clTextView.setGravity(Gravity.CENTER);
		setContentView(clTextView);
	}
}
