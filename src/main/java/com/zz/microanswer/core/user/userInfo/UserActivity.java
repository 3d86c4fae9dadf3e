/*
 * Hosts a UserFragment, copying four launch extras into its arguments. The fragment is then added
 * to the base container.
 */
package com.zz.microanswer.core.user.userInfo;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;

public class UserActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserFragment userFragment = new UserFragment();
        Bundle bundle=new Bundle();
        // Missing extras fall back to the defaults given here: type 0, chat and isFriend false,
        // and targetId null.
        bundle.putInt("type",getIntent().getIntExtra("type", 0));
        bundle.putString("targetId",getIntent().getStringExtra("targetId"));
        bundle.putBoolean("chat",getIntent().getBooleanExtra("chat", false));
        bundle.putBoolean("isFriend",getIntent().getBooleanExtra("isFriend", false));
        userFragment.setArguments(bundle);
        // The fragment is added in a transaction only when savedInstanceState is null; a
        // restored activity keeps the fragment the manager brings back.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.base_container,userFragment).commit();
        }
    }
}
