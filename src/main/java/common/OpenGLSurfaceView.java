/*
 * Runs the render thread: it sets up EGL on this view's surface holder, calls JNIInit with the
 * view size, then loops while m_bRun is set. Each pass applies a pending resize, drains the queued
 * input (recreating the window surface when key -402 arrives), feeds GameViewGroup events to
 * JNIInputProc, calls JNIMainProc, swaps buffers and calls JNIUpdateProc. When a swap fails, it
 * posts a ResumeSurfaceCommand to the handler and blocks until that command calls Finish. On exit
 * it calls CloseAudio and JNIRelease, then tears down EGL.
 */
package common;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class OpenGLSurfaceView extends GameSurfaceView {
	
	/**
	 * These EGL handles are shared by InitEGL, ReloadEGLSurface and ReleaseEGL.
	 */
	EGL10 m_clEgl = null;
	EGLDisplay m_clEglDisplay = null;
	EGLSurface m_clEglSurface = null;
	EGLContext m_clEglContext = null;
	EGLConfig m_clEglConfig = null;
	
	public OpenGLSurfaceView(GameActivity activity,Handler handler)
	{
		super(activity,handler);
		//设置OpenGL属性
		m_clSurfaceHolder.setFormat(PixelFormat.RGBA_8888);
	}
	
	/**********************************************************************************
	 * 线程主过程
	 **********************************************************************************/
	public void run()
	{			
		//***************EGL核心部分 start****************//
		//初始化EGL
		if(InitEGL())
		{	
			//故事初始化
			JNIInit(true,getWidth(),getHeight());
		}
		else
		{
			// A failed setup releases whatever parts were created and ends the thread; JNIInit is
			// not called.
			ReleaseEGL();
			return;
		}
		//***************EGL核心部分 end*******************//
		
		//游戏主循环
		while(m_bRun)
		{
			//重设分辨率大小
			if(m_bResetSize)
			{
				// The flag is cleared only after JNIResetSize, so a resize flagged during the call
				// can be overwritten by this clear.
				Log.i("MainLogic", "ResetSize "+getWidth()+","+getHeight());
				JNIResetSize(getWidth(),getHeight());
				m_bResetSize = false;
			}
			
			//***************游戏核心部分 start****************//
			try
			{
				//输入处理
				synchronized (m_clInput) {
					// The whole batch is handled while the lock is held, so threads adding input
					// wait until every item has gone through JNIInputProc.
					while(!m_clInput.isEmpty()){
						//取出输入
						InputInfo_st input = m_clInput.removeFirst();
						//程序回到前台
						if(input.key == -402){
							//重设EGL屏幕
							ReloadEGLSurface();
						}
						//处理其他输入
						JNIInputProc(input.key,input.x,input.y,input.z,input.infoEx);
					}
				}
				//事件处理
				while(m_clActivity.ViewManager().IsHasEvent()){
					// A view event reaches JNIInputProc with its code as the key, the view id as
					// x, zero for y and z, and null extra data.
					GameViewGroup.EventInfo_st event_st = m_clActivity.ViewManager().PickEvent();
					JNIInputProc(event_st.event,event_st.viewId,0,0,null);
				}
				//故事主体
				JNIMainProc();
				
				//***************EGL核心部分 start****************//
				//绘图
				if(!m_bPaused && !m_clEgl.eglSwapBuffers(m_clEglDisplay, m_clEglSurface))
				{
					// The swap is skipped while paused because && stops at the first operand, so a
					// failure is only seen when not paused.
					Log.i("MainLogic", "Fail To Draw,Try To Resume Surface.");
					//创建消息
					final class ResumeSurfaceCommand extends WaitCommand
					{
						/**
						 * Runs on the handler's thread; Finish wakes the render thread blocked in
						 * WaitFinish.
						 */
						public void Run()
						{
							m_clActivity.ResumeSurface();
							//通知完成
							super.Finish();
						}
					};
					// The render loop stops here until ResumeSurface has run, so it does not draw
					// to a surface that is being restored.
					ResumeSurfaceCommand command = new ResumeSurfaceCommand();
					Message clMessage = m_clHandler.obtainMessage(0,0,0,command);
					m_clHandler.sendMessage(clMessage);
					//等待命令处理完成
					command.WaitFinish();
				}
				//***************EGL核心部分 end*******************//
				
				//故事其他更新
				JNIUpdateProc();
			}
			catch(Exception e)
			{
			}
			//***************游戏核心部分 end****************//
		
		}
		// JNIRelease runs before ReleaseEGL, while the context is still current.
		CloseAudio();
		//故事释放
		JNIRelease();
		//***************EGL核心部分 start****************//
		ReleaseEGL();
		//***************EGL核心部分 end*******************//
	}
	
	
	/**********************************************************************************
	 * 初始化EGL
	 **********************************************************************************/
	private boolean InitEGL()
	{
		// Any failed step sets this to false, and the nested else branches skip every later step.
		boolean bResult = true;
		
		//获取EGL对象
		m_clEgl = (EGL10)EGLContext.getEGL();
		//获取显示设备
		m_clEglDisplay = m_clEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if(EGL10.EGL_NO_DISPLAY == m_clEglDisplay){
			OutErrInfo("m_clEglGetDisplay() failed");
			bResult = false;
		}
		//初始化EGL
		else{
			// eglInitialize fills this with the major and minor EGL version.
			int m_clEglVersions[] = new int[2];
			if(m_clEgl.eglInitialize(m_clEglDisplay, m_clEglVersions))
			{
				Log.d("EGL","EGL version = " + m_clEglVersions[0] + '.' + m_clEglVersions[1]);
				//选择配置
				int[] attrList = {
					EGL10.EGL_SURFACE_TYPE,      EGL10.EGL_WINDOW_BIT,
					EGL10.EGL_RED_SIZE,          8,
					EGL10.EGL_GREEN_SIZE,        8,
					EGL10.EGL_BLUE_SIZE,         8,
					EGL10.EGL_DEPTH_SIZE,        16,
					EGL10.EGL_STENCIL_SIZE,      8,
					EGL10.EGL_NONE
				};
				// Asks for at most one window-surface config with 8-bit RGB, a 16-bit depth buffer
				// and an 8-bit stencil buffer; numConfig 0 means none matched.
				EGLConfig[] configList = new EGLConfig[1];
				int[] numConfig = new int[1];
				if(!m_clEgl.eglChooseConfig(m_clEglDisplay, attrList, configList,1, numConfig) || numConfig[0] <= 0)
				{
					OutErrInfo("m_clEglChooseConfig() failed");
					bResult = false;
				}
				else
				{
					m_clEglConfig = configList[0]; 
					//创建上下文
					m_clEglContext = m_clEgl.eglCreateContext(m_clEglDisplay, m_clEglConfig, EGL10.EGL_NO_CONTEXT, null);
					if(EGL10.EGL_NO_CONTEXT == m_clEglContext){
						OutErrInfo("m_clEglCreateContext() failed");
						bResult = false;
					}
					//创建表面
					else{
						// The window surface is tied to this view's holder, whose format the
						// constructor set to RGBA_8888.
						m_clEglSurface = m_clEgl.eglCreateWindowSurface(m_clEglDisplay, m_clEglConfig, getHolder(), null);
						if(EGL10.EGL_NO_SURFACE == m_clEglSurface){
							OutErrInfo("m_clEglCreateWindowSurface() failed");
							bResult = false;
						}
						//设置为当前
						else{
							if(!m_clEgl.eglMakeCurrent(m_clEglDisplay, m_clEglSurface, m_clEglSurface, m_clEglContext)){
								OutErrInfo("m_clEglMakeCurrent() failed");
								bResult = false;
							}
						}
					}
				}
			}
			else
			{
				OutErrInfo("m_clEglInitialize() failed");
				bResult = false;
			}
		}
		
		return bResult;
	}
	
	/**********************************************************************************
	 * 释放EGL
	 **********************************************************************************/
	private void ReleaseEGL()
	{
		// Every handle is checked, so this also works after a partial InitEGL; the surface and
		// context are unbound before they are destroyed.
		if(m_clEgl != null){
			if(m_clEglDisplay != null && EGL10.EGL_NO_DISPLAY != m_clEglDisplay){
				m_clEgl.eglMakeCurrent(m_clEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				if(m_clEglSurface != null && EGL10.EGL_NO_SURFACE != m_clEglSurface){
					m_clEgl.eglDestroySurface(m_clEglDisplay, m_clEglSurface);
					m_clEglSurface = null;
				}
				
				if(m_clEglContext != null && EGL10.EGL_NO_CONTEXT != m_clEglContext){
					m_clEgl.eglDestroyContext(m_clEglDisplay, m_clEglContext);
					m_clEglContext = null;
				}
				m_clEgl.eglTerminate(m_clEglDisplay);
				m_clEglDisplay = null;
			}
			m_clEgl = null;
		}
	}
	
	/**********************************************************************************
	 * 重设EGL屏幕
	 **********************************************************************************/
	void ReloadEGLSurface(){
		//释放表面
		if(m_clEglDisplay != null){
			// The old surface is unbound before it is destroyed; the context is kept, and only the
			// surface is replaced.
			m_clEgl.eglMakeCurrent(m_clEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			if(m_clEglSurface != null && EGL10.EGL_NO_SURFACE != m_clEglSurface){
				m_clEgl.eglDestroySurface(m_clEglDisplay, m_clEglSurface);
				m_clEglSurface = null;
			}
    	}
		//创建表面
		m_clEglSurface = m_clEgl.eglCreateWindowSurface(m_clEglDisplay, m_clEglConfig, getHolder(), null);
		if(EGL10.EGL_NO_SURFACE == m_clEglSurface){
			OutErrInfo("m_clEglCreateWindowSurface() failed");
		}
		//设置为当前
		else{
			if(!m_clEgl.eglMakeCurrent(m_clEglDisplay, m_clEglSurface, m_clEglSurface, m_clEglContext)){
				OutErrInfo("m_clEglMakeCurrent() failed");
			}
		}
	}
}
