/*
 * Shows the discover feed: a refreshable DyRecyclerView backed by DiscoverAdapter. Items come from
 * the server through DiscoverFragmentManager when the network is up, and from the local
 * UserDynamicHelper table otherwise. Server pages arrive later through onChildResult with tag
 * 1538. They are merged into the adapter, at the top for pull-to-refresh and at the end for
 * load-more, and are then written back to the local table. The paging cursor lives in the shared
 * fields refresh, addTime and recentId, which must be set before getData runs. EventBus events
 * change single items in place and pass message-count updates to a main-thread Handler.
 */
package com.zz.microanswer.core.discover.dynamic;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.DoubleClickListener;
import com.zz.microanswer.core.discover.adapter.DiscoverAdapter;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.bean.DiscoverMessageBean;
import com.zz.microanswer.core.discover.bean.PublishBean;
import com.zz.microanswer.core.discover.publish.PublishActivity;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicManager;
import com.zz.microanswer.core.message.bean.CommonEvent;
import com.zz.microanswer.core.message.bean.GifStatusBean;
import com.zz.microanswer.db.app.bean.UserDynamicBean;
import com.zz.microanswer.db.app.helper.UserDynamicHelper;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.GuidanceUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.eventbus.Event;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.utils.eventbus.EventSource;

public class DiscoverFragment extends BaseFragment {

    @BindView(R.id.recycler_discover)
    DyRecyclerView discover;
    @BindView(R.id.iv_publish)
    RelativeLayout publish;
    @BindView(R.id.iv_gif_loading)
    ImageView gifLoading;
    @BindView(R.id.rl_card_loading)
    RelativeLayout cardLoading;
    @BindView(R.id.tv_title)
    TextView title;
    /**
     * Frame animation of the card-loading placeholder. init starts it and the first tag-1538
     * result stops it.
     */
    private AnimationDrawable drawable;
    private DiscoverAdapter adapter;
    /**
     * addTime and recentId are the paging cursor sent with each request. For refresh they come
     * from the first item whose addTime and shareId are both nonzero. For load-more they come from
     * the adapter's getaddTime and getShareId.
     */
    private long addTime;
    /**
     * Direction sent with each request: empty on the first load, "up" for refresh and "down" for
     * load-more. onChildResult also reads it to decide whether a page goes to the top or the
     * bottom. It is never set back to empty.
     */
    private String refresh = "";
    private int recentId;
    /**
     * One reused event object that tells listeners whether the gif indicator shows; this fragment
     * always sets where to 2.
     */
    private GifStatusBean gifStatusBean;
    /**
     * Running unread count kept between sticky 28673 events; handler message 2 resets it to 0.
     */
    private int totalCount = 0;
    /**
     * new Handler() binds to the looper of the thread that builds the fragment, which is the main
     * thread when DiscoverActivity creates it, so the adapter changes below run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 marks the item as praised; the holder already raised its count when it was
            // tapped. When indexOf returns -1 because the item is no longer listed, nothing
            // changes.
            if (msg.what == 1) {
                DiscoverBean.DiscoverItem item = (DiscoverBean.DiscoverItem) msg.obj;
                int index = adapter.getItems().indexOf(item);
                if (index >= 0) {
                    adapter.getItems().get(index).isPraise = 1;
                    // Passes the item's shareId to UpdateOne on the local dynamic table.
                    UserDynamicHelper.getInstance().UpdateOne(adapter.getItems().get(index).shareId);
                }

            } else if (msg.what == 2) {
                // what 2 clears the unread state in three places together: the adapter, the stored
                // "dynamicCount" and the in-memory total.
                adapter.setReadMessage();
                SPUtils.putShareData("dynamicCount", "0");
                totalCount = 0;
            } else if (msg.what == 3) {
                // what 3 shows the message header with the count prepared in showMessage.
                DiscoverMessageBean bean = (DiscoverMessageBean) msg.obj;
                adapter.setMessageCount(bean);
            }

        }
    };
    /**
     * Offset into the local table for offline paging. It grows by 10 on each offline load-more; at
     * 0 getDataFromSQL clears the list before filling it.
     */
    private int startPosition = 0;

