/*
 * Shows a paged, refreshable list of users returned by UserManager.whoLookMe. Pull-to-refresh goes
 * back to page 1 in replace mode, and load-more moves to the next page in append mode. Both go
 * through getData. onChildResult handles tag 12289 and uses isLoadMore to decide whether to add or
 * set the data.
 */
package com.zz.microanswer.core.user.userInfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.adapter.LookMeAdapter;
import com.zz.microanswer.core.user.bean.LookMeBean;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.http.NetworkConfig;

public class LookMeActivity extends BaseActivity {

    @BindView(R.id.recycler_look_me)
    DyRecyclerView lookMe;

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    private LookMeAdapter adapter;
    private int page = 1;
    /**
     * Set by the last refresh or load-more, and read when that page's result arrives.
     */
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_me);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        adapter = new LookMeAdapter();
        lookMe.Builder()
                .refreshable(true)
                .layoutManager(new LinearLayoutManager(this))
                .adapter(adapter).buid();
        lookMe.setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // A refresh resets both the mode and the page before asking, so the reply replaces
                // the list instead of adding to it.
                isLoadMore = false;
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                page = page + 1;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        UserManager.whoLookMe(this, page);
    }

    @Override
    protected void onChildResult(ResultBean result) {
        super.onChildResult(result);
        switch (result.getTag()) {
            case NetworkConfig.TAG_WHO_LOOK_ME:
                LookMeBean bean = (LookMeBean) result.getData();
                if (bean != null) {
                    if (isLoadMore) {
                        adapter.addData(bean.users);
                    } else {
                        adapter.setData(bean.users);
                    }
                    // Fewer than 10 users marks the end of the list. For example, a page of 4
                    // turns load-more off, while a full page of 10 keeps it on.
                    if (bean.users.size() < 10) {
                        lookMe.enableLoadMore(false);
                    } else {
                        lookMe.enableLoadMore(true);
                    }
                } else {
                    // Unlike the school screen, a null result here also stops further load-more
                    // requests.
                    lookMe.enableLoadMore(false);
                }
                break;
        }
    }
}
