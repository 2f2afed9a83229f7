/*
 * Hosts the program's widgets at absolute positions and gives each a small integer id that all
 * other calls use to refer to it. AddView stores each view with a ViewInfo record in a map. The
 * move, show, enable, delete and text calls look the view up by id, change the record and the
 * view, and report an unknown id through OutErrInfo. onLayout reapplies every record on each
 * layout pass, so the records, not the views, decide the final state. Edit boxes push focus and
 * Done events into a locked queue, which the render loop in OpenGLSurfaceView drains through
 * IsHasEvent and PickEvent.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedList;

public class GameViewGroup extends ViewGroup{

	//控件事件
	public class EventInfo_st{
		/**
		 * Event code: the edit-box listeners queue -405 when a box gains focus and -404 when it
		 * loses focus.
		 */
		public int event;
		/**
		 * Id given by AddView; PickEvent returns 0 here when the queue is empty.
		 */
		public int viewId;
		public EventInfo_st(int newEvent,int newViewId){
			event = newEvent;
			viewId = newViewId;
		}
	}
	
	//控件基本信息
	public class ViewInfo{
		/**
		 * Left edge in this group's coordinates; the view is laid out over x to x+width and y to
		 * y+height.
		 */
		public int x = 0;
		public int y = 0;
		public int width = 0;
		public int height = 0;
		/**
		 * Stored state that onLayout copies onto the child: true gives VISIBLE and false gives
		 * INVISIBLE.
		 */
		public boolean visible = true;
		public boolean enable = true;
	}
	public class EditViewInfo extends ViewInfo{
		/**
		 * True turns off single-line mode and sets top gravity with wrapping in AddEditView.
		 */
		public boolean mulLine = false;
		public boolean number = false;
		public boolean password = false;
		/**
		 * True makes the box's background transparent and, when textSize is set, removes all
		 * padding.
		 */
		public boolean customDraw = false;
		/**
		 * Text size in pixels; 0 or less keeps the default size and default padding.
		 */
		public int textSize = 0;
	}
	
	//控件完整信息
	class ViewInfoEx{
		public View view = null;
		public ViewInfo viewInfo = null;
	}
	
	/**
	 * Last id handed out; AddView pre-increments it, so the first id is 1. It never goes down, so
	 * a deleted id is not reused.
	 */
	int m_iMaxId = 0;										//最大id号
	/**
	 * Shared between the UI-thread listeners that add events and the thread that reads them, so
	 * every access is made under a lock on this list.
	 */
	LinkedList<EventInfo_st> m_clEventList = new LinkedList<EventInfo_st>();	//事件列表
	/**
	 * Receives Command objects; both error reports and the delayed redraw are posted through it.
	 */
	Handler m_clHandler = null;								//处理消息
	/**
	 * Keyed by the same id that AddView sets on the view, which is how onLayout finds a child's
	 * record.
	 */
	HashMap<Integer,ViewInfoEx> m_clViewInfo = new HashMap<Integer,ViewInfoEx>();	//存储所有控件信息
	
	public GameViewGroup(Context context,Handler clHandler) {
		super(context);
		m_clHandler = clHandler;
		setFocusable(true);
		setFocusableInTouchMode(true);
	} 
	
	/**********************************************************************************
	  * 输出错误信息
	 **********************************************************************************/
	public void OutErrInfo(String sErrInfo){
		//创建消息
		Message clMessage = m_clHandler.obtainMessage(0,0,0,new ReportErrorCommand((Activity)getContext(), sErrInfo));
		// The Command travels as the message's obj; the constructor's context is cast to Activity
		// here, so it must be an Activity.
		m_clHandler.sendMessage(clMessage);
	}
	
	/**********************************************************************************
	  * 添加一个控件
	 **********************************************************************************/
	int AddView(View view,final ViewInfo viewInfo){
		//添加进容器
		addView(view);
		//给出Id
		ViewInfoEx viewInfoEx = new ViewInfoEx();
		viewInfoEx.view = view;
		viewInfoEx.viewInfo = viewInfo;
		// The entry is stored before setId so that the map key and the view id are the same
		// number.
		m_clViewInfo.put(++m_iMaxId, viewInfoEx);
		view.setId(m_iMaxId);
		return m_iMaxId;
	}
	
	/**********************************************************************************
	  * 移动一个控件
	 **********************************************************************************/
	void MoveView(int viewId,int x,int y,int width,int height){
		//找到控件信息
		ViewInfoEx viewInfo = m_clViewInfo.get(viewId);
		// An unknown id is reported, and the view is left as it was.
		if(viewInfo == null){
			OutErrInfo("\u6839\u636eid\u627e\u4e0d\u5230\u63a7\u4ef6\u4fe1\u606f");
			return;
		}
		//修改信息
		EditViewInfo editViewInfo = (EditViewInfo)viewInfo.viewInfo;
		// The new rectangle is written into the record, so later onLayout passes keep it instead
		// of moving the view back.
		if(editViewInfo != null){
			viewInfo.viewInfo.x = x;
			viewInfo.viewInfo.y = y;
			viewInfo.viewInfo.width = width;
			viewInfo.viewInfo.height = height;
		}
		//处理
		viewInfo.view.measure(viewInfo.viewInfo.width,viewInfo.viewInfo.height);
		// Applied at once so the view moves without waiting for the next layout pass.
		viewInfo.view.layout(viewInfo.viewInfo.x, viewInfo.viewInfo.y, viewInfo.viewInfo.x+viewInfo.viewInfo.width, viewInfo.viewInfo.y+viewInfo.viewInfo.height);
	}
	
	/**********************************************************************************
	  * 显示/隐藏一个控件
	 **********************************************************************************/
	void EnableViewVisible(int viewId,boolean visible){
		//找到控件信息
		ViewInfoEx viewInfo = m_clViewInfo.get(viewId);
		if(viewInfo == null){
			OutErrInfo("\u6839\u636eid\u627e\u4e0d\u5230\u63a7\u4ef6\u4fe1\u606f");
			return;
		}
		//修改信息
		viewInfo.viewInfo.visible = visible;
		//显示控件
		if(viewInfo.viewInfo.visible){
			// requestLayout makes onLayout run again, so the rest of the record is applied too.
			viewInfo.view.setVisibility(VISIBLE);
			viewInfo.view.requestLayout();
		}
		//隐藏
		else{
			//尝试隐藏输入法
			if(viewInfo.view.isFocused()){
				// A hidden box that still has focus would leave the soft keyboard open, so the
				// keyboard is closed first.
				InputMethodManager inputManager = (InputMethodManager)viewInfo.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if(inputManager.isActive()){
					inputManager.hideSoftInputFromWindow(viewInfo.view.getWindowToken(),0);
				}
			}
            //隐藏控件
			viewInfo.view.setVisibility(INVISIBLE);
		}
	}
	
	/**********************************************************************************
	  * 启动/禁用一个控件
	 **********************************************************************************/
	void EnableView(int viewId,boolean enable){
		//找到控件信息
		ViewInfoEx viewInfo = m_clViewInfo.get(viewId);
		// An unknown id is reported, and nothing changes.
		if(viewInfo == null){
			OutErrInfo("\u6839\u636eid\u627e\u4e0d\u5230\u63a7\u4ef6\u4fe1\u606f");
			return;
		}
		//修改信息
		viewInfo.viewInfo.enable = enable;
		//禁用
		viewInfo.view.setEnabled(viewInfo.viewInfo.enable);
	}
	
	/**********************************************************************************
	  * 删除一个控件
	 **********************************************************************************/
	void DeleteView(int viewId){
		//找到控件信息
		ViewInfoEx viewInfo = m_clViewInfo.get(viewId);
		if(viewInfo == null){
			OutErrInfo("\u6839\u636eid\u627e\u4e0d\u5230\u63a7\u4ef6\u4fe1\u606f");
			return;
		}
		//直接移除
		removeView(viewInfo.view);
		// Both the child and its record are removed; otherwise onLayout would report an unmatched
		// child or lay out a removed one.
		m_clViewInfo.remove(viewId);
	}
	
	/*********************************************************************
	 * 回调方在重新定位子窗口时调用,在自定义子窗口布局时
	 * @param change 窗口大小是否有改变
	 * @parm left 窗口矩形
	 * @parm top 窗口矩形
	 * @parm right 窗口矩形
	 * @parm bottom 窗口矩形
	*********************************************************************/
	@Override
	protected void onLayout(boolean change, int left, int top, int right, int bottom) {
		// Every child is handled, including those with an INVISIBLE record.
		final int count = getChildCount();
		//遍历重绘所有控件
		for(int i = 0;i < count;++i){
			//取得控件
			View child = getChildAt(i);
			//取得控件信息
			ViewInfoEx viewInfo = m_clViewInfo.get(child.getId());
			// A child whose id has no record is reported on every layout pass and left where it
			// is.
			if(viewInfo == null){
				OutErrInfo("\u6839\u636eid\u627e\u4e0d\u5230\u63a7\u4ef6\u4fe1\u606f");
				continue;
			}
			//显示/隐藏控件
			if(viewInfo.viewInfo.visible && child.getVisibility() != VISIBLE){
				// The record wins over any visibility set elsewhere; the view is only changed when
				// it differs, to avoid extra invalidations.
				child.setVisibility(VISIBLE);
			}
			if(!viewInfo.viewInfo.visible && child.getVisibility() != INVISIBLE){
				child.setVisibility(INVISIBLE);
			}
			//启动/禁用控件
			if(viewInfo.view.isEnabled() != viewInfo.viewInfo.enable){
				// The enabled state is copied from the record in the same way.
				viewInfo.view.setEnabled(viewInfo.viewInfo.enable);
			}
			//重定义控件
			child.measure(viewInfo.viewInfo.width,viewInfo.viewInfo.height);
			// Example: x=10, y=20, width=100, height=30 gives the rectangle (10,20)-(110,50).
			child.layout(viewInfo.viewInfo.x, viewInfo.viewInfo.y, viewInfo.viewInfo.x+viewInfo.viewInfo.width, viewInfo.viewInfo.y+viewInfo.viewInfo.height);
		}
		
		//为了防止动态画的大量控件有残留现象，延时300ms强制刷新显示
		final class RedrawViewCommand extends Command
		{
			GameViewGroup m_clGameViewGroup;
			RedrawViewCommand(GameViewGroup clGameViewGroup)
			{
				m_clGameViewGroup = clGameViewGroup;
			}
			public void Run()
			{
				m_clGameViewGroup.RedrawView();
			}
		};
		// Each layout pass queues one RedrawView call that runs 300 ms later on the handler's
		// thread.
		Message clMessage = m_clHandler.obtainMessage(0,0,0,new RedrawViewCommand(this));
		m_clHandler.sendMessageDelayed(clMessage, 300);
	}

	/*****************************************************************
	 * 重绘控件
	 ****************************************************************/
	void RedrawView()
	{
		// Asks every child, visible or not, for a fresh layout.
		final int count = getChildCount();
		for(int i = 0;i < count;++i)
		{
			//取得控件
			View child = getChildAt(i);
			//重定义控件
			child.requestLayout();
		}
	}
	
	/*********************************************************************
	  * 编辑控件
	 *********************************************************************/
	int AddEditView(EditViewInfo viewInfo){
		//创建编辑框
		EditText view = new EditTextEx(getContext());
		// Single line unless mulLine is set.
		view.setSingleLine(!viewInfo.mulLine);
		// Initial size only; onLayout later sets the real size from the record.
		view.setWidth(viewInfo.width);
		view.setHeight(viewInfo.height);
		// The keyboard shows a Done action, which the editor-action listener below turns into
		// events.
		view.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// When an explicit text size is given, the vertical padding is removed; customDraw removes
		// the horizontal padding as well.
		if(viewInfo.textSize > 0){
			if(viewInfo.customDraw){
				view.setPadding(0,0,0,0);
			}else{
				view.setPadding(view.getPaddingLeft(),0,view.getPaddingRight(),0);
			}
		}
		if(viewInfo.number){
			// Limits input to digits.
			view.setKeyListener(new DigitsKeyListener());
		}
		if(viewInfo.password){
			view.setTransformationMethod(new PasswordTransformationMethod());
		}
		// A password box keeps the password transformation set above, and a multi-line box gets
		// none.
		if(!viewInfo.mulLine && !viewInfo.password){
			view.setTransformationMethod(new SingleLineTransformationMethod());
		}
		if(viewInfo.mulLine){
			// Text wraps inside the box and starts at the top, not the vertical centre.
			view.setHorizontallyScrolling(false);
			view.setGravity(android.view.Gravity.TOP);
		}
		if(viewInfo.textSize > 0){
			// Pixel units, so the size is not scaled by screen density.
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX,viewInfo.textSize);
		}
		if(viewInfo.customDraw){
			// Colour 0 is fully transparent ARGB.
			view.setBackgroundColor(0);
		}
		//捕获焦点变化事件
		view.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				//获取焦点
				if(hasFocus){
					// Focus listeners run on the UI thread while the render thread reads the list,
					// so the lock is needed.
					synchronized (m_clEventList) {
						m_clEventList.add(new EventInfo_st(-405,view.getId()));
					}
				}
				//失去焦点
				else{
					synchronized (m_clEventList) {
						m_clEventList.add(new EventInfo_st(-404,view.getId()));
					}
				}
			}
		});
		//捕获软键盘确定事件
		view.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done queues a lose-focus and a gain-focus pair for the same box, so the reader
				// sees the edit end even though focus stays on the box.
				if(actionId == EditorInfo.IME_ACTION_DONE){
					// Locked like the focus listener, since the list is read from the game thread.
					synchronized (m_clEventList) {
						m_clEventList.add(new EventInfo_st(-404, v.getId()));
						m_clEventList.add(new EventInfo_st(-405, v.getId()));
					}
				}
				// Returning false lets TextView's own handling of the action still run.
				return false;
			}
		});
		//添加进容器
		return AddView(view,viewInfo);
	}
	
	//子类化编辑框实现点下返回键或菜单键时，等价于点下OK键
	public class EditTextEx extends EditText{
		public EditTextEx(Context context) {
			super(context);
		}
		@Override
		public boolean dispatchKeyEventPreIme(KeyEvent event) {
			// Back and Menu are caught here, before the input method can consume them.
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU){
				// Only the key release counts, so one press queues one pair of events, not two.
				if(event.getAction() == KeyEvent.ACTION_UP){
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					// Only while an input method is taking text; otherwise the key is handled as
					// usual.
					if(imm.isAcceptingText()){
						synchronized (m_clEventList) {
							m_clEventList.add(new EventInfo_st(-404, this.getId()));
							m_clEventList.add(new EventInfo_st(-405, this.getId()));
						}
						// False lets the key go on to the input method as usual.
						return false;
					}
				}
			}
			return super.dispatchKeyEventPreIme(event);
		}
	}
	
	/*****************************************************************************
	 *  设置编辑框文字
	*****************************************************************************/
	void SetEditViewText(int viewId,String text){
		//找到控件信息
		ViewInfoEx viewInfo = m_clViewInfo.get(viewId);
		// An unknown id is reported, and no text is set.
		if(viewInfo == null){
			OutErrInfo("\u6839\u636eid\u627e\u4e0d\u5230\u63a7\u4ef6\u4fe1\u606f");
			return;
		}
		//设置文字
		EditText view = (EditText)viewInfo.view;
		if(view == null){
			OutErrInfo("\u8be5\u63a7\u4ef6\u4e0d\u662f\u7f16\u8f91\u6846");
			return;
		}
		view.setText(text);
	}
	
	/*****************************************************************************
	 *  设置编辑框文字颜色
	*****************************************************************************/
	void SetEditViewColor(int viewId,int color){
		//找到控件信息
		ViewInfoEx viewInfo = m_clViewInfo.get(viewId);
		if(viewInfo == null){
			OutErrInfo("\u6839\u636eid\u627e\u4e0d\u5230\u63a7\u4ef6\u4fe1\u606f");
			return;
		}
		//设置文字颜色
		EditText view = (EditText)viewInfo.view;
		if(view == null){
			OutErrInfo("\u8be5\u63a7\u4ef6\u4e0d\u662f\u7f16\u8f91\u6846");
			return;
		}
		view.setTextColor(color);
	}
	
	/*****************************************************************************
	 * 取得编辑框文字
	 * ***************************************************************************/
	String GetEditViewText(int viewId){
		//找到控件信息
		ViewInfoEx viewInfo = m_clViewInfo.get(viewId);
		// An unknown id returns an empty string, so the caller cannot tell it apart from an empty
		// box.
		if(viewInfo == null){
			OutErrInfo("\u6839\u636eid\u627e\u4e0d\u5230\u63a7\u4ef6\u4fe1\u606f");
			return "";
		}
		//取得文字
		EditText view = (EditText)viewInfo.view;
		if(view == null){
			OutErrInfo("\u8be5\u63a7\u4ef6\u4e0d\u662f\u7f16\u8f91\u6846");
			return "";
		}
		return view.getText().toString();
	}
	
	/*****************************************************************************
	 * 触发显示软键盘的事件
	 * ***************************************************************************/
	void ActiveView(int viewId,boolean showSoftKeyboard){
		//找到控件信息
		ViewInfoEx viewInfo = m_clViewInfo.get(viewId);
		// An unknown id is reported, and nothing is focused.
		if(viewInfo == null){
			OutErrInfo("\u6839\u636eid\u627e\u4e0d\u5230\u63a7\u4ef6\u4fe1\u606f");
			return;
		}
		//触发
		viewInfo.view.requestFocus();
		//显示软键盘
		if(showSoftKeyboard){
			// For an edit box, requestFocus above has already queued a -405 event through the
			// focus listener.
			InputMethodManager inputManager = (InputMethodManager)viewInfo.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(viewInfo.view,0);
		}
	}
	
	/*****************************************************************************
	 * 是否有事件
	 ****************************************************************************/
	public boolean IsHasEvent(){
		// The answer can be out of date once the lock is released, so PickEvent handles an empty
		// queue itself.
		synchronized (m_clEventList) {
			return m_clEventList.size() != 0;
		}
	}
	
	/*****************************************************************************
	 * 提取事件
	 * ***************************************************************************/
	public EventInfo_st PickEvent(){
		// Events come out in the order they were queued.
		synchronized (m_clEventList) {
			if(m_clEventList.size() == 0){
				OutErrInfo("\u63a7\u4ef6\u533a\u6ca1\u6709\u4e8b\u4ef6\u3002");
				// For an empty queue, an error is reported and a -404 event with viewId 0 is
				// returned.
				return new EventInfo_st(-404, 0);
			}
			return m_clEventList.removeFirst();
		}
	}
}
