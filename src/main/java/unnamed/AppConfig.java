/*
 * Holds static state shared across screens: file names that FileListLoader lists, the screen size
 * that ScreenCanvas measures, and the storage roots that SetupForm offers.
 */
package unnamed;

import java.util.Vector;

public final class AppConfig
{
    public static Vector fileNames;
    public static RecordStoreHelper selectedApp;
	public static int	rootCount; 
	public static int   currentPage;
	public static int   storeType;
	public static String[] storageRoots;
	public static int screenWidth;
	public static int screenHeight;
	 
	//分辨率名字
	public static final String	resolutionNames[]={"自适应屏幕","128*160","176*208","176*220","240*320","320*240","360*640","480*800","352*416"};

	static
	{
		currentPage=0;
	    fileNames=new Vector();
		//手机厂商名称与下载方式名称，仅在此处创建
		String [] producers={"诺基亚/索爱","摩托罗拉","其他"};
		String [] downloadNames={"系统浏览器下载","软件下载"};
	}
}
