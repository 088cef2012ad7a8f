/*
 * Shared base for the app's screens. The constructor creates one click listener that forwards
 * every click to onViewClicked. onCreate registers the screen in a static map and then calls
 * initView and initData in that order. It also provides helpers for starting screens with the
 * push_action extra, anchored toasts, a reused progress dialog, a full-screen menu dialog, Baidu
 * authorization and finishing every registered screen.
 */
package th.landenia.ui.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaAuthorization.MediaType;
import com.baidu.frontia.api.FrontiaAuthorizationListener.AuthorizationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import th.landenia.R;
import th.landenia.T9Application;
import th.landenia.ble.BleManager;
import th.landenia.manager.UserManager;
import th.landenia.model.ClickableItemInfo;
import th.landenia.model.RequestInfo;
import th.landenia.model.UserInfo;
import th.landenia.net.RequestManager;
import th.landenia.ui.activity.ActivateBraceletActivity;
import th.landenia.ui.activity.HomeActivity;
import th.landenia.ui.widget.toast.ToastManager;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Keyed by getClass().getSimpleName(), so a second instance of the same class replaces the
     * first one's entry. finishAll and finishOtherActivities walk this map.
     */
    public static Map<String, Activity> activityStack = new HashMap<String, Activity>(); // activity栈
    /**
     * One listener per activity, also attached to every toast item built by createToastMessage.
     */
    public View.OnClickListener clickListener;
    public Resources resources;

    /**
     * Created on demand by showProgressDialog and reused while it is still showing; dialogMessage
     * points at its text view.
     */
    private AlertDialog progressDialog;
    private TextView dialogMessage;
    /**
     * Created on the first showMenuDialog call and reused after that.
     */
    private AlertDialog menuDialog;

    public static int dpToPx(Context context, int sizeInDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (sizeInDp * density + 0.5f);
    }

    public abstract void initView();

    public abstract void onViewClicked(int id, View view);

    public BaseActivity() {
        // Created in the constructor, before onCreate, so subclasses can attach it to views in
        // initView.
        clickListener = new BaseClickListener(this);
    }

    public void finishOtherActivities(Activity activity) {
        // finish only schedules destruction, so the removal in onDestroy happens after this loop
        // and does not change the map while it is being walked.
        for (Entry<String, Activity> entry : activityStack.entrySet()) {
            Activity tmpActivity = entry.getValue();
            // Uses equals, so every registered screen except the one passed in is finished;
            // passing null finishes them all.
            if (!tmpActivity.equals(activity)) {
                tmpActivity.finish();
            }
        }
    }

    public void startActivityWithPush(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Copies this screen's push_action extra, 0 when it is absent, so the value passes along
        // each screen started this way.
        int pushAction = getIntent().getIntExtra("push_action", 0);
        intent.putExtra("push_action", pushAction);
        startActivity(intent);
    }

    public void startActivityWithBundle(Context context, Class<?> cls, Bundle extra) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(extra);
        startActivity(intent);
    }

    public void jumpAfterLogin(Context context, UserInfo user) {
        // A null user also goes to HomeActivity. Only a user whose devId is null or empty goes to
        // ActivateBraceletActivity.
        if (user == null || !TextUtils.isEmpty(user.devId)) {
            startActivityWithPush(context, HomeActivity.class);
        }
        else {
            startActivityWithPush(context, ActivateBraceletActivity.class);
        }
    }

    public void showToast(String message, int anchorId) {
        // Every toast gets a display time of 2000. The current toast is dismissed first, so only
        // one shows at a time.
        ClickableItemInfo item = createToastMessage(message, 2000, anchorId);

        ToastManager.dismiss();
        ToastManager.show(item);
    }

    public void showProgressDialog(String message, boolean cancelable) {
        // While the dialog is still showing, only its text is replaced, so the several steps of
        // one request share a single dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            dialogMessage.setText(message);
        }
        else {
            progressDialog = new AlertDialog.Builder(this).create();
            progressDialog.setCanceledOnTouchOutside(false);
            // The window is set up only after show, once the AlertDialog has built its own
            // content, so the custom layout replaces that content.
            progressDialog.show();

            Window window = progressDialog.getWindow();
            WindowManager wm = getWindowManager();
            Display display = wm.getDefaultDisplay();
            int width = display.getWidth();
            // Two thirds of the screen width, so 1080 px gives 720.
            int windowWidth = 2 * width / 3;
            window.setLayout(windowWidth, LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.layout_progress);

            dialogMessage = (TextView) window.findViewById(R.id.dialog_text);
            dialogMessage.setText(message);
        }
        // Applied on both paths, so a later call can change whether Back cancels a dialog that is
        // already showing.
        progressDialog.setCancelable(cancelable);
    }

    public <T> void registerCallback(RequestInfo<T> requestInfo) {
        RequestManager.register(requestInfo);
    }

    public String getTrimmedText(TextView textView) {
        // Whitespace at either end is removed, so a field holding only spaces gives the empty
        // string.
        return textView.getText().toString().trim();
    }

    /**
     * Empty by default; onCreate calls it right after initView.
     */
    public void initData() {
    }

    public void showErrorToast(String errorMsg, int anchorId) {
        ClickableItemInfo item = createToastMessage(errorMsg, 2000, anchorId);

        ToastManager.dismiss();
        // Same as showToast except the item goes to ToastManager.showError.
        ToastManager.showError(item);
    }

    public <T> void unregisterCallback(RequestInfo<T> requestInfo) {
        RequestManager.unregister(requestInfo);
    }

    public FragmentTransaction beginFragmentTransaction(boolean ifAnimation) {
        FragmentTransaction fft = getSupportFragmentManager().beginTransaction();
        if (ifAnimation) {
            // Uses the platform's slide animations only when asked; otherwise the transaction has
            // no custom animation.
            fft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        return fft;
    }

    public LayoutInflater getInflater() {
        return (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void pauseBriefly() {
        try {
            // Blocks whatever thread calls it for 50 ms; an interrupt ends the wait early and is
            // only printed.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private ClickableItemInfo createToastMessage(String message, int interval, int anchorId) {
        ClickableItemInfo item = new ClickableItemInfo();
        // Carries the text in title, the display time in position and the anchor view id in
        // iconRes, along with this activity and the shared click listener.
        item.activity = this;
        item.title = message;
        item.position = interval;
        item.iconRes = anchorId;
        item.clickListener = clickListener;
        return item;
    }

    public void finishAll() {
        for (Entry<String, Activity> entry : activityStack.entrySet()) {
            Activity activity = entry.getValue();
            activity.finish();
        }
    }

    /**
     * 退出应用（首页菜单和设置页）
     */
    public void exitApp() {
        // 清理用户信息
        UserManager.getInstance().setCurrentUser(null);
        // 清理蓝牙扫描和连接资源
        BleManager.getInstance().stop();
        // 退出
        finishAll();
        System.exit(android.os.Process.myPid());
    }

    /**
     * 百度授权（登录页和设置页）：Frontia未就绪时先初始化
     */
    public void authorizeBaidu(AuthorizationListener listener) {
        // When Frontia is not ready, this call only initializes it and does not authorize, so
        // listener is never called on this path.
        if (!T9Application.baiduReady) {
            Frontia.init(getApplicationContext(), "YOUR_BAIDU_API_KEY");
        } else {
            FrontiaAuthorization authorization = Frontia.getAuthorization();
            ArrayList<String> scopes = new ArrayList<String>();
            // Requests the basic and netdisk scopes together.
            scopes.add("basic");
            scopes.add("netdisk");

            // 进行百度授权
            authorization.authorize(this, MediaType.BAIDU.toString(), scopes, listener);
        }
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus or the focused view has no window token.
        View view = getCurrentFocus();
        if (view != null) {
            IBinder token = view.getWindowToken();
            if (token != null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(token, 0);
            }
        }
    }

    public void dismissMenuDialog() {
        // Dismissing keeps the instance, so the next showMenuDialog reuses it.
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each screen makes its fragments itself, with itself as their context: the system can't
        // rebuild them from saved state (after a rotation or process restore), so none is restored
        super.onCreate(null);
        // Registered before initView and initData run, so the screen is already in the map while
        // its views are being built.
        activityStack.put(this.getClass().getSimpleName(), this);
        // Cached here so subclasses can read resources in initView and later.
        resources = getResources();

        // The order matters: initData, including the one in BaseAnalysisActivity, uses views that
        // initView must already have found.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // only this instance: a newer one of the same class keeps its entry
        activityStack.values().remove(this);
        super.onDestroy();
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog has been shown yet, so callbacks can call it
        // unconditionally.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showMenuDialog(View view) {
        if (menuDialog == null) {
            // Back and outside touches cannot close it; within this class only dismissMenuDialog
            // does.
            menuDialog = new AlertDialog.Builder(this).create();
            menuDialog.setCancelable(false);
            menuDialog.setCanceledOnTouchOutside(false);
        }
        menuDialog.show();

        Window window = menuDialog.getWindow();
        // The view, drop animation and full-screen size are applied on every show, so each call
        // can pass a different view.
        window.setContentView(view);
        window.setWindowAnimations(R.style.animation_drop);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

}
