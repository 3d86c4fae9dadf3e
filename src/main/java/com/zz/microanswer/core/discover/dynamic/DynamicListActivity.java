/*
 * Lists the user's dynamic messages in a refreshable DyRecyclerView, fetched page by page through
 * DiscoverFragmentManager. page and isLoadMore are set before each request and read when the
 * tag-1539 result arrives, to choose between replacing the list and appending to it. When the
 * "from" extra is FORM_USER, a clean button is shown. After a confirming dialog, that button asks
 * UserManager to clear the messages, and its tag-12312 result empties the adapter.
 */
package com.zz.microanswer.core.discover.dynamic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.adapter.DynamicMessageListAdapter;
import com.zz.microanswer.core.discover.bean.MessageListBean;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.http.NetworkConfig;

public class DynamicListActivity extends BaseActivity {

    @BindView(R.id.recycler_message_list)
    DyRecyclerView messageList;
    @BindView(R.id.tv_message_clean)
    TextView messageClean;
    /**
     * Values of the "from" extra. Only FORM_USER changes anything here: it makes the clean button
     * visible; any other value leaves the button as the layout defines it.
     */
    public static final int FORM_DISCOVER = 0;
    public static final int FORM_USER = 1;
    private DynamicMessageListAdapter adapter;
    /**
     * Page number starting at 1. Refresh resets it to 1, and each load-more adds one before
     * requesting.
     */
    private int page = 1;
    private boolean isLoadMore = false;

    @OnClick(R.id.iv_title_back)
    public void onClick() {
        finish();
    }

    @OnClick(R.id.tv_message_clean)
    public void clean() {
        DialogUtils.createNormalDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when the list is already empty.
                if (adapter.getMessageItems().size() != 0) {
                    UserManager.cleanMessage(DynamicListActivity.this);
                }
            }
        }, null, "清空消息列表");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_message_list);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        int type = getIntent().getIntExtra("from", 0);
        if (type == FORM_USER) {
            messageClean.setVisibility(View.VISIBLE);
        }
        adapter = new DynamicMessageListAdapter();
        messageList.Builder().refreshable(true)
                .layoutManager(new LinearLayoutManager(this))
                .autoRefresh(true)
                .adapter(adapter)
                .buid();
        messageList.setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // An offline refresh shows the no-network state instead of sending a request.
                if (!NetUtils.checkNetWork(DynamicListActivity.this)) {
                    messageList.showNoNetwork();
                } else {
                    isLoadMore = false;
                    page = 1;
                    getData();
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more does not check the network; page moves on before the request, for
                // example from 2 to 3.
                isLoadMore = true;
                page++;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        DiscoverFragmentManager.getMessageList(this, page);
    }

    @Override
    protected void onChildResult(ResultBean resultBean) {
        super.onChildResult(resultBean);
        switch (resultBean.getTag()) {
            case NetworkConfig.TAG_MESSAGE_LIST:
                MessageListBean bean = (MessageListBean) resultBean.getData();
                if (bean != null) {
                    // isLoadMore decides whether this page is appended or replaces what is shown.
                    if (isLoadMore) {
                        adapter.addData(bean.messages);
                    } else {
                        adapter.setData(bean.messages);
                    }
                    // A page with fewer than 10 messages turns load-more off.
                    if (bean.messages.size() < 10) {
                        messageList.enableLoadMore(false);
                    } else {
                        messageList.enableLoadMore(true);
                    }
                } else {
                    // A null result stops the spinner and shows the empty state.
                    messageList.stopRefresh();
                    messageList.showNoData();
                }
                break;
            case NetworkConfig.TAG_CLEAN_MESSAGE:
                // After the clear result, the list is emptied locally without another request.
                adapter.getMessageItems().clear();
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
