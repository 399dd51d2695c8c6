/*
 * Builds three tab buttons that swap fragments into one container, starts AppCheckServices, then
 * shows a full-screen dialog that cannot be cancelled. The dialog's mode comes from the stored
 * password: when it is empty, the dialog sets an email and a password; otherwise it checks the
 * typed password. After a check passes, Home loads, or, when a locked package came in the intent,
 * that package is recorded on AppCheckServices and the screen finishes.
 */
package com.dornera.tfboard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornera.tfboard.R;
import com.dornera.tfboard.fragment.HomeFragment;
import com.dornera.tfboard.fragment.RecycleBinFragment;
import com.dornera.tfboard.fragment.SecurityFragment;
import com.dornera.tfboard.preferences.SboardPreferences;
import com.dornera.tfboard.services.AppCheckServices;
import com.dornera.tfboard.utill.Utill;

/**
 * The vault's start. The first start asks for an email and a password; later starts ask for the
 * password before Home shows. Started by AppCheckServices for a locked app, the right password
 * lets that app through and closes this screen.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Created in onCreate before showPasswordDialog reads it.
     */
    SboardPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Utill.setStatusBarColor(this);
        preferences = new SboardPreferences(this);

        findViewById(R.id.tabHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new HomeFragment(), "HomeFragment");
            }
        });
        findViewById(R.id.tabRecycleBin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new RecycleBinFragment(), "RecycleBinFragment");
            }
        });
        findViewById(R.id.tabSecurity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new SecurityFragment(), "SecurityFragment");
            }
        });
        // Called on every onCreate; if the service is already running, Android delivers the start
        // to the existing instance rather than creating a second one.
        startService(new Intent(this, AppCheckServices.class));
        showPasswordDialog();
    }

    /**
     * replace drops whatever fragment the container holds, so only one tab shows at a time; commit
     * runs asynchronously.
     */
    public void loadFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, tag).commit();
    }

    void showPasswordDialog() {
        // Null when the screen was opened normally rather than with this extra.
        final String lockedPackage = getIntent().getStringExtra(AppCheckServices.EXTRA_PACKAGE);
        // Read once when the dialog is built, so the mode cannot change while it is open.
        final boolean firstStart = preferences.getUserPassword().equals("");
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.password_dialog);
        // Back cannot dismiss it, so the password step cannot be skipped that way.
        dialog.setCancelable(false);
        final EditText etEmail = dialog.findViewById(R.id.etEmail);
        final EditText etPassword = dialog.findViewById(R.id.etPassword);
        ((TextView) dialog.findViewById(R.id.tvPasswordTitle)).setText(firstStart ? "Set your email and password" : "Enter your password");
        etEmail.setVisibility(firstStart ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.btnPasswordOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so a typed " abc12 " is stored as, and later matches,
                // "abc12".
                String email = etEmail.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                if (firstStart) {
                    // The same checks as the change-password dialog.
                    if (email.equals("")) {
                        etEmail.setError(getString(R.string.str_field_required));
                    } else if (password.equals("")) {
                        etPassword.setError(getString(R.string.str_field_required));
                    } else if (password.length() < 5) {
                        // Length is counted after trimming: "abcd" (4) is rejected and "abcde" (5)
                        // is accepted.
                        etPassword.setError(getString(R.string.str_pass_msg));
                    } else {
                        preferences.setUserEmail(email);
                        preferences.setUserPassword(password);
                        dialog.dismiss();
                        loadFragment(new HomeFragment(), "HomeFragment");
                    }
                } else if (preferences.getUserPassword().equals(password)) {
                    dialog.dismiss();
                    // With a locked package, Home is not loaded; the screen only closes.
                    if (lockedPackage != null) {
                        AppCheckServices.allowedPackage = lockedPackage;
                        finish();
                    } else {
                        loadFragment(new HomeFragment(), "HomeFragment");
                    }
                } else {
                    // The dialog stays open for another try.
                    Toast.makeText(MainActivity.this, getString(R.string.str_invalid_wrong_password), Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }
}
