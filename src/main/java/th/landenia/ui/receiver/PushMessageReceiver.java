/*
 * Handles taps on JPush notifications. The extra JSON is parsed into a numeric action. If
 * AppInfoUtil finds no top activity for this package, the app is launched with that action;
 * otherwise openByPushAction opens a screen. When HomeActivity is absent from
 * BaseActivity.activityStack, that method routes the user through LoginActivity with the action as
 * an extra. Otherwise it starts the target screen in a new task, setting HomeActivity.currentTab
 * first for the tab actions.
 */
package th.landenia.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import th.landenia.helper.AppInfoUtil;
import th.landenia.helper.JsonParser;
import th.landenia.ui.activity.FamilyGamesActivity;
import th.landenia.ui.activity.HeightPredictActivity;
import th.landenia.ui.activity.HomeActivity;
import th.landenia.ui.activity.LoginActivity;
import th.landenia.ui.activity.PhysicalTestActivity;
import th.landenia.ui.activity.WeightEvaluteActivity;
import th.landenia.ui.activity.base.BaseActivity;

public class PushMessageReceiver extends BroadcastReceiver
{

	/**
	 * 在新任务中启动目标界面
	 */
	private void startTargetActivity(Context context,
			Class<?> cls)
	{
		Intent intent = new Intent(context, cls);
		// A context that is not an Activity can only start an activity with
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		context.startActivity(intent);
	}
	
	protected void openByPushAction(Context context, int pushAction)
	{
		String home_name = HomeActivity.class.getSimpleName();
		// Without HomeActivity on the stack, the action code is carried to LoginActivity under
		// "push_action" instead of opening the target screen.
		if (!BaseActivity.activityStack.containsKey(home_name))
		{
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("push_action", pushAction);
			context.startActivity(intent);
		}
		else
		{
			// Codes not listed here, such as 6, open nothing. For the HomeActivity cases the
			// static tab index is set before the start: code 1 sets 0, code 7 sets 2 and code 8
			// sets 3.
			switch (pushAction)
			{
			case 1:
				HomeActivity.currentTab = 0;
				startTargetActivity(context, HomeActivity.class);
				break;
			case 2:
				startTargetActivity(context, HeightPredictActivity.class);
				break;
			case 3:
				startTargetActivity(context, FamilyGamesActivity.class);
				break;
			case 4:
				startTargetActivity(context,WeightEvaluteActivity.class);
				break;
			case 5:
				startTargetActivity(context,PhysicalTestActivity.class);
				break;
			case 7:
				HomeActivity.currentTab = 2;
				startTargetActivity(context, HomeActivity.class);
				break;
			case 8:
				HomeActivity.currentTab = 3;
				startTargetActivity(context, HomeActivity.class);
				break;
			}
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(JPushInterface.ACTION_NOTIFICATION_OPENED))
		{
			String msg = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			int pushAction = JsonParser.parseMsgType(msg);
			
			Context cont = context.getApplicationContext();
    		String pkgName = cont.getPackageName();
    		String topActivity = AppInfoUtil.getTopClassName(cont, pkgName);
    		
    		// TextUtils.isEmpty covers both null and empty, and either one sends the action to
    		// launchApp instead of openByPushAction.
    		if (TextUtils.isEmpty(topActivity))
    		{
    			AppInfoUtil.launchApp(cont, pkgName, pushAction);
    		}
    		else
    		{
    			this.openByPushAction(context, pushAction);
    		}
		}
	}
}
