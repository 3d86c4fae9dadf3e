/*
 * Hosts a single login fragment in the base container and makes the status and navigation bars
 * translucent on API 19 and above. It routes Back through the fragment first and releases the
 * Umeng manager when the activity is destroyed.
 */
package com.zz.microanswer.core.user.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UmengManager;

public class LoginActivity extends BaseActivity {

    private LoginFragment loginFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(R.id.base_container);
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.base_container, loginFragment)
                    .commit();
        }
        initSystemBar();
    }

    private void initSystemBar() {
        // API 19 is the first level that offers these translucent window flags.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void onBackPressed() {
        // While the phone-login layout is showing, Back switches the fragment's layout instead of
        // leaving the activity.
        if (loginFragment.isPhoneLoginLayouShow()) {
            loginFragment.switchLayout();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A platform's sign-in screen (QQ) answers here; Umeng takes its result.
        UmengManager.getInstance().setActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UmengManager.getInstance().release();
    }
}
