/*
 * Drives the health-tool screens end to end: each test signs in through HomeTest.signIn, opens a
 * screen from the home arc menu, fills its fields and checks what the app shows once the backend
 * has answered. Fields are set with type and click, wheel pickers are turned inside the latest
 * dialog, and results are read from the latest dialog or from the dataset behind the first shown
 * b_2 in the window. The sport and sleep tests first upload known days with HomeTest.upload, then
 * poll with waitUntil because answers arrive on background threads.
 */
package th.landenia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.a.b_2;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import th.landenia.ui.activity.HeightChartActivity;
import th.landenia.ui.activity.HeightPredictActivity;
import th.landenia.ui.activity.HomeActivity;
import th.landenia.ui.activity.SleepAnalysisActivity;
import th.landenia.ui.activity.SportAnalysisActivity;
import th.landenia.ui.activity.WeightEvaluteActivity;
import th.landenia.ui.widget.spinnerwheel.AbstractWheel;
import th.landenia.util.DateUtils;

public class HealthToolsTest extends JobTestBase {

    @Test
    public void weightEvaluationShowsTheServersVerdict() {
        // Arc item 0 leads to the weight screen; its field starts at 28, the weight signIn
        // registers for the child.
        WeightEvaluteActivity w = open(HomeTest.signIn(), 0, WeightEvaluteActivity.class);
        assertEquals("28", text(w, R.id.weight_input));
        // An empty weight must be rejected on screen before any result dialog is involved.
        type(w, R.id.weight_input, "");
        click(w, R.id.weight_submit);
        assertTrue(shows(w, "请输入体重"));

        // Wheel index 5 must land on 12 in the age field, the age the reference figures below are
        // for.
        pickFromWheel(w, R.id.weight_age, R.id.age_wheel, 5, R.id.age_confirm);
        assertEquals("12", text(w, R.id.weight_age));
        click(w, R.id.weight_female);
        click(w, R.id.rdo_city);
        // girls of 12 in a city: 41 kg standard, normal from 36.9 to 45.1 (elsewhere 35.1 to 42.8)
        String[][] cases = {
                { "30", "体重偏轻", "建议：建议增加优质蛋白和主食，保证一日三餐规律\n\n体重过轻的危害：体重过轻会影响生长发育和抵抗力" },
                { "44", "体重正常", "" },
                { "50", "体重偏重", "建议：建议少吃高糖高脂食物，每天运动一小时\n\n体重偏重的危害：体重超标会增加心血管和代谢疾病的风险" } };
        // With the ranges above, 30 falls under 36.9, 44 inside 36.9 to 45.1, and 50 over 45.1;
        // the normal case expects empty advice text.
        for (String[] c : cases) {
            type(w, R.id.weight_input, c[0]);
            click(w, R.id.weight_submit);
            // dialogText re-reads the latest dialog on every poll, so the result dialog that
            // appears once the answer arrives is picked up; until then the title may be null or
            // stale.
            waitUntil(c[1], () -> c[1].equals(dialogText(R.id.weight_result_title)));
            assertEquals(c[2], dialogText(R.id.weight_result_content));
        }
    }

