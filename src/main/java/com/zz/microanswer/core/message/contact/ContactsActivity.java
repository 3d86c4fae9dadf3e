/*
 * Screen that only hosts ContactsFragment, which holds all the contact-list logic, by adding it
 * into R.id.base_container when the activity is first created.
 */
package com.zz.microanswer.core.message.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;

public class ContactsActivity extends BaseActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ContactsFragment fragment = new ContactsFragment();
            getSupportFragmentManager().beginTransaction()
                                        .add(R.id.base_container,fragment)
                                        .commit();
        }
    }
}
