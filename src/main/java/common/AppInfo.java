package common;

/**
 * Plain holder for one application's icon and version data; fields are package-private, so only
 * code in this package fills or reads them.
 */
public class AppInfo
{
	int []	pixels;		// 图标数据: RGBA
	int 	width;		// 图标宽度
	int 	height;		// 图标高度

	String 	name;		// i18N语言对应的程序名称
	String 	packageName;// 应用程序包名
	String 	versionName;// 版本号名称
	int		versionCode;// 版本号代码
}