    @Test
    public void heightPredictionDrawsTheCurveAndAdvice() {
        // Arc item 1 leads to height prediction.
        HeightPredictActivity h = open(HomeTest.signIn(), 1, HeightPredictActivity.class);
        type(h, R.id.heightInput, "");
        click(h, R.id.heightPredictButton);
        assertTrue(shows(h, "请输入身高"));
        // The height is checked before the age: with 130 typed and the age cleared, only the age
        // message can appear.
        type(h, R.id.heightInput, "130");
        type(h, R.id.twPredictAge, "");
        click(h, R.id.heightPredictButton);
        assertTrue(shows(h, "请选择年龄"));

        pickFromWheel(h, R.id.twPredictAge, R.id.wheel, 7, R.id.wheelConfirm);
        click(h, R.id.heightPredictSelectT);
        click(h, R.id.rdo_country);
        click(h, R.id.heightPredictButton);
        // Submitting asks for the chart screen, which startNext builds from the intent the app
        // sent.
        HeightChartActivity chart = startNext(HeightChartActivity.class);
        org.a.b.e data = ((org.a.a.d) find(chart.getWindow().getDecorView(), b_2.class).getChart()).getDataset();
        // The projected curve must sit between two other series, so the dataset holds exactly
        // three.
        assertEquals(3, data.getSeriesCount());
        org.a.b.f projected = data.getSeriesAt(1);
        // Seven items from x 12, the first at y 130, the height typed above.
        assertEquals(7, projected.getItemCount());
        assertEquals(12, projected.getX(0), 0);
        assertEquals(130, projected.getY(0), 0.01);
        assertEquals(143.46, projected.getY(6), 0.01); // a city girl's z-score of -3.12 kept to 18
        assertTrue(data.getSeriesAt(0).getY(0) < data.getSeriesAt(2).getY(0)); // low line under the high one
        assertEquals("标准 偏高", projected.getTitle() + " " + data.getSeriesAt(2).getTitle());
        // These texts are read from the latest dialog, not from the chart activity's own views.
        assertEquals("建议保证充足睡眠和均衡营养，多做跳跃运动，必要时咨询儿科医生", dialogText(R.id.twHeightSuggestion));
        assertEquals("身材矮小会影响孩子的自信心和运动能力", dialogText(R.id.twHeightHarm));
    }

    @Test
    public void sportAnalysisPagesWeeksAndDays() {
        HomeActivity home = HomeTest.signIn();
        // Today: 5400 s (1.5 h), 4321 steps, 2500 m, 150 kcal and one sleep item of 90 minutes;
        // yesterday: 2 h and 240 kcal with no sleep; seven days ago: 60 kcal, which lands on
        // today's weekday in the previous week.
        HomeTest.upload(home, 0, 5400, 4321, 2500, 150, 2, 90);
        HomeTest.upload(home, 1, 7200, 777, 3000, 240);
        HomeTest.upload(home, 7, 3600, 999, 800, 60);
        // Started by hand rather than through open, so the controller is kept for the recreate
        // below.
        HomeTest.openArcMenu(home).getChildAt(2).performClick();
        ActivityController<SportAnalysisActivity> screen = Robolectric.buildActivity(SportAnalysisActivity.class,
                next(SportAnalysisActivity.class)).setup();
        SportAnalysisActivity s = screen.get();
        // Today's index in the week: whole days since the week start, e.g. 2 days and 10 hours
        // past it gives 2.
        int today = (int) ((System.currentTimeMillis() - DateUtils.getWeekStart(System.currentTimeMillis())) / HomeTest.DAY);
        // weekY stays -1 until a b_2 is shown, so this one poll covers both the chart appearing
        // and the data arriving.
        waitUntil("this week", () -> weekY(s, today) == 150);
        assertEquals(7, weekSeries(s).getItemCount());
        click(s, R.id.analysis_week_previous);
        // The same weekday index now holds the 60 kcal uploaded seven days ago.
        waitUntil("last week", () -> weekY(s, today) == 60);
        long monday = DateUtils.getWeekStart(System.currentTimeMillis()) - 7 * HomeTest.DAY;
        // Built with the app's own DateUtils, so the check follows the app's date format rather
        // than a fixed string.
        assertEquals(DateUtils.formatSlashDate(monday) + " - " + DateUtils.formatSlashDate(monday + 6 * HomeTest.DAY),
                text(s, R.id.analysis_week_date));

        click(s, R.id.analysis_switch);
        assertTrue(shows(s, "运动日分析"));
        // Both percents match kcal over 300: 150 / 300 = 50% today, 240 / 300 = 80% yesterday.
        assertEquals("1.5　h|4321|150　kcal|50%|运动量不足", dayView(s));
        click(s, R.id.analysis_day_previous);
        waitUntil("yesterday", () -> dayView(s).equals("2　h|777|240　kcal|80%|运动量充足"));

        screen.recreate(); // turned on its side: the screen makes its pages again, on today's
        // screen.get() now returns the new activity, whose day page starts again at today.
        waitUntil("today", () -> dayView(screen.get()).equals("1.5　h|4321|150　kcal|50%|运动量不足"));
    }

