/*
 * Starts the launcher activity with a push_action extra of 3 and checks two things: the intent it
 * launches once its timer fires carries the same value, and the login screen built from that
 * intent has its username and password fields.
 */
package th.landenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import th.landenia.ui.activity.LoginActivity;
import th.landenia.ui.activity.SpalshActivity;

public class LaunchTest extends JobTestBase {

    @Test
    public void launcherOpensLoginAndForwardsPushAction() {
        Intent launch = new Intent().putExtra("push_action", 3);
        Robolectric.buildActivity(SpalshActivity.class, launch).setup();

        // This is polled rather than checked at once, because the splash launches its next screen
        // only after its timer.
        waitUntil("the splash timer", () -> peekNext() != null);
        assertEquals(3, peekNext().getIntExtra("push_action", 0));
        LoginActivity login = startNext(LoginActivity.class);
        assertNotNull((EditText) login.findViewById(R.id.username));
        assertNotNull((EditText) login.findViewById(R.id.password));
    }
}
