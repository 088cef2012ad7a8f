/*
 * Process-wide setup that runs once before any screen opens. It opens preference storage, installs
 * the crash handler, then starts Frontia and records in baiduReady whether that start succeeded.
 */
package th.landenia;

import android.app.Application;

import com.baidu.frontia.Frontia;

import th.landenia.helper.CrashHandler;
import th.landenia.util.PrefStore;

public class T9Application extends Application {

	/**
	 * 百度Frontia是否初始化成功
	 */
	public static boolean baiduReady;

	@Override
	public void onCreate() {
		super.onCreate();
		PrefStore.init(this);
		CrashHandler.instance().init(this);
		baiduReady = Frontia.init(this, "YOUR_BAIDU_API_KEY");
	}
}
