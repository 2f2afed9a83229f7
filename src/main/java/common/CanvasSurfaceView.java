/*
 * Software-rendered game view. run() loops while m_bRun is set: it drains queued input and view
 * events into native code, lets native code draw through Draw into an off-screen bitmap, and
 * copies that bitmap to the surface unless paused. Pictures are registered once through AddPicture
 * and then drawn by the index it returns. FlipCoordinates sets a global matrix that every later
 * Draw combines with its own transform.
 */
package common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;

import java.util.ArrayList;

public class CanvasSurfaceView extends GameSurfaceView
{
	//--------------------------------------------------------------------------
	// 函数名称：CanvasSurfaceView
	// 功能描述：构造函数
	//--------------------------------------------------------------------------
	public CanvasSurfaceView(GameActivity clActivity, Handler clHandler) 
	{
		super(clActivity, clHandler);
	}

	// 后台内存缓冲图
	Bitmap  m_memBitmap = null;
	Canvas	m_memCanvas = null;

	/************************************************************************
	 *
	 * Function name	 : run
	 * Description       : 绘制线程函数
	 * Calls			 : JNIInit: JNI初始化
	 * 					 : CloseAudio: 关闭音效设备
	 *					 : JNIResetSize: 通知C/C++代码尺寸发生了变化
	 *					 : JNIInputProc: 传入输入事件到C/C++
	 *					 : JNIMainProc: 主线程循环
	 *					 : JNIUpdateProc: 更新之后的处理
	 *					 : JNIRelease: 通知C/C++释放资源
	 * Calls By			 : thread.start
	 *
	 ************************************************************************/
	public void run()
	{
		// Native code is initialised once, before the loop, with the view's current size.
		JNIInit(false, getWidth(), getHeight()); // JNI初始化
		
		while(m_bRun)
		{
			// The off-screen bitmap is built on the first pass and rebuilt whenever a size change
			// is flagged. Native code hears of the new size only in the second case, not on first
			// allocation.
			if (m_bResetSize || m_memCanvas == null)
			{
				m_memBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
				m_memCanvas = new Canvas(m_memBitmap);

				if(m_bResetSize)
				{
					JNIResetSize(getWidth(), getHeight());
				}
				m_bResetSize = false;
			}
			try
			{
				// 非暂停下，将内存的缓冲区画布变黑
				if (!m_bPaused)
				{
					// The buffer is cleared to opaque black each frame, so native draw calls start
					// from an empty image.
					m_memCanvas.drawColor(0xFF000000);
				}

				// 传入所有输入事件
				synchronized (m_clInput)
				{
					// Queued input is drained under the queue's lock and handed over in arrival
					// order, with no extra string.
					while (!m_clInput.isEmpty())
					{
						InputInfo_st event = m_clInput.removeFirst();
						JNIInputProc(event.key, event.x, event.y, event.z, null);
					}
				}

				// Events from the view group are forwarded with the event code as key, the view id
				// as x, and zero y and z.
				while(m_clActivity.ViewManager().IsHasEvent())
				{
					GameViewGroup.EventInfo_st event = m_clActivity.ViewManager().PickEvent();
					JNIInputProc(event.event, event.viewId, 0.0f, 0.0f, null);
				}

				// 主函数循环
				JNIMainProc();
				
				// 非暂停时将内存数据刷入SURFACE
				if (!m_bPaused)
				{
					// 锁定画布
					Canvas c = m_clSurfaceHolder.lockCanvas();
					// 显示缓冲图像
					c.drawBitmap(m_memBitmap, 0, 0, null);
					// 释放画布
					m_clSurfaceHolder.unlockCanvasAndPost(c);
				}
				// Runs after each frame, whether or not the frame was posted to the surface.
				JNIUpdateProc();
			}
			catch (Exception clE)
			{

			}
		}
		
		// Once the loop stops, audio is closed before native resources are released.
		CloseAudio();
		
		JNIRelease();
	}

	/**
	 * JNI: Java函数：处理从C传下来的图片数据
	 * 
	 * @param aiPixels
	 * @param iWidth
	 * @param iHeight
	 * @return 图片索引
	 */
	ArrayList<Bitmap> m_aclPictureLib = new ArrayList<Bitmap>();
	/**
	 * Indices count up from 0 in call order and no picture is ever removed from the list. For
	 * example, the third picture added returns index 2.
	 */
	public int AddPicture(int[] aiPixels, int iWidth, int iHeight) 
	{
		m_aclPictureLib.add(Bitmap.createBitmap(aiPixels, iWidth, iHeight, Bitmap.Config.ARGB_8888));

		return m_aclPictureLib.size() - 1;
	}
	
	Matrix	m_clMatrixGlobal = new Matrix();
	/**
	 * Bit 0 of attr mirrors horizontally and bit 1 vertically, by negating the scale. The local
	 * matrix moves (centerX, centerY) to the origin, rotates, scales, and then moves it to
	 * (dstX+centerX, dstY+centerY). With angle 0 and scale 1, the top-left corner lands at (dstX,
	 * dstY). setConcat applies the local transform first and the global one after it.
	 */
	public void Draw(int bitmapIndex, int dstX, int dstY, int attr, int centerX, int centerY, float angleVt, float hscale, float vscale, int r, int g, int b, int a)
	{
		if (bitmapIndex >= 0 && bitmapIndex < m_aclPictureLib.size()) 
		{
			if ((attr & 1) != 0) 
			{
				hscale = -hscale;
			}
			if ((attr & 2) != 0) 
			{
				vscale = -vscale;
			}

			Paint clPaint = new Paint();
			clPaint.setARGB(a, r, g, b);
			
			Matrix clMatrixLocal = new Matrix();
			clMatrixLocal.postTranslate(-centerX, - centerY);
			clMatrixLocal.postRotate(angleVt);	// 顺时针旋转为正
			clMatrixLocal.postScale(hscale, vscale);
			clMatrixLocal.postTranslate(centerX + dstX, centerY + dstY);

			Matrix clMatrix = new Matrix();
			clMatrix.setConcat(m_clMatrixGlobal, clMatrixLocal);
			
			m_memCanvas.drawBitmap(m_aclPictureLib.get(bitmapIndex), clMatrix, clPaint);
		}
		else
		{
			OutErrInfo("错误的图片索引");
		}
	}
	
	/**
	 * The matrix rotates by -90 and then shifts down by the view height, so (x, y) maps to (y,
	 * height - x). For example, with height 800, (0, 0) goes to (0, 800).
	 */
	public void FlipCoordinates()
	{
		m_clMatrixGlobal.reset();

		m_clMatrixGlobal.postRotate(-90);	// 顺时针旋转为正
		m_clMatrixGlobal.postTranslate(0, getHeight());
	}
}
