/*
 * Reads facts about the installed app and the running tasks, and starts other apps by package
 * name. getPackageInfo feeds getVersionName, and getAppName reads the label. On a failed lookup
 * these methods log the stack trace and return null instead of throwing. isVersionOlder compares
 * dotted version strings part by part as numbers.
 */
package th.landenia.helper;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import java.util.List;

/**
 * @ClassName: AppInfoUtil
 * @Description: 应用信息工具类
 */
public class AppInfoUtil {
    /**
     * 获取当前安装的应用程序的包信息
     *
     * @param context
     *            上下文
     */
    public static PackageInfo getPackageInfo(Context context) {
	PackageInfo packageInfo = null;
	try {
	    String packageName = context.getPackageName();
	    packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
	} catch (NameNotFoundException e) {
	    e.printStackTrace();
	}

	return packageInfo;
    }

    /**
     * 获取到最顶层的应用程序类名称
     *
     * @param context
     *            上下文
     * @param pkgName
     *            程序包名称
     */
    public static String getTopClassName(Context context, String pkgName) {
	// Scans at most 200 running tasks in the order getRunningTasks returns them. It returns the
	// top activity's class name from the first task whose top and base activities both belong to
	// pkgName, and null when none match.
	ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(200);
	int taskCount = runningTaskInfos.size();
	for (int i = 0; i < taskCount; i++) {
	    RunningTaskInfo taskInfo = runningTaskInfos.get(i);
	    ComponentName topActivity = taskInfo.topActivity;
	    ComponentName baseActivity = taskInfo.baseActivity;
	    if (topActivity.getPackageName().equals(pkgName) && baseActivity.getPackageName().equals(pkgName)) {
		return topActivity.getClassName();
	    }
	}
	return null;
    }

    public static void launchApp(Context context, String packageName, Integer action) {
	try {
	    // getLaunchIntentForPackage returns null for a package with no launch activity; the
	    // resulting exception is caught below and logged, so nothing is started. The action
	    // travels under the "push_action" extra.
	    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
	    intent.putExtra("push_action", action);
	    context.startActivity(intent);
		
        } catch (Exception e) {
	    e.printStackTrace();
	}
    }
    
    
    /**
     * 比较版本, 
     * @param version	0.4.9
     * @param version2	0.5.0
     * @return 0.4.9 < 0.5.0, true
     */
    public static boolean isVersionOlder(String version, String version2) {
	boolean flag = false;
	// The split uses an escaped dot because a bare dot in a regex matches any character. Missing
	// parts count as 0 and the first unequal part decides: "0.4.9" vs "0.5.0" stops at 4 < 5 and
	// returns true, while "1.2" vs "1.2.0" finds no difference and returns false. A non-numeric
	// part throws NumberFormatException.
	String[] first = version.split("\\.");
	String[] end = version2.split("\\.");
	int ml = Math.max(first.length, end.length);
	for (int i = 0; i < ml; i++) {
	    int x = i < first.length ? Integer.valueOf(first[i]) : 0;
	    int y = i < end.length ? Integer.valueOf(end[i]) : 0;
		if (x < y) {
		    flag = true;
		    break;
		}
		if (x > y) {
		    break;
		}
	}
	return flag;
    }
    
    public static String getAppName(Context context) {
	PackageManager pm = context.getPackageManager();
	String appName = null;
	String packageName = context.getPackageName();
	try {
	    ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
	    appName = pm.getApplicationLabel(applicationInfo).toString();
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
	return appName;
    }
    
    public static String getVersionName(Context context) {
	PackageInfo packageInfo = getPackageInfo(context);
	String appVersionName = null;
	if (packageInfo != null) {
	    appVersionName = packageInfo.versionName;
        }
	return appVersionName;
    }
}
