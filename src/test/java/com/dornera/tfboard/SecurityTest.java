/*
 * Robolectric test of the security tab, reached after an answered first start from Vault.start. It
 * fills the change-password dialog step by step through each validation message, then checks that
 * the equal-setting checkbox survives a reopen of the tab and that the app-access row opens the
 * system usage-access screen. A second MainActivity then asks for the password again, and only the
 * new one gets it past the prompt.
 */
package com.dornera.tfboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dornera.tfboard.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /**
     * Sets all three fields on each call, so each attempt replaces the previous input; the test
     * reuses one dialog, which works because failed attempts leave it open.
     */
    static void change(Dialog dialog, String oldPass, String newPass, String confirmPass) {
        ((EditText) dialog.findViewById(R.id.et_old_pass)).setText(oldPass);
        ((EditText) dialog.findViewById(R.id.et_new_pass)).setText(newPass);
        ((EditText) dialog.findViewById(R.id.et_confirm_new_pass)).setText(confirmPass);
        dialog.findViewById(R.id.alert_txt_send).performClick();
    }

    static String error(Dialog dialog, int id) {
        // getError gives null when no error is set; turning it into a String lets assertEquals
        // compare it with a resource string.
        CharSequence error = ((EditText) dialog.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    static void openSecurity(MainActivity main) {
        main.findViewById(R.id.tabSecurity).performClick();
        // Runs work posted to the main looper, so the tab's views are in place before the test
        // looks them up.
        Vault.idle();
    }

    @Test
    public void showsEmailChangesPasswordAndKeepsTheCheckbox() {
        MainActivity main = Vault.start();
        openSecurity(main);
        assertEquals("me@example.com", Vault.text(main.getWindow().getDecorView(), R.id.tvUserEmail));

        main.findViewById(R.id.tvSettingsChangePwd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String required = main.getString(R.string.str_field_required);
        change(dialog, "", "", "");
        assertEquals(required, error(dialog, R.id.et_old_pass));
        change(dialog, "secret", "", "");
        assertEquals(required, error(dialog, R.id.et_new_pass));
        // "abc" (three characters) gets the length message while "better" (six) passes, so the
        // minimum length lies between four and six.
        change(dialog, "secret", "abc", "");
        assertEquals(main.getString(R.string.str_pass_msg), error(dialog, R.id.et_new_pass));
        change(dialog, "secret", "better", "");
        assertEquals(required, error(dialog, R.id.et_confirm_new_pass));
        change(dialog, "secret", "better", "butter");
        assertEquals(main.getString(R.string.str_passmatch), ShadowToast.getTextOfLatestToast());
        // "SECRET" and "secrets" are both refused, so the old password must match exactly, case
        // and length included.
        change(dialog, "SECRET", "better", "better");
        assertEquals(main.getString(R.string.str_invalid_wrong_password), ShadowToast.getTextOfLatestToast());
        change(dialog, "secrets", "better", "better");
        assertEquals(main.getString(R.string.str_invalid_wrong_password), ShadowToast.getTextOfLatestToast());
        // A wrong old password leaves the dialog open; only the correct one at the next step
        // closes it.
        assertTrue(dialog.isShowing());
        change(dialog, "secret", "better", "better");
        assertEquals(main.getString(R.string.str_pass_change), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        CheckBox checkbox = main.findViewById(R.id.checkboxEqualSetting);
        assertFalse(checkbox.isChecked());
        checkbox.performClick();
        // Reopening the tab reads the checkbox again, so this proves the checked state was kept,
        // not just shown.
        openSecurity(main);
        assertTrue(((CheckBox) main.findViewById(R.id.checkboxEqualSetting)).isChecked());

        main.findViewById(R.id.tv_app_access).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // A later start in the same test sees the stored password; email is left empty because
        // only the password is checked now, and the old and wrongly cased passwords keep the
        // prompt up.
        MainActivity next = Robolectric.setupActivity(MainActivity.class);
        Dialog prompt = ShadowDialog.getLatestDialog();
        StartTest.answer(prompt, "", "secret");
        assertTrue(prompt.isShowing());
        StartTest.answer(prompt, "", "BETTER");
        assertTrue(prompt.isShowing());
        StartTest.answer(prompt, "", "better");
        assertNotNull(next.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
    }
}
