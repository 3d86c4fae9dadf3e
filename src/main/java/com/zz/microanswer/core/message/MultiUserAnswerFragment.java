/*
 * Shows the conversations grouped under one shared question. The parent ChatListBean is read from
 * ChatManager, its child rows are loaded from the database by share id into a MsgAdapter, and the
 * parent's chat count and unread total are reconciled with what was loaded. While the fragment is
 * registered, it listens for ChatListBean events on the main thread. It forwards matching ones to
 * the adapter, then reposts and saves the updated parent. The parent is put back into ChatManager
 * on resume and cleared on destroy.
 */
package com.zz.microanswer.core.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.recyclerview.DyRecyclerView;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描    述：多人动态问题
 */
public class MultiUserAnswerFragment extends BaseFragment {
    private MsgAdapter mAdapter;
    @BindView(R.id.msg_recycler_view)
    DyRecyclerView msgRecyclerView;
    @BindView(R.id.msg_top_title)
    TextView msgTopTitle;
    @BindView(R.id.chat_mulit_back)
    ImageView chatMulitBack;
    @BindView(R.id.msg_contacts)
    ImageView mUserContact;
    /**
     * Must be non-null before getDataFromDB and chatMsg run, since both read its share id without
     * a check.
     */
    private ChatListBean multiItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, root);
        initRecyclerView();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This check prevents a second registration after a stop and restart, because
        // unregistering only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initRecyclerView() {
        multiItem = ChatManager.getInstance().getChatListBean();
        chatMulitBack.setVisibility(View.VISIBLE);
        mUserContact.setVisibility(View.GONE);
        mAdapter = new MsgAdapter();
        msgRecyclerView.Builder()
                .refreshable(false)
                .layoutManager(new LinearLayoutManager(getContext()))
                .adapter(mAdapter)
                .buid();

        getDataFromDB();
    }

    private void getDataFromDB() {
        LinkedList<ChatListBean> dataList = ChatUserListDaoHelper.getInstance().queryByShareId(multiItem.getShareId());
        msgTopTitle.setText(String.format(getResources().getString(R.string.text_question_nick_format),dataList.size()+""));
        mAdapter.setData(dataList);
        int num = mAdapter.hasUnReadMsg();
        // Writes back only on a mismatch. For example, a parent that records 4 chats while 3 rows
        // were loaded is set to 3, given the new unread sum and msgState 2, then posted and saved.
        if (multiItem != null && (multiItem.getChatNum() != dataList.size() || multiItem.getUnReadCount() != num)) {
            multiItem.setChatNum(dataList.size());
            multiItem.setUnReadCount(num);
            multiItem.msgState = 2;
            EventBus.getDefault().post(multiItem);
            ChatUserListDaoHelper.getInstance().update(multiItem);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatMsg(ChatListBean msgBean) {
        // Ignores events for other share ids, and events with any type other than 2.
        if (multiItem.getShareId().equals(msgBean.getShareId()) && msgBean.getType() == 2) {
            mAdapter.updateItem(msgBean);

            // A new row (state 1) only changes the head count in the title. Other states can
            // change unread totals, so the parent takes the new sum, the event's msgState and the
            // current time.
            if (msgBean.msgState == 1) {
                //修改问题人数
                msgTopTitle.setText(String.format(getResources().getString(R.string.text_question_nick_format), "" + mAdapter.getItemCount()));
            } else if (multiItem != null) {
                multiItem.setUnReadCount(mAdapter.hasUnReadMsg());
                multiItem.msgState = msgBean.msgState;
                multiItem.setLastTime(System.currentTimeMillis());
                EventBus.getDefault().post(multiItem);
                //更新时是更新未读数。而不是直接+1
                ChatUserListDaoHelper.getInstance().update(multiItem);
            }
        }
    }

    @OnClick(R.id.chat_mulit_back)
    public void onClick() {
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the parent, because tapping a child row in MsgAdapter replaces the bean held by
        // ChatManager.
        if (multiItem != null) {
            ChatManager.getInstance().setChatListBean(multiItem);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before multiItem is cleared, so chatMsg can no longer be reached with a null
        // parent.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        ChatManager.getInstance().setChatListBean(null);
        multiItem = null;
    }
}
