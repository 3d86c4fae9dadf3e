/*
 * Hosts a PublishFragment in base_container and passes the launching intent's type extra on as the
 * fragment's type argument.
 */
package com.zz.microanswer.core.discover.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;

public class PublishActivity extends BaseActivity {

    public static final int ONLY_TEXT = 0 ;
    public static final int IMAGE = 1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        PublishFragment fragment = new PublishFragment();
        Bundle bundle = new Bundle();
        // When the intent has no type extra, the fragment gets IMAGE (1); ONLY_TEXT is 0.
        bundle.putInt("type" , getIntent().getIntExtra("type" , IMAGE));
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.base_container , fragment)
                .commit();

    }
}
