/*
 * Prints what a user sees on start: the launcher activity, then the login screen it launches. Each
 * screen is printed as its class name, followed by the text of every visible text view, or its
 * hint in brackets when the text is empty.
 */
package th.landenia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.bracelet.Host;
import stub.bracelet.SimulatedBracelet;
import th.landenia.ui.activity.LoginActivity;
import th.landenia.ui.activity.SpalshActivity;

/**
 * The README's start command (mvn -B -q test -Dtest=StartApp): the stand-in server on loopback, then
 * the app from its launcher to the login screen under Robolectric (Bluetooth on, the simulated bracelet nearby), printing each screen and its texts.
 * Not a test of its own (surefire's default patterns leave it out).
 */
public class StartApp extends JobTestBase {

    @Test
    public void run() {
        System.out.println("== Stand-in server: " + System.getProperty("landenia.server"));
        // the phone as users have it: Bluetooth on, with the simulated bracelet nearby
        Host.enableBle();
        // The simulated bracelet named T9 is installed before the launcher starts, so it is
        // present from the first screen on.
        new SimulatedBracelet("T9", "AA:BB:CC:DD:EE:FF").install();
        print(Robolectric.buildActivity(SpalshActivity.class).setup().get());
        print(startNext(LoginActivity.class));
    }

    private static void print(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so the walk stops here without
        // visiting its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            CharSequence hint = textView.getHint();
            // Views with neither text nor hint are skipped; an empty field hinted Password prints
            // as [Password].
            if (!text.isEmpty() || hint != null) {
                System.out.println("   " + view.getClass().getSimpleName() + ": " + (text.isEmpty() ? "[" + hint + "]" : text));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
