/*
 * Drives the Login screen through its button: a missing or short field stops with a message before
 * any dialog or request; a known pair stores the employee and starts MainActivity; and a refused
 * or failed request closes the wait dialog, shows the API error and stores nothing.
 */
package com.android.ngsolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.android.ngsolution.utils.LocalDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends StubTest {

    private Login login;

    private void signIn(String username, String password) {
        // Builds a new Login for each call and keeps it in the field for the test's later checks.
        login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void eachMissingFieldHasItsMessageAndNothingIsSent() {
        String[][] cases = {
                {"", "ravi@123", "Please enter username"},
                {"ravi", "  ", "Please enter password"},
                {"ravi", "ravi1", "Please must be minnimum 6 character."},
        };
        // The latest dialog persists across the loop, so null after each case shows that no case
        // ever opened one.
        for (String[] c : cases) {
            signIn(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void knownPairSavesTheEmployeeAndOpensMainActivity() throws Exception {
        signIn("ravi", "ravi@123");
        // Finishing is the sign that the success path has run to its end.
        await(() -> login.isFinishing());
        assertEquals("101", LocalDB.getInstance().getEmpID(login));
        assertEquals("Ravi Kumar", LocalDB.getInstance().getEmpName(login));
        assertTrue(stub.secure.contains("Getlogin"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedOrFailedSignInClosesTheWaitDialogAndSaysSo() throws Exception {
        // The stand-in answers a pair it doesn't know with no employee; once it is stopped, the request fails.
        for (boolean stopped : new boolean[]{false, true}) {
            if (stopped) {
                // Stopped only in the second pass, so the known pair now fails at the request
                // rather than being refused.
                stub.stop();
            }
            signIn("ravi", stopped ? "ravi@123" : "wrong-pass");
            Dialog wait = ShadowDialog.getLatestDialog();
            await(() -> !wait.isShowing());
            // The refused pair and the failed request end with the same error message.
            assertEquals(login.getString(R.string.error_api), ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());
            // No employee id is stored after either failure.
            assertNull(LocalDB.getInstance().getEmpID(login));
        }
    }
}
