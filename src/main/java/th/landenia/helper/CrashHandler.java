/*
 * Catches uncaught exceptions across the app and sends each one to the server as a problem report.
 * The singleton's init stores the context and the previous default handler, then installs itself.
 * On a crash it builds a text report with device, app and user details and queues it through
 * RequestManager. It then waits briefly, finishes every cached activity, stops the BLE manager and
 * ends the process. init must run before any crash, since report uses the stored context.
 */
package th.landenia.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import th.landenia.manager.UserManager;
import th.landenia.model.RequestInfo;
import th.landenia.net.RequestManager;
import th.landenia.ble.BleManager;
import th.landenia.ble.BluetoothHelper;
import th.landenia.ui.activity.base.BaseActivity;
import th.landenia.util.DateUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler  {

    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context context;

    public CrashHandler() {

    }

    public static CrashHandler instance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;

        // Saves the previous handler before this one replaces it, so it is not lost.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    //添加错误日志
    public void report(Throwable ex) {
    	// The stack trace is written into a string so it can go into the report text.
    	StringWriter trace = new StringWriter();
    	PrintWriter traceWriter = new PrintWriter(trace);
    	ex.printStackTrace(traceWriter);
    	traceWriter.close();

    	// 上传时间
    	String uploadTime = DateUtils.nowDateTime();

    	
    	String appName = AppInfoUtil.getAppName(context);
    	String versionName = AppInfoUtil.getVersionName(context);
    	
    	String system_version = "系统版本：" + Build.VERSION.RELEASE + ";\n"; //系统版本
    	String app_name = "应用名称：" + appName + ";\n"; //应用名称
    	String app_version = "应用版本：" + versionName + ";\n"; //应用版本
    	String phone_model = "手机型号：" + Build.MODEL + ";\n"; //手机型号
    	String phone_brand = "生产厂商：" + Build.BRAND + ";\n"; //生产厂商
    	String bluetooth_status = "蓝牙状态：" + BluetoothHelper.isEnabled() + ";\n";
    	String is_support_ble = "低功耗支持：" + BluetoothHelper.isBleSupported(context) + ";\n";
    	String error_info = "错误信息：" + trace.toString();
    	
    	// Needs a current user. The report lists user id, upload time, system version, app name
    	// and version, model, brand, Bluetooth and BLE support, then the trace. It is sent with
    	// ProType 0 and a null callback, so nothing here handles the reply.
    	error_info = "用户ID：" + UserManager.getInstance().getCurrentUser().userId + ";\n" +
    							 "上传时间：" + uploadTime + ";\n" + system_version +app_name+
    	             app_version + phone_model + phone_brand +
    	             bluetooth_status+is_support_ble+error_info;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ProDesStr", error_info);
		params.put("ProType", 0);
		RequestInfo<Void> request = ApiRequests.problemsRequest(context, params, null);
		RequestManager.register(request);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        report(ex);

        try {
            // Waits 500 ms after queuing the report before tearing the app down.
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        //清理所有的activity缓存
        for (final Map.Entry<String, Activity> i : BaseActivity.activityStack
            .entrySet()) {
            // Every activity in BaseActivity.activityStack is finished before the Bluetooth
            // service stops and the process exits.
            Activity a = i.getValue();
            a.finish();
        }
        //停止蓝牙服务
        BleManager.getInstance().stop();
        
        System.exit(android.os.Process.myPid());
        defaultHandler.uncaughtException(thread, ex);
    }
}
