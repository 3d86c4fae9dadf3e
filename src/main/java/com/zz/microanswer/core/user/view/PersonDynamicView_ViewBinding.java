/*
 * Assigns PersonDynamicView's @BindView fields by looking up child views by id in the source, and
 * keeps the target so that unbind can null those fields once.
 */
package com.zz.microanswer.core.user.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class PersonDynamicView_ViewBinding<T extends PersonDynamicView> implements Unbinder {
    protected T target;

    public PersonDynamicView_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType fails when a view with this id is missing or has the wrong type,
        // and the quoted field name goes into that error message.
        target.imgs = finder.findRequiredViewAsType(source, R.id.recycler_dynamic_img, "field 'imgs'", RecyclerView.class);
        target.titleTv = finder.findRequiredViewAsType(source, R.id.tv_dynamic_title, "field 'titleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgs = null;
        target.titleTv = null;

        this.target = null;
    }
}
