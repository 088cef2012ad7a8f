/*
 * Shows a coloured banner at the top of an activity's content view, or at the height of the anchor
 * view when that view is showing. showBanner removes any current banner, builds the new one, adds
 * it on the next turn of the main loop and schedules its removal; the static banner field is the
 * single shared slot that every call reads and clears.
 */
package th.landenia.ui.widget.toast;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import th.landenia.model.ClickableItemInfo;

/**
 * 顶部提示条: the message is laid over the view whose id is item.iconRes, or over the top of the
 * screen when that view is not in the current layout. One banner at a time; UI thread only.
 */
public class ToastManager {

    private static TextView banner;

    public static void show(ClickableItemInfo item) {
        showBanner(item, Color.parseColor("#E0339966"));
    }

    public static void showError(ClickableItemInfo item) {
        showBanner(item, Color.parseColor("#E0CC3333"));
    }

    public static void dismiss() {
        if (banner != null) {
            ViewGroup parent = (ViewGroup) banner.getParent();
            if (parent != null) {
                parent.removeView(banner);
            }
            banner = null;
        }
    }

    private static void showBanner(ClickableItemInfo item, int color) {
        dismiss();
        Activity activity = item.activity;
        // Without a content view, a plain short Toast with the title is shown instead.
        final ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        if (root == null) {
            Toast.makeText(activity, item.title, Toast.LENGTH_SHORT).show();
            return;
        }

        final TextView view = new TextView(activity);
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setText(item.title);
        // A tap on the banner runs item.clickListener.
        view.setOnClickListener(item.clickListener);

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        View anchor = activity.findViewById(item.iconRes);
        // An anchor at y 300 in the window with the content at y 75 gives a top margin of 225; a
        // negative difference is clamped to 0.
        if (anchor != null && anchor.isShown()) {
            int[] anchorPos = new int[2];
            int[] rootPos = new int[2];
            anchor.getLocationInWindow(anchorPos);
            root.getLocationInWindow(rootPos);
            params.topMargin = Math.max(0, anchorPos[1] - rootPos[1]);
        }
        // Added once the current event is handled: BaseClickListener dismisses after each click,
        // and a banner shown by that click must stay.
        root.post(new Runnable() {
            @Override
            public void run() {
                // Removes any banner that was added between scheduling this and running it.
                dismiss();
                root.addView(view, params);
                banner = view;
            }
        });

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // item.position is the delay in milliseconds; the identity check stops an older
                // timer from removing a newer banner.
                if (banner == view) {
                    dismiss();
                }
            }
        }, item.position);
    }
}
