/*
 * Base for fragments that work with the BLE device. View clicks reach onViewClick through one
 * shared clickListener. The fragment registers itself with BleManager.setListener when built with
 * a context, on resume while visible, and whenever it is shown again, so the most recently shown
 * fragment gets the BLE callbacks. Connection results and timeouts are reported through the host
 * BaseActivity. Use the two-argument constructor before touching activity, bleTimeout or profile,
 * because the no-argument one leaves them null.
 */
package th.landenia.ui.fragment.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import th.landenia.ble.BleManager;
import th.landenia.ble.TimeoutTimer;
import th.landenia.manager.UserManager;
import th.landenia.callback.BleCallback;
import th.landenia.callback.BleListener;
import th.landenia.model.UserInfo;
import th.landenia.R;
import th.landenia.ui.activity.base.BaseActivity;

/**
 * 基础Fragment类
 */
public abstract class BaseFragment extends Fragment implements BleListener
{
	/**
	 * One instance is shared by every view a subclass wires up, and it forwards each click to
	 * onViewClick with the view's id.
	 */
	public View.OnClickListener clickListener;
	public BaseActivity activity;
	public TimeoutTimer bleTimeout;
	public UserInfo profile;
	
	BleCallback connectCallback;
	
	public BaseFragment()
	{
		clickListener = new FragmentClickListener(this);
		connectCallback = new FragmentConnectCallback(this);
	}
	
	/**
	 * The context is cast, so it must be a BaseActivity. The timer reports to connectCallback
	 * under timeoutId, and FragmentConnectCallback also uses that id as the anchor view for its
	 * toast.
	 */
	public BaseFragment(Context context, int timeoutId)
	{
		this();
		
		activity = (BaseActivity)context;
		bleTimeout = new TimeoutTimer();
		bleTimeout.setup(connectCallback, timeoutId);
		BleManager.getInstance().setListener(this);
		
		//读取Profile
		profile = UserManager.getInstance().getCurrentUser();
	}
	
	public void initData()
	{
		
	}
	
	/**
	 * View的点击事件
	 * @param id 点击View的Id
	 * @param view 点击的View
	 */
	public void onViewClick(int id, View view)
	{
		
	}
	
	/** 
	 * 显示连接结果 
	 * @param isSuccess 是否连接成功 
	 * @param anchorId 提示条所在View的Id
	 */  
	public void showConnectState(boolean isSuccess, int anchorId)
	{
		if (isSuccess)
		{
			String connected = activity.getString(R.string.ble_connected);
			activity.showToast(connected, anchorId);
		}
		else
		{
			String failed = activity.getString(R.string.ble_connect_failed);
			activity.showErrorToast(failed, anchorId);
		}
	}

	/** 保证蓝牙已经连接，如未连接则返回false并尝试建立连接 */
	public boolean ensureBleConnected()
	{
		boolean isConnected = true;
		// This returns false whenever BleManager.connected is unset, right after starting a
		// reconnect, so callers must stop on false rather than wait for the result here.
		if (!BleManager.connected)
		{
			//未连接，建立连接
			this.reconnect();
			isConnected = false;
		}
		return isConnected;
	}	
	
	public void reconnect()
	{
		BleManager.getInstance().connectFirstDevice();
	}	

	/** 返回界面时（如从分析页返回），正在显示的Fragment重新接收蓝牙数据 */
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Hidden fragments skip this step, so returning from another screen gives the BLE data
		// back only to the fragment on display.
		if (!isHidden())
		{
			BleManager.getInstance().setListener(this);
		}
	}
	
	/** Fragment界面状态变更时触发的事件 */
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		
		if (!hidden)
		{
			BleManager.getInstance().setListener(this);
		}
	}	
}