    @Test
    public void sleepAnalysisPagesWeeksAndDays() {
        HomeActivity home = HomeTest.signIn();
        // Sleep items of 60, 90 and 120 minutes make 4.5 h, and 28 × 0.95 × 4.5 = 119.7; the sport
        // values only have to be present.
        HomeTest.upload(home, 0, 60, 1, 1, 1, 1, 60, 2, 90, 3, 120);
        // Yesterday's single 600-minute item is 10 h, the figure that earns the normal-sleep
        // message below.
        HomeTest.upload(home, 1, 60, 1, 1, 1, 3, 600);
        // Seven days ago: 180 minutes, so 28 × 0.95 × 3 = 79.8 on last week's same weekday.
        HomeTest.upload(home, 7, 60, 1, 1, 1, 2, 180);
        SleepAnalysisActivity s = open(home, 3, SleepAnalysisActivity.class);
        int today = (int) ((System.currentTimeMillis() - DateUtils.getWeekStart(System.currentTimeMillis())) / HomeTest.DAY);
        // the week chart shows sleep kcal: weight 28 x 0.95 x hours
        waitUntil("this week", () -> weekY(s, today) == 119.7);
        click(s, R.id.analysis_week_previous);
        waitUntil("last week", () -> weekY(s, today) == 79.8);

        click(s, R.id.analysis_switch);
        assertTrue(shows(s, "睡眠日分析"));
        // Searched from sleep_fragment, so the day chart is found rather than a week chart
        // elsewhere in the window.
        org.a.b.b day = ((org.a.a.b) find(s.findViewById(R.id.sleep_fragment), b_2.class).getChart()).getDataset();
        // One value per sleep item, in hours: 60, 90 and 120 minutes become 1, 1.5 and 2.
        assertArrayEquals(new double[] { 1, 1.5, 2 }, day.getValues(0), 0.001);
        assertArrayEquals(new String[] { "1.0小时", "1.5小时", "2.0小时" }, day.getTitles(0));
        assertTrue(shows(s, "睡眠时间偏少，该年龄段标准睡眠时间为10小时。\n建议早睡，保证充足睡眠。"));
        click(s, R.id.analysis_day_previous);
        waitUntil("yesterday", () -> shows(s, "睡眠时间正常，请继续保持。"));
    }

    /** Opens the arc menu on Home and taps its item, then starts the screen it asks for. */
    static <T extends Activity> T open(HomeActivity home, int item, Class<T> screen) {
        // Item order on the arc is weight 0, height 1, sport 2, sleep 3, as the tests use it.
        HomeTest.openArcMenu(home).getChildAt(item).performClick();
        return startNext(screen);
    }

    /** Taps the field, turns the wheel of the dialog it opens to the index, and confirms. */
    static void pickFromWheel(Activity activity, int field, int wheel, int index, int confirm) {
        click(activity, field);
        // click has already idled the main looper, so the dialog the tap opened is the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AbstractWheel) dialog.findViewById(wheel)).setCurrentItem(index);
        dialog.findViewById(confirm).performClick();
    }

    static String dialogText(int id) {
        TextView view = ShadowDialog.getLatestDialog().findViewById(id);
        // Null when the latest dialog has no view with this id.
        return view == null ? null : view.getText().toString();
    }

    static org.a.b.f weekSeries(Activity activity) {
        // Always series 0 of the first shown b_2, so it reads whichever chart page is currently
        // visible.
        return ((org.a.a.d) find(activity.getWindow().getDecorView(), b_2.class).getChart()).getDataset().getSeriesAt(0);
    }

    /** The week chart's value for a day, or -1 while there is no chart yet. */
    static double weekY(Activity activity, int day) {
        return find(activity.getWindow().getDecorView(), b_2.class) == null ? -1 : weekSeries(activity).getY(day);
    }

    static String dayView(Activity a) {
        return text(a, R.id.day_duration) + "|" + text(a, R.id.day_count) + "|" + text(a, R.id.day_kcal) + "|"
                + text(a, R.id.target_percent) + "|" + text(a, R.id.level_text);
    }

    /**
     * Depth-first, parent before children; only shown views match, so a b_2 on a hidden page is
     * skipped, and null comes back when none is found.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
