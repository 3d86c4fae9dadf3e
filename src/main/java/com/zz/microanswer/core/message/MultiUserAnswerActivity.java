/*
 * Hosts MultiUserAnswerFragment, the conversations grouped under one shared question, in
 * R.id.base_container. The parent ChatListBean is put into ChatManager by the caller.
 */
package com.zz.microanswer.core.message;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;

public class MultiUserAnswerActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.base_container, new MultiUserAnswerFragment())
                    .commit();
        }
    }
}
