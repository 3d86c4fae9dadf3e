/*
 * Shows a user's list of shares in a refreshable DyRecyclerView, with a header of their cover
 * image, avatar and nick taken from Intent extras. Loading goes through
 * UserManager.getUserDynamicData with paging state (addTime, recentId, refresh) that the load
 * listeners set from the first or last adapter item before each request. onResult then prepends or
 * appends the returned shareList according to refresh, and turns load-more on only for full pages.
 * EventBus events remove a deleted share, replace the list, or close the activity.
 */
package com.zz.microanswer.core.user.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.dynamic.DynamicListActivity;
import com.zz.microanswer.core.message.bean.CloseActivityBean;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.adapter.UserSelfDynamicAdapter;
import com.zz.microanswer.core.user.bean.UserSelfDynamicBean;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.zz.microanswer.utils.eventbus.EventSource;

/**
 * 自己动态详情
 */

public class UserSelfDynamicActivity extends BaseActivity {

    @BindView(R.id.recycler_user_dynamic)
    DyRecyclerView userDynamic;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * 用户id
     */
    private String uid = "";

    /**
     * Its item list is the paging source: index 0 gives the cursor for pull-down refresh, and the
     * last index gives it for load-more.
     */
    private UserSelfDynamicAdapter adapter;

    /**
     * 上拉下拉类型
     */
    private String refresh = "up";

    /**
     * 分页参照的添加时间
     */
    private Long addTime = 0L;

    /**
     * 分页参照的分享id
     */
    private int recentId;


    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_user_message)
    public void toMessage() {
        // Posts an event for the discover source before opening DynamicListActivity with from=1,
        // and drops every sticky event on the default bus, not only this screen's.
        EventBus.getDefault().post(new Event("discover", EventSource.READ_MESSAGE, true));
        EventBus.getDefault().removeAllStickyEvents();
        Intent intent1 = new Intent(this, DynamicListActivity.class);
        intent1.putExtra("from", 1);
        startActivity(intent1);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_self_dynamic);
        // Binding must come before init, which dereferences userDynamic and tvTitle.
        ButterKnife.bind(this);
        init();
    }

    /**
     * @description 刷新头像、网名、初始化适配器
     */
    private void init() {
        ModificationInfoActivity.hasChanged = true;
        uid = getIntent().getStringExtra("uid");

        String nick = getIntent().getStringExtra("nick");
        String avatar = getIntent().getStringExtra("avatar");
        String bigImg = getIntent().getStringExtra("bigImg");
        adapter = new UserSelfDynamicAdapter();

        adapter.setUserAvatar(avatar);
        userDynamic.Builder().layoutManager(new LinearLayoutManager(this))
                .refreshable(true)
                .adapter(adapter)
                .buid();
        View headView = LayoutInflater.from(this).inflate(R.layout.user_dynamic_head, null);
        ImageView bigImage = (ImageView) headView.findViewById(R.id.iv_big_img);
        ImageView avatarImage = (ImageView) headView.findViewById(R.id.iv_user_avatar);
        TextView userNick = (TextView) headView.findViewById(R.id.tv_user_nick);
        GlideUtils.loadImage(this, bigImg, bigImage);
        GlideUtils.loadCircleImage(this, avatar, avatarImage);
        userNick.setText(nick);
        // The header's nick is set before this swap, so it keeps the real nick while the title and
        // adapter get "我" when uid is the logged-in user's id; for one's own profile the title
        // becomes "我" followed by the user_dynamic_title string.
        if (uid.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
            nick = "我";
        }
        tvTitle.setText(nick + this.getResources().getString(R.string.user_dynamic_title));
        adapter.setNick(nick);
        userDynamic.setHeaderView(headView);

        userDynamic.setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // With items present, the newest item at index 0 becomes the cursor and refresh is
                // set to "up" so results are prepended; with an empty list, a request goes out
                // with the current cursor values and ignore set to true.
                if (adapter.getItems().size() != 0) {
                    addTime = adapter.getItems().get(0).addTime;
                    recentId = adapter.getItems().get(0).shareId;
                    refresh = "up";
                    getData(false);
                } else {
                    getData(true);
                }
            }

            @Override
            public void onLoadMore() {
                // Uses the last item as the cursor and sets "down", so onResult appends the
                // returned page.
                addTime = adapter.getItems().get(adapter.getItems().size() - 1).addTime;
                recentId = adapter.getItems().get(adapter.getItems().size() - 1).shareId;
                refresh = "down";
                getData(false);
            }
        });
        adapter.setUid(uid);
        // The first request goes out with addTime 0, recentId 0 and refresh "up".
        getData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run many times; the check keeps the activity registered once, and onDestroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onUpdate(Event event) {
        // For discover events with what 24577, obj is a share id string; the first adapter item
        // whose shareId matches it in string form is removed and the loop stops, so any later item
        // with the same id stays.
        if (event.eventSource.equals("discover") && event.what == EventSource.DELETE_DYNAMIC) {
            String shareId = (String) event.obj;
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (shareId.equals(String.valueOf(adapter.getItems().get(i).shareId))) {
                    adapter.getItems().remove(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (event.eventSource.equals("user") && event.what == EventSource.USER_DYNAMIC) {
            // For user events with what 32771, obj is cast to an ArrayList of UserSelfItem and
            // handed to adapter.update.
            ArrayList<UserSelfDynamicBean.UserSelfItem> items = (ArrayList<UserSelfDynamicBean.UserSelfItem>) event.obj;
            adapter.update(items);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取动态列表数据
     */

    private void getData(boolean ignore) {

        UserManager.getUserDynamicData(this, uid, addTime, recentId, refresh, ignore);
    }

    @Override
    public void onResult(ResultBean resultBean) {
        // Any non-zero result code shows the message, disables load-more and stops the refresh
        // indicator.
        if (resultBean.getResultCode() != 0) {
            CustomToast.makeText(this, resultBean.getMessage(), 0).show();
            userDynamic.enableLoadMore(false);
            userDynamic.stopRefresh();

        } else {
            UserSelfDynamicBean detailBean = (UserSelfDynamicBean) resultBean.getData();
            if (detailBean != null) {
                // refresh still holds the direction of the last request sent, so "up" inserts the
                // page at position 0 and "down" appends it.
                boolean newer = refresh.equals("up") && adapter.getItems().size() != 0;
                if (refresh.equals("up")) {
                    adapter.addData(detailBean.shareList, 0);
                } else {
                    adapter.addData(detailBean.shareList);
                }
                // A page shorter than 10 items is taken as the end of the list: 7 items disable
                // load-more, while exactly 10 keep it on. A short page of newer shares leaves it
                // as it was.
                if (detailBean.shareList.size() < 10) {
                    if (!newer) userDynamic.enableLoadMore(false);
                } else {
                    userDynamic.enableLoadMore(true);
                }
            } else {
                // A null data body marks the adapter as loaded and redraws it with whatever items
                // it already has.
                adapter.setLoadData(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void cloceActivity(CloseActivityBean bean) {
        // Finishes only when the posted CloseActivityBean has close set.
        if (bean.close) finish();
    }
}
