/*
 * Inflates the account layout and gives its six rows one shared click listener. The listener maps
 * the clicked view's id to an activity class and starts that activity from the host. newInstance
 * takes no arguments, so the fragment carries no state to restore.
 */
package com.qualetra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualetra.R;
import com.qualetra.activities.AddSpecialActivity;
import com.qualetra.activities.ChangePasswordActivity;
import com.qualetra.activities.NotificationActivity;
import com.qualetra.activities.PrivacyActivity;
import com.qualetra.activities.ProfileActivity;
import com.qualetra.activities.Support24Activity;

/**
 * Account tab: one row per account screen, a tap opens it.
 */
public class AccountFragment extends Fragment {

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the six ids that get this listener has a case below, so a new row needs
                // both a setOnClickListener call and a case here.
                Class<?> screen = null;
                // Switching on R.id values works because ids are constants in an app module; in a
                // library module they are not final.
                switch (v.getId()) {
                    case R.id.tvProfile:
                        screen = ProfileActivity.class;
                        break;
                    case R.id.tvStudyDetails:
                        screen = AddSpecialActivity.class;
                        break;
                    case R.id.tvChangePassword:
                        screen = ChangePasswordActivity.class;
                        break;
                    case R.id.tvNotification:
                        screen = NotificationActivity.class;
                        break;
                    case R.id.tvPrivacy:
                        screen = PrivacyActivity.class;
                        break;
                    case R.id.tvSupport:
                        screen = Support24Activity.class;
                        break;
                }
                // getActivity is the host activity while the fragment is attached, which holds
                // while its views receive clicks.
                startActivity(new Intent(getActivity(), screen));
            }
        };
        view.findViewById(R.id.tvProfile).setOnClickListener(listener);
        view.findViewById(R.id.tvStudyDetails).setOnClickListener(listener);
        view.findViewById(R.id.tvChangePassword).setOnClickListener(listener);
        view.findViewById(R.id.tvNotification).setOnClickListener(listener);
        view.findViewById(R.id.tvPrivacy).setOnClickListener(listener);
        view.findViewById(R.id.tvSupport).setOnClickListener(listener);
        return view;
    }
}
