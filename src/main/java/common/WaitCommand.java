package common;

import java.util.concurrent.atomic.AtomicBoolean;

//等待命令执行完毕
public abstract class WaitCommand extends Command{
	
	/**
	 * Also used as the monitor, so Finish and WaitFinish must lock this same object.
	 */
	AtomicBoolean m_bFinish = new AtomicBoolean(false);
	
	/**********************************************************************************
	 * 告诉调用者，处理已经完毕,必须在Run函数中手动调用
	 **********************************************************************************/
	protected void Finish()
	{
		synchronized(m_bFinish)
		{
			m_bFinish.set(true);
			m_bFinish.notifyAll();//唤醒全部线程
		}
	}
	/**********************************************************************************
	 * 等待处理完毕
	 **********************************************************************************/
	public void WaitFinish()
	{
		try
		{
			//等待处理结束
			synchronized(m_bFinish)
			{
				// A Finish that ran before the wait is seen through the flag, so the waiter does
				// not block forever; after a spurious wakeup it waits again.
				while(m_bFinish.get() != true)
				{
					m_bFinish.wait();
				}
			}
		}
		catch(Exception e)
		{
		}
	}       
}
