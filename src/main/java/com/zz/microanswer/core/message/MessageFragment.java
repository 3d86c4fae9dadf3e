/*
 * Shows the stored conversation list and keeps it current from EventBus events. onCreateView binds
 * the views, sets up a non-refreshing list backed by MsgAdapter, loads the saved conversations
 * from ChatUserListDaoHelper, and then subscribes. Each ChatListBean event updates one row, then
 * posts a MsgNotifyBean saying whether any unread messages remain. The subscription lasts until
 * onDestroy.
 */
package com.zz.microanswer.core.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.message.contact.ContactsActivity;
import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.recyclerview.DyRecyclerView;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息: the conversation list, newest first, read from the chat database and kept current by the
 * ChatListBean events that the chat code posts. The unread total drives the tab's red dot.
 */
public class MessageFragment extends BaseFragment {
    @BindView(R.id.msg_recycler_view)
    DyRecyclerView msgRecyclerView;
    @BindView(R.id.msg_contacts)
    ImageView msgContacts;

    private MsgAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message, container, false);
        // Must run before the builder below, which uses the bound msgRecyclerView.
        ButterKnife.bind(this, root);
        mAdapter = new MsgAdapter();
        msgRecyclerView.Builder()
                .refreshable(false)
                .layoutManager(new LinearLayoutManager(getContext()))
                .adapter(mAdapter)
                .buid();
        LinkedList<ChatListBean> dataList = ChatUserListDaoHelper.getInstance().queryDesc();
        // With nothing stored, the adapter keeps its empty starting state.
        if (dataList != null) {
            mAdapter.setData(dataList);
        }
        // onCreateView can run again for the same fragment when its view is rebuilt, while
        // onDestroy unregisters only once. Checking first avoids registering the same instance
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return root;
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatMsg(ChatListBean msgBean) {
        mAdapter.updateItem(msgBean);
        MsgNotifyBean notifyBean = new MsgNotifyBean();
        // hasUnReadMsg returns a count. Any positive total sends show true; zero sends show false,
        // so the notice can also be cleared.
        notifyBean.show = mAdapter.hasUnReadMsg() > 0;
        EventBus.getDefault().post(notifyBean);
    }

    public void onClick() {
        startActivity(new Intent(getActivity(), ContactsActivity.class));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
