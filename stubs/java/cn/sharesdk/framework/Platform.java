// Stand-in for a ShareSDK platform (sign-in and sharing service). No account is signed in here:
// asking for the user fails through the listener, and a share is only kept.
package cn.sharesdk.framework;

public class Platform
{
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;

	private String name;
	private PlatformActionListener listener;
	private PlatformDb db = new PlatformDb();
	public ShareParams shared;

	Platform(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public PlatformDb getDb()
	{
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener)
	{
		this.listener = listener;
	}

	public void showUser(String account)
	{
		if (listener != null)
		{
			listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + ": no account is signed in"));
		}
	}

	/** Signing in needs the service, which is not here. */
	public void authorize()
	{
	}

	public void share(ShareParams params)
	{
		shared = params;
	}

	public static class ShareParams
	{
		public String title;
		public String text;
		public String imageUrl;
		public String url;
		public int shareType;

		public void setTitle(String title)
		{
			this.title = title;
		}

		public void setText(String text)
		{
			this.text = text;
		}

		public void setImageUrl(String imageUrl)
		{
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url)
		{
			this.url = url;
		}

		public void setShareType(int shareType)
		{
			this.shareType = shareType;
		}
	}
}
