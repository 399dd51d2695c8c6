/*
 * Robolectric test of the start flow. The first MainActivity is expected to launch
 * AppCheckServices and show a prompt that rejects an empty email and a short password, then stores
 * the email and shows Home. A second MainActivity in the same test shares the saved state, so it
 * asks only for the password and refuses a wrong one. The answer helper is also used by the other
 * tests.
 */
package com.dornera.tfboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.dornera.tfboard.activity.MainActivity;
import com.dornera.tfboard.preferences.SboardPreferences;
import com.dornera.tfboard.services.AppCheckServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static void answer(Dialog dialog, String email, String password) {
        ((EditText) dialog.findViewById(R.id.etEmail)).setText(email);
        ((EditText) dialog.findViewById(R.id.etPassword)).setText(password);
        // Each call presses OK once; the prompt is read again by later calls, so it must be the
        // same dialog.
        dialog.findViewById(R.id.btnPasswordOk).performClick();
        // Runs queued main-looper work such as fragment transactions and toasts before the caller
        // asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartSetsEmailAndPasswordThenLaterStartsAskForIt() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // getNextStartedService consumes the recorded start, so this check works only once per
        // activity.
        assertEquals(AppCheckServices.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        Dialog prompt = ShadowDialog.getLatestDialog();
        answer(prompt, "", "secret");
        assertEquals(main.getString(R.string.str_field_required), ((EditText) prompt.findViewById(R.id.etEmail)).getError().toString());
        answer(prompt, "me@example.com", "abc");
        assertEquals(main.getString(R.string.str_pass_msg), ((EditText) prompt.findViewById(R.id.etPassword)).getError().toString());
        // Invalid input keeps Home away: no fragment tagged HomeFragment exists until a valid
        // answer.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
        answer(prompt, "me@example.com", "secret");
        assertTrue(!prompt.isShowing());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
        assertEquals("me@example.com", new SboardPreferences(main).getUserEmail());

        // Preferences persist within the test, so this start counts as a later one and the prompt
        // acts as a password check.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        prompt = ShadowDialog.getLatestDialog();
        answer(prompt, "", "wrong1");
        assertEquals(main.getString(R.string.str_invalid_wrong_password), ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());
        // "wrong1" is long enough to pass the length rule, so the refusal here comes from the
        // password comparison.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
        answer(prompt, "", "secret");
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
    }
}
