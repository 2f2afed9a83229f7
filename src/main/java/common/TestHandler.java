/*
 * Runs each message's obj as a Command on this handler's looper, so every message sent here must
 * carry a Command.
 */
package common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

//处理OpenGL线程传来的消息
public class TestHandler extends Handler {
	
	Activity m_clActivity = null;
	
	TestHandler(Activity clActivity){
		super();
		m_clActivity = clActivity;
	}
	
	public void handleMessage(Message msg)
	{
      Command clCommand = (Command)msg.obj;
      clCommand.Run();
      super.handleMessage(msg);
 	}
}