    /**
     * Dispatches on eventSource and what. Codes 770 and 772 go through the handler, and every
     * other code changes the adapter list directly. Codes 32770 and 32774 match whatever the
     * source is.
     */
    @Subscribe
    public void onUpdate(Event event) {
        if (event.eventSource.equals("discover") && event.what == EventSource.DISCOVER_PRAISE) {
            DiscoverBean.DiscoverItem item = (DiscoverBean.DiscoverItem) event.obj;
            handler.obtainMessage(1, item).sendToTarget();
        } else if (event.eventSource.equals("discover") && event.what == EventSource.READ_MESSAGE) {
            handler.obtainMessage(2).sendToTarget();
        } else if (event.eventSource.equals("discover") && event.what == EventSource.PUBLISH_LOCATION) {
            DiscoverBean.DiscoverItem item = (DiscoverBean.DiscoverItem) event.obj;
            // Puts the item first in the list and redraws the whole list.
            adapter.getItems().add(0, item);
            adapter.notifyDataSetChanged();
        } else if (event.eventSource.equals("publish") && event.what == EventSource.PUBLISH_SUCCESS) {
            discover.getRecyclerView().smoothScrollToPosition(0);
            PublishBean bean = (PublishBean) event.obj;
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (adapter.getItems().get(i).sendTime == Long.parseLong(bean.sendTime)) {
                    adapter.getItems().get(i).shareId = Integer.parseInt(bean.shareId);
                    // publishType 1 becomes 0. Type 3 first sends a praise through DynamicManager
                    // for the new shareId, then becomes 0. Any other type keeps its value.
                    switch (adapter.getItems().get(i).publishType){
                        case 1:
                            adapter.getItems().get(i).publishType = 0;
                            break;
                        case 3:
                            DynamicManager.getInstance().praise(new DynamicManager.OnNoNetworkListener() {
                                @Override
                                public void onNoNetwork() {
                                    CustomToast.makeText(getContext(), getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
                                }
                            }, String.valueOf(bean.shareId), String.valueOf(UserInfoManager.getInstance().getUid()),3);
                            adapter.getItems().get(i).publishType = 0;
                            break;
                    }
                }
            }
            // If an item with the same sendTime sits in the adapter's delete list, deleteDynamic
            // is called with the shareId that just arrived.
            for (int i = 0; i < adapter.getDeleteItems().size(); i++) {
                if (adapter.getDeleteItems().get(i).sendTime == Long.parseLong(bean.sendTime)) {
                    DiscoverFragmentManager.deleteDynamic(this, bean.shareId);
                }
            }
        } else if (event.eventSource.equals("discover") && event.what == EventSource.DELETE_DYNAMIC) {
            // obj holds a shareId as a string, despite the variable's name. Only the first
            // matching item is removed.
            String size = (String) event.obj;
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (size.equals(String.valueOf(adapter.getItems().get(i).shareId))) {
                    // While a message header row is shown, adapter positions are one higher than
                    // list indexes, so the offset keeps the removal on the right row.
                    adapter.notifyItemRemoved(adapter.isHasMessage() ? i + 1 : i);
                    adapter.getItems().remove(i);
                    break;
                }
            }

        } else if (event.eventSource.equals("discover") && event.what == EventSource.CANCEL_ATTENTION) {
            // Removes every item whose userId equals the given id. It copies the list, clears it
            // and adds back the other items, so it never removes entries while iterating.
            String id = (String) event.obj;
            ArrayList<DiscoverBean.DiscoverItem> lists = new ArrayList<>();
            lists.addAll(adapter.getItems());
            adapter.getItems().clear();
            for (int i = 0; i < lists.size(); i++) {
                if (!id.equals(lists.get(i).userId)) {
                    adapter.getItems().add(lists.get(i));
                }
            }
            adapter.notifyDataSetChanged();
        } else if (event.what == EventSource.ATTENTION) {
            if (adapter.getItems().size() != 0) {
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (adapter.getItems().get(i).addTime != 0 && adapter.getItems().get(i).shareId != 0) {
                        addTime = adapter.getItems().get(i).addTime;
                        recentId = adapter.getItems().get(i).shareId;
                        break;
                    }
                }
                refresh = "up";
                getData(false);
            } else {
                getData(true);
            }
        } else if (event.what == EventSource.PUBLISH_FAIL) {
            // Sets publishType 4 on every item whose shareId matches; no redraw is requested.
            DiscoverBean.DiscoverItem item = (DiscoverBean.DiscoverItem) event.obj;
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (item.shareId == adapter.getItems().get(i).shareId) {
                    adapter.getItems().get(i).publishType = 4;
                }
            }
        }
    }

    /**
     * Sticky, so a count posted before this fragment registered is delivered when it registers.
     * The event is removed afterwards so it is not delivered again.
     */
    @Subscribe(sticky = true)
    public void showMessage(Event event) {
        if (event.eventSource.equals("discover")) {
            if (event.what == EventSource.DISCOVER_COUNT_MESSAGE) {
                DiscoverMessageBean bean = (DiscoverMessageBean) event.obj;
                // Creates the adapter if it doesn't exist yet; init keeps an existing one.
                if (adapter == null) {
                    adapter = new DiscoverAdapter();
                }
                // A count of 0 means one more message: with a total of 3, the total becomes 4 and
                // the bean goes out with count 4. A nonzero count is sent as it is and replaces
                // the total.
                if (bean.count == 0) {
                    totalCount++;
                    bean.count = totalCount;
                    handler.obtainMessage(3, bean).sendToTarget();
                } else {
                    handler.obtainMessage(3, bean).sendToTarget();
                    totalCount = bean.count;
                }

                EventBus.getDefault().removeStickyEvent(event);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_discover, container, false);
        // Binding must come before init, which uses all the bound views.
        ButterKnife.bind(this, v);
        init();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the fragment, and EventBus throws when the same
        // subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Image requests resume here and pause again in onPause.
        Glide.with(this).resumeRequests();
        if (gifStatusBean == null) {
            gifStatusBean = new GifStatusBean();
        }
        // Asks listeners to show the gif indicator while the fragment is visible; onPause posts
        // the same object with show false.
        gifStatusBean.show = true;
        gifStatusBean.where = 2;
        EventBus.getDefault().post(gifStatusBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters once, when the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        // The background has to be set first so that getBackground returns the AnimationDrawable
        // that is cast below.
        gifLoading.setBackgroundResource(R.drawable.card_loading);
        drawable = (AnimationDrawable) gifLoading.getBackground();
        cardLoading.setVisibility(View.VISIBLE);
        drawable.start();
        // The guide overlay is shown only while the "discover" flag reads false, and that key is
        // passed to GuidanceUtils.
        if (!SPUtils.getBooleanShareData("discover", false)) {
            ArrayList<Integer> drawables = new ArrayList<>();
            drawables.add(R.mipmap.ic_guide_discover);
            GuidanceUtils.setGuideView(getActivity(), R.id.rl_main_activity, drawables, "discover", new int[]{DipToPixelsUtils.dipToPixels(getContext(), 10)});
        }
        // A double tap on the title scrolls the list back to the top.
        DoubleClickListener doubleClickListener = new DoubleClickListener();
        doubleClickListener.setDoubleClickListener(new DoubleClickListener.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                discover.getRecyclerView().smoothScrollToPosition(0);
            }
        });
        title.setOnClickListener(doubleClickListener);
        // A tap opens PublishActivity with type 1; a long press opens it with type 0 and consumes
        // the event.
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PublishActivity.class);
                intent.putExtra("type", 1);
                getContext().startActivity(intent);
            }
        });
        publish.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(getContext(), PublishActivity.class);
                intent.putExtra("type", 0);
                getContext().startActivity(intent);
                return true;
            }
        });
        // Keeps an adapter that showMessage may have created earlier, so a message count already
        // set on it is not lost.
        if (adapter == null) {
            adapter = new DiscoverAdapter();
        }
        discover.Builder().layoutManager(new LinearLayoutManager(getContext()))
                .refreshable(true)
                .adapter(adapter).buid();
        discover.setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // Every refresh reposts event 28674 with true while MainActivity.hasNewDynamic is
                // set.
                if (MainActivity.hasNewDynamic) {
                    EventBus.getDefault().post(new Event("discover", EventSource.READ_DYNAMIC, true));
                }
                // Offline, a refresh only stops the spinner and leaves the list as it is.
                if (NetUtils.checkNetWork(getContext())) {
                    if (adapter.getItems().size() != 0) {
                        // Example: if the first item is unsent (addTime 0, shareId 0) and the
                        // second has addTime 1500 and shareId 42, the cursor becomes 1500 and 42
                        // and newer items are requested with "up".
                        for (int i = 0; i < adapter.getItems().size(); i++) {
                            if (adapter.getItems().get(i).addTime != 0 && adapter.getItems().get(i).shareId != 0) {
                                addTime = adapter.getItems().get(i).addTime;
                                recentId = adapter.getItems().get(i).shareId;
                                break;
                            }
                        }
                        refresh = "up";
                        getData(false);
                    } else {
                        getData(true);
                    }
                } else {
                    discover.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                // Online, an empty list requests nothing. Offline, the offset moves on by 10 and
                // the next rows are read from the local table.
                if (NetUtils.checkNetWork(getContext())) {
                    if (adapter.getItems().size() != 0) {
                        addTime = adapter.getaddTime();
                        recentId = adapter.getShareId();
                        refresh = "down";
                        getData(false);
                    }
                } else {
                    startPosition = startPosition + 10;
                    getDataFromSQL();
                }
            }
        });
        // First load: from the local table when offline, otherwise from the server with true.
        if (!NetUtils.checkNetWork(getContext())) {
            getDataFromSQL();
        } else {
            getData(true);
            if (MainActivity.hasNewDynamic) {
                EventBus.getDefault().post(new Event("discover", EventSource.READ_DYNAMIC, true));
            }
        }
    }

    /**
     * Each stored row holds a whole DiscoverBean, and their shareLists are joined into one list.
     * Offset 0 replaces the list and later offsets append. An empty result turns load-more off.
     */
    private void getDataFromSQL() {
        // No server result will come to hide the loading overlay, so the stored posts show now.
        drawable.stop();
        cardLoading.setVisibility(View.GONE);
        ArrayList<UserDynamicBean> lists = UserDynamicHelper.getInstance().query(startPosition);
        DiscoverBean bean = new DiscoverBean();
        for (int i = 0; i < lists.size(); i++) {
            bean.shareList.addAll(lists.get(i).discoverBean.shareList);
        }
        if (startPosition == 0) {
            adapter.getItems().clear();
        }
        if (lists.size() != 0) {
            discover.enableLoadMore(true);
            adapter.addData(bean.shareList);
        } else {
            discover.enableLoadMore(false);
        }
    }

    /**
     * b is passed through unchanged; refresh, addTime and recentId must already hold the wanted
     * cursor.
     */
    private void getData(boolean b) {
        DiscoverFragmentManager.getDiscoverData(this, refresh, addTime, recentId, b);
    }

    @Override
    protected void onChildResult(ResultBean resultBean) {
        super.onChildResult(resultBean);
        switch (resultBean.getTag()) {
            case NetworkConfig.TAG_GET_DISCOVER_DATA:
                drawable.stop();
                cardLoading.setVisibility(View.GONE);
                DiscoverBean bean = (DiscoverBean) resultBean.getData();
                if (bean != null) {
                    // dynamicCount is stored as "count,uid", the count as the badge shows it
                    // ("99+" past 99). The badge is restored only for the signed-in user: "5,1234"
                    // shows 5 when the uid is 1234.
                    if (!SPUtils.getShareData("dynamicCount").equals("0") && !TextUtils.isEmpty(SPUtils.getShareData("dynamicCount"))) {
                        DiscoverMessageBean message = new DiscoverMessageBean();
                        String[] s = SPUtils.getShareData("dynamicCount").split(",");
                        if (s[1].equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
                            message.count = Integer.parseInt(s[0].replace("+", ""));
                            message.avatar = SPUtils.getShareData("avatar");
                            adapter.setMessageCount(message);
                        }
                    }
                    // A page shorter than 10 items turns load-more off.
                    if (bean.shareList.size() < 10) {
                        discover.enableLoadMore(false);
                    } else {
                        discover.enableLoadMore(true);
                    }
                    // Items still marked publishType 1 are collected. On refresh they are put in
                    // front of the new page before it is added at position 0.
                    ArrayList<DiscoverBean.DiscoverItem> list = new ArrayList<>();
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        if (adapter.getItems().get(i).publishType == 1) {
                            list.add(adapter.getItems().get(i));
                        }
                    }
                    if (refresh.equals("up")) {
                        if (list.size() != 0) {
                            bean.shareList.addAll(0, list);
                        }
                        adapter.addData(bean.shareList, 0);
                        // Both paths store the received page in the local table; on refresh it
                        // includes the collected items.
                        checkShareId(bean);
                    } else {
                        adapter.addData(bean.shareList);
                        checkShareId(bean);
                    }
                } else {
                    // A null result also turns load-more off.
                    discover.enableLoadMore(false);
                }
                break;
        }
    }

    /**
     * Only inserts the bean into the local dynamic table.
     */
    private void checkShareId(DiscoverBean bean) {
        UserDynamicHelper.getInstance().insertData(bean);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While hidden, Glide pauses and listeners are told to hide the gif indicator.
        Glide.with(this).pauseRequests();
        if (gifStatusBean == null) {
            gifStatusBean = new GifStatusBean();
        }
        gifStatusBean.show = false;
        gifStatusBean.where = 2;
        EventBus.getDefault().post(gifStatusBean);
    }

    @Subscribe
    public void remarkName(CommonEvent event) {
        if (adapter != null) {
            adapter.changeName(event.uid + "", event.name);
        }
    }

}
