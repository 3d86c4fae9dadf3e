package com.zz.microanswer.core.user.login.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UmengManager;

/**
 * Hosts UserRegisterOrModifyFragment in the base container. The "type" extra (275 code login, 276
 * password reset, -1 registration when absent) is handed to the fragment as its argument.
 */
public class UserRegisterOrModifyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserRegisterOrModifyFragment fragment = new UserRegisterOrModifyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", getIntent().getIntExtra("type", -1));
        fragment.setArguments(bundle);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.base_container, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UmengManager.getInstance().setActivityResult(requestCode, resultCode, data);
    }
}
