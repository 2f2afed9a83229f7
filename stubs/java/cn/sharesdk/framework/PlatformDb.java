// Stand-in for a ShareSDK platform's account store; with no account signed in it holds nothing.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb
{
	private HashMap<String, String> data = new HashMap<String, String>();

	public String getUserId()
	{
		return data.get("userID");
	}

	public String getUserName()
	{
		return data.get("nickname");
	}

	public String getUserGender()
	{
		return data.get("gender");
	}

	public String getUserIcon()
	{
		return data.get("icon");
	}

	@Override
	public String toString()
	{
		return data.toString();
	}
}
