/*
 * Home screen: a pull-to-refresh list of day records under a header with the avatar and two
 * shortcut buttons. initViews builds the list, header and footer in code, adds the list to the
 * refresh layout and binds the records held by DataCache. initData then asks the server for the
 * last seven days, passing recordCallback with the request. onResume shows the avatar from
 * profile, and onHiddenChanged reloads when the need_refresh flag, which DataSyncFragment sets
 * after a sync, is true.
 */
package th.landenia.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import th.landenia.R;
import th.landenia.manager.DataCache;
import th.landenia.dao.SleepDao;
import th.landenia.dao.SportDao;
import th.landenia.image.ImageLoader;
import th.landenia.callback.ResultCallback;
import th.landenia.helper.ApiRequests;
import th.landenia.model.BLEValueInfo;
import th.landenia.model.DayRecordInfo;
import th.landenia.model.RequestInfo;
import th.landenia.ui.activity.FamilyGamesActivity;
import th.landenia.ui.activity.PhysicalTestActivity;
import th.landenia.ui.activity.UserInfoActivity;
import th.landenia.ui.fragment.base.BaseFragment;
import th.landenia.ui.adapter.ExerciseRecordAdapter;
import th.landenia.ui.widget.ImageViewCircle;
import th.landenia.ui.widget.T9ListView;
import th.landenia.ui.widget.swiperefreshlayout.SwipeRefreshLayout;
import th.landenia.ui.widget.swiperefreshlayout.OnRefreshListener;
import th.landenia.util.DateUtils;
import th.landenia.util.PrefStore;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

	/**
	 * Inflated from its own layout rather than found in the fragment view, then added to
	 * refreshLayout in initViews.
	 */
	private T9ListView listView; // 包括表头+List View+表尾
	private RelativeLayout headerView; // 表头
	private LinearLayout footerView;

	private ImageViewCircle avatarView;
	private ImageViewCircle physicalTestView; // 体能测试按钮
	private ImageViewCircle gamesView; // 游戏按钮

	private ExerciseRecordAdapter recordAdapter;
	private SportDao sportDao;
	private SleepDao sleepDao;
	private List<DayRecordInfo> records;

    SwipeRefreshLayout refreshLayout;

	public HomeFragment(Context context) {
		super(context, R.id.layout_home);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, null);

		// 调用布局初始化方法
		initViews(rootView);
		// 调用数据初始化方法
		initData();
		return rootView;
	}

	/*
	 * 初始化布局控件
	 * param rootView Fragment视图布局
	 */
	public void initViews(View rootView) {
		initRefreshLayout(rootView);

		// 初始化ListView
		listView = (T9ListView) activity.getInflater().inflate(R.layout.view_list, null);
		// 初始化表头
		headerView = (RelativeLayout) activity.getInflater().inflate(R.layout.layout_user_background, null);
		avatarView = (ImageViewCircle) headerView.findViewById(R.id.iv_user_avatar);
		avatarView.setOnClickListener(clickListener);


		physicalTestView = (ImageViewCircle) headerView.findViewById(R.id.btn_physical_test);
		physicalTestView.setOnClickListener(clickListener);

		gamesView = (ImageViewCircle) headerView.findViewById(R.id.btn_games);
		gamesView.setOnClickListener(clickListener);

		// The header and footer are added before bindRecords sets the adapter.
		listView.addHeaderView(headerView);

		// 初始化表尾
		footerView = (LinearLayout) activity.getInflater().inflate(R.layout.layout_list_footer, null);
		listView.addFooterView(footerView);

		// refreshLayout is looked up in initRefreshLayout, which must run first in initViews.
		refreshLayout.addView(listView);
		// 把数据列表视图显示出来
		bindRecords();
	}

	/*
	 * 绑定列表数据视图
	 */
	public void bindRecords() {
		// The adapter is created on the first call with the list DataCache returns; later calls
		// only notify it.
		records = DataCache.getInstance().getRecords();
		if (recordAdapter == null) {// 数据Adapter
			recordAdapter = new ExerciseRecordAdapter(getActivity(), records);
			listView.setAdapter(recordAdapter);
		} else {
			recordAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onViewClick(int id, View sender) {
		if (sender.equals(avatarView)) {
			Bundle bundle = new Bundle();
			// UserInfoActivity receives user_info_type 0 through the bundle.
			bundle.putInt("user_info_type", 0);
			activity.startActivityWithBundle(getActivity(), UserInfoActivity.class, bundle);
		} else if (sender.equals(physicalTestView)) {
			activity.startActivityWithPush(activity, PhysicalTestActivity.class);
		} else if (sender.equals(gamesView)) {
			activity.startActivityWithPush(activity, FamilyGamesActivity.class);
		}
	}

	@Override
	public void onResume() {
		// A bitmap held in profile is preferred over loading avatarUrl.
		if (profile.avatarBitmap != null) {
			avatarView.setImageBitmap(profile.avatarBitmap);
		} else {
			ImageLoader.getInstance().displayImage(profile.avatarUrl, avatarView);
		}
		// The avatar is set before super.onResume, and avatarView comes from initViews, so this
		// needs the view already built.
		super.onResume();

	}

	@Override
	public void initData() {
		sportDao = new SportDao(getActivity());
		sleepDao = new SleepDao(getActivity());
		// Runs after initViews from onCreateView, so it needs the view built first.
		loadRecords();
	}

    @Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		boolean need = (Boolean) PrefStore.getValue("need_refresh", 1);
		// Reloads only when the fragment is being shown and the flag is set; the refresh spinner
		// is turned on first.
		if (!hidden && need) {
			refreshLayout.setRefreshing(true);
			loadRecords();
		}

	}

	public void initRefreshLayout(View rootView) {
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.refresh_layout);
		// A swipe calls refreshListener, which is created with this fragment.
		refreshLayout.setOnRefreshListener(refreshListener);
	}

	OnRefreshListener refreshListener = new HomeRefreshListener(this);

	ResultCallback<List<DayRecordInfo>> recordCallback = new HomeLoadCallback(this);

	public void loadRecords() {
		Calendar calendar = Calendar.getInstance();
		// Both dates fall at noon. If today is the 10th, ed is the 10th and sd, six days back, the
		// 4th: seven days in all.
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		String ed = DateUtils.formatDate(calendar.getTimeInMillis());
		calendar.add(Calendar.DAY_OF_MONTH, -6);
		String sd = DateUtils.formatDate(calendar.getTimeInMillis());
		Map<String, Object> params = new HashMap<String, Object>();
		// UserId, ds (start date) and dt (end date) make up the request parameters.
		params.put("UserId", profile.userId);
		params.put("ds", sd);
		params.put("dt", ed);
		final RequestInfo<List<DayRecordInfo>> request = ApiRequests
				.childActiveByDateRequest(activity, params, recordCallback);
		activity.registerCallback(request);
	}

	@Override
	public void onBleValue(BLEValueInfo ex) {
	}

	/*
	 * 蓝牙连接结果
	 */
	@Override
	public void onConnectResult(boolean connected) {
		if (connected) {
			String msg = activity.getString(R.string.prompt_bluetooth_connected);
			activity.showToast(msg, R.id.layout_home);
		} else {
			String msg = activity.getString(R.string.prompt_bluetooth_not_connected);
			activity.showErrorToast(msg, R.id.layout_home);
		}
	}
}
