/*
 * Builds a settings screen that shows the stored user email, lets the user change the stored
 * password through a dialog, opens the system usage-access settings and toggles a saved on/off
 * flag through a checkbox. onCreateView inflates the layout and calls init. init binds the views,
 * creates the SboardPreferences instance and requests banner ads, then fills the views with
 * setData before attaching listeners with setOnClick. Every click comes back to onClick, which
 * opens the password dialog, launches the settings screen, or writes the checkbox state to
 * preferences as the string "true" or "false".
 */
package com.dornera.tfboard.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornera.tfboard.R;
import com.dornera.tfboard.preferences.SboardPreferences;
import com.dornera.tfboard.utill.Utill;

public class SecurityFragment extends Fragment implements View.OnClickListener {

    /**
     * Bound in init and null until onCreateView has run; setData and onClick rely on that order.
     */
    TextView email,changePwd,allowAccess;
    CheckBox checkboxEqualSetting;
    /**
     * Created in init from the hosting activity; setData reads the saved flag from it and onClick
     * writes the flag back.
     */
    SboardPreferences preferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.security_fragment,container,false);

        init(view);
        return view;
    }

    private void init(View view) {

        email = view.findViewById(R.id.tvUserEmail);
        changePwd = view.findViewById(R.id.tvSettingsChangePwd);
        allowAccess = view.findViewById(R.id.tv_app_access);
        checkboxEqualSetting = view.findViewById(R.id.checkboxEqualSetting);
        preferences = new SboardPreferences(getActivity());


        new Utill().showBannerAds(getActivity(),view.findViewById(R.id.linear_ads_layout));



        // Views are filled before listeners are attached; both steps need the fields assigned
        // above.
        setData();
        setOnClick();



    }

    private void setOnClick()
    {
       changePwd.setOnClickListener(this);
        allowAccess.setOnClickListener(this);
        checkboxEqualSetting.setOnClickListener(this);

    }
    private void setData()
    {
        email.setText(new SboardPreferences(getActivity()).getUserEmail());
        // Only the exact string "true" checks the box; any other stored value leaves it unchecked.
        checkboxEqualSetting.setChecked(preferences.getUserSwitchOn().equals("true"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tvSettingsChangePwd:
                ChangePasswordDialog();
                break;
            case R.id.tv_app_access:
                // Opens the system usage-access settings screen, and the long toast asks the user
                // to allow access there.
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                Toast.makeText(getActivity(),"If you have not allowed , allow App Lock so that it can work properly",Toast.LENGTH_LONG).show();
                break;
        }

        // The checkbox id is not a case in the switch, so it is matched by reference here. A
        // CheckBox has already toggled when its click listener runs, so isChecked gives the new
        // state.
        if(v == checkboxEqualSetting)
        {
            if(((CheckBox)v).isChecked())
            {
                preferences.setUserSwitchOn("true");
            }
            else {
                preferences.setUserSwitchOn("false");
            }
        }
    }

    /**
     * Builds and shows a full-screen translucent dialog for changing the password. All checks run
     * when the send text is tapped. The dialog stays open until the change succeeds or the close
     * icon or an outside tap dismisses it.
     */
    public void ChangePasswordDialog()
    {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.change_pass);
        ImageView imgClose = dialog.findViewById(R.id.img_close);
        TextView alertSend = dialog.findViewById(R.id.alert_txt_send);
        final EditText et_old_pass = dialog.findViewById(R.id.et_old_pass);
        final EditText et_new_pass = dialog.findViewById(R.id.et_new_pass);
        final EditText et_confirm_new_pass = dialog.findViewById(R.id.et_confirm_new_pass);

        // Each field masks its input with a password transformation while using the default
        // typeface.
        et_old_pass.setTypeface(Typeface.DEFAULT);
        et_old_pass.setTransformationMethod(new PasswordTransformationMethod());
        et_new_pass.setTypeface(Typeface.DEFAULT);
        et_new_pass.setTransformationMethod(new PasswordTransformationMethod());
        et_confirm_new_pass.setTypeface(Typeface.DEFAULT);
        et_confirm_new_pass.setTransformationMethod(new PasswordTransformationMethod());

        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        et_confirm_new_pass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                et_confirm_new_pass.setCursorVisible(true);
            }
        });

        et_old_pass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                et_old_pass.setCursorVisible(true);
            }
        });

        et_old_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_old_pass.setCursorVisible(true);
            }
        });

        alertSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Inputs are trimmed, so leading or trailing spaces never count toward length or
                // matching; for example " abcde " is read as "abcde".
                String oldPass = et_old_pass.getText().toString().trim();
                String newPass = et_new_pass.getText().toString().trim();
                String confirmPass = et_confirm_new_pass.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure: empty old, empty new,
                // new shorter than 5 characters, empty confirm, confirm different from new, then
                // old compared with the stored password. For example "abcd" fails the length check
                // and "abcde" passes it.
                if (et_old_pass.getText().toString().trim().equals("")) {
                    et_old_pass.setError(getString(R.string.str_field_required));
                } else if (et_new_pass.getText().toString().trim().equals("")) {
                    et_new_pass.setError(getString(R.string.str_field_required));
                } else if (newPass.length() < 5) {
                    et_new_pass.setError(getString(R.string.str_pass_msg));
                } else if (et_confirm_new_pass.getText().toString().trim().equals("")) {
                    et_confirm_new_pass.setError(getString(R.string.str_field_required));
                } else if (!newPass.equals(confirmPass)) {
                    Toast.makeText(getActivity(), getString(R.string.str_passmatch), Toast.LENGTH_SHORT).show();
                } else if (new SboardPreferences(getActivity()).getUserPassword().equals(oldPass)) {
                    {
                        // The new password replaces the stored one and the dialog closes. A wrong
                        // old password goes to the else branch, which shows a toast and keeps the
                        // dialog open.
                        new SboardPreferences(getActivity()).setUserPassword(newPass);
                        Toast.makeText(getActivity(), getString(R.string.str_pass_change), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }
                else {
                    Toast.makeText(getActivity(), getString(R.string.str_invalid_wrong_password), Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
        // A tap outside the dialog dismisses it, like the close icon.
        dialog.setCanceledOnTouchOutside(true);
    }

}
