// Stand-in for the ShareSDK sign-in and sharing service (not part of this project, and no account
// or social network can be reached here). It keeps one Platform per name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK
{
	private static HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context)
	{
	}

	public static void stopSDK(Context context)
	{
		platforms.clear();
	}

	public static Platform getPlatform(String name)
	{
		Platform platform = platforms.get(name);
		if (platform == null)
		{
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}
}
