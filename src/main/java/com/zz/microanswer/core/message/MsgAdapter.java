/*
 * Backs a chat conversation list: a LinkedList of ChatListBean rows is shown newest first, each
 * bound to a ChatItemHolder. Callers can replace the whole list with setData or add a row at the
 * front with insert. They can also push a changed bean through updateItem, which uses its msgState
 * to insert the row, move it to the top, copy its unread count, or delete it. Tapping a row stores
 * its bean in the ChatManager singleton and then starts a detail activity, which reads it from
 * there. hasUnReadMsg and changeMultiNum keep a grouped parent row's counts in step with the rows
 * shown here.
 */
package com.zz.microanswer.core.message;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.message.item.ChatItemHolder;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class MsgAdapter extends DyRecyclerViewAdapter {
    /**
     * Null until setData, updateItem or insert first runs, and every reader checks for null. Index
     * 0 always holds the most recent conversation, because new and updated rows are added at the
     * front.
     */
    private LinkedList<ChatListBean> chatListBeenList;

    public static final int MSG_TYPE_WAITING_TO_ANSWER = 0;
    /**
     * This is also the msgState that updateItem treats as "replace and move to top", and it is the
     * only view type getItemViewType reports.
     */
    public static final int MSG_TYPE_NORMAL = 2;

    /**
     * Takes the caller's list by reference rather than copying it. Old rows are announced as
     * removed before the new ones are announced as inserted; for example, replacing 5 rows with 3
     * sends remove(0,5) and then insert(0,3). chatListBeen must not be null, since its size is
     * read without a check.
     */
    public void setData(LinkedList<ChatListBean> chatListBeen) {
        if (this.chatListBeenList != null && this.chatListBeenList.size() > 0) {
            int oldSize = this.chatListBeenList.size();
            // Clears the old list object itself, so a list a caller handed in earlier is emptied
            // as well.
            this.chatListBeenList.clear();
            notifyItemRangeRemoved(0, oldSize);
            notifyItemRangeChanged(0, getItemCount());
            this.chatListBeenList = null;
        }
        this.chatListBeenList = chatListBeen;
        notifyItemRangeInserted(0, chatListBeen.size());
    }

    /**
     * State 1 adds the bean at the front as a new row. States 2, 3 and 4 first look for the
     * existing row with the same target user id. Any other state, or a state with no matching row,
     * changes nothing.
     */
    public void updateItem(ChatListBean chatListBean) {
        if (chatListBeenList == null) {
            chatListBeenList = new LinkedList<>();
        }
        if (chatListBean.msgState == 1) {
            chatListBeenList.add(0, chatListBean);
            notifyItemInserted(0);
            // Rebinds every row so that each holder's captured bean and position match the shifted
            // list.
            notifyItemRangeChanged(0, getItemCount());
        } else {
            int i = 0, size = chatListBeenList.size();
            for (; i < size; i++) {
                ChatListBean bean = chatListBeenList.get(i);
                // The incoming target user id must be non-null. The first match wins and the loop
                // stops there, so any later duplicates are never touched.
                if (chatListBean.getTargetUserId().equals(bean.getTargetUserId())) {
                    switch (chatListBean.msgState) {
                        case MsgAdapter.MSG_TYPE_NORMAL:
                            //普通聊天项被修改
                            updateNormalItem(chatListBean, i);
                            break;
                        case 3:
                            //未读消息被改变
                            bean.setUnReadCount(chatListBean.getUnReadCount());
                            notifyItemRangeChanged(0, getItemCount());
                            break;
                        case 4:
                            //对话被删除
                            chatListBeenList.remove(i);
                            try {
                                notifyItemRemoved(i);
                            } finally {
                                // Because this sits in finally, the full refresh runs even if the
                                // removal notice throws.
                                notifyItemRangeChanged(0, getItemCount());
                            }

                            break;
                    }
                    //找到自己了。不再继续找
                    break;
                }
            }
        }
    }

    /**
     * For i = 3 in a 5-row list, the old row leaves index 3 and the new bean lands at 0. The view
     * is told that row 3 moved to 0, and then all 5 rows rebind. At i = 0 nothing shifts, so a
     * single change notice is enough.
     */
    private void updateNormalItem(ChatListBean chatListBean, int i) {
        chatListBeenList.remove(i);
        chatListBeenList.add(0, chatListBean);
        if (i != 0) {
            try {
                notifyItemMoved(i, 0);
            } finally {
                notifyItemRangeChanged(0, getItemCount());
            }

        } else {
            notifyItemChanged(0);
        }
    }

    /**
     * Unlike state 1 in updateItem, this prepends without rebinding the other rows.
     */
    public void insert(ChatListBean chatListBean) {
        if (chatListBeenList == null) {
            chatListBeenList = new LinkedList<>();
        }
        chatListBeenList.add(0, chatListBean);
        notifyItemInserted(0);
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_msg, parent, false);
        ChatItemHolder holder = new ChatItemHolder(itemLayout);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // Skips binding when there is no data or the position is negative. A position at or beyond
        // the size would still throw from get.
        if (chatListBeenList == null || chatListBeenList.size() <= 0 || position < 0) {
            return;
        }

        final ChatListBean bean = chatListBeenList.get(position);
        ((ChatItemHolder) holder).setData(bean);

        ((ChatItemHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 1, 2 and 3 open ChatDetailActivity, type 4 opens MultiUserAnswerActivity,
                // and any other type ignores the tap. The bean goes into ChatManager first because
                // the Intent carries no extras.
                switch (bean.getType()) {
                    case 1:
                        ChatManager.getInstance().setChatListBean(bean);
                        Intent normal = new Intent(v.getContext(), ChatDetailActivity.class);
                        v.getContext().startActivity(normal);
                        break;
                    case 2:
                    case 3:
                        //此处应该跳转到新消息详情
                        ChatManager.getInstance().setChatListBean(bean);
                        Intent dynamic = new Intent(v.getContext(), ChatDetailActivity.class);
                        v.getContext().startActivity(dynamic);
                        break;
                    case 4:
                        //此处应该跳转到等待问题列表详情
                        ChatManager.getInstance().setChatListBean(bean);
                        Intent multi = new Intent(v.getContext(), MultiUserAnswerActivity.class);
                        v.getContext().startActivity(multi);
                        break;
                }
            }
        });
        ((ChatItemHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A row whose target id reads "-100" gets no dialog. Returning false then leaves
                // the long press unconsumed.
                if (!String.valueOf(bean.getTargetUserId()).equals("-100")) {
                    //非系统消息才可以删除
                    SweetAlertDialog dialog = new SweetAlertDialog(v.getContext(), SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("删除聊天")
                            .setContentText("是否要删除此聊天记录")
                            .setCancelText("不用删除")
                            .setConfirmText("是的，删除")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    // Removes the row by object, not by index. The conversation
                                    // and all of its detail messages are deleted from the
                                    // database, and then the view is notified using the position
                                    // captured at bind time.
                                    chatListBeenList.remove(bean);
                                    ChatUserListDaoHelper.getInstance().delete(bean);
                                    ChatDetailDaoHelper.getInstance().delete((long) bean.getTargetUserId());
                                    try {
                                        notifyItemRemoved(position);
                                    } finally {
                                        notifyItemRangeChanged(0, getItemCount());
                                    }
                                }
                            })
                            .show();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        int i = 0;
        if (chatListBeenList != null && chatListBeenList.size() > 0) {
            i += chatListBeenList.size();
        }

        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so onCreateItemViewHolder always inflates item_chat_msg.
        return MSG_TYPE_NORMAL;
    }

    /**
     * 返回未读消息总数
     */
    public int hasUnReadMsg() {
        // Only positive unread counts are added; for example, rows with 2, 0 and 5 give 7.
        int num = 0;
        if (chatListBeenList != null && chatListBeenList.size() > 0) {
            for (ChatListBean bean : chatListBeenList) {
                if (bean.getUnReadCount() > 0) {
                    num += bean.getUnReadCount();
                }
            }
        }

        return num;
    }


    public void changeMultiNum(ChatListBean notifyChatListBean) {
        // Acts on the parent bean held by ChatManager rather than on the argument. With chatNum 3,
        // the count drops to 2, the unread total is taken from these rows, and the bean is saved
        // with msgState 2. With chatNum 1 or less, the bean is deleted with msgState 4. In either
        // case it is then posted on EventBus.
        ChatListBean multiBean = ChatManager.getInstance().getChatListBean();
        if (multiBean != null) {
            int chatNum = multiBean.getChatNum();
            if (chatNum > 1) {
                multiBean.setChatNum(chatNum - 1);
                multiBean.setUnReadCount(hasUnReadMsg());
                multiBean.msgState = 2;
                ChatUserListDaoHelper.getInstance().update(multiBean);
            } else {
                multiBean.msgState = 4;
                ChatUserListDaoHelper.getInstance().delete(multiBean);
            }
            EventBus.getDefault().post(multiBean);
        }
    }

    /**
     * Empties the list in place and keeps the object, so a list passed to setData is cleared too.
     * A null or empty list is left alone.
     */
    public void clearData() {
        if (chatListBeenList != null && chatListBeenList.size() > 0) {
            notifyItemRangeRemoved(0, chatListBeenList.size());
            chatListBeenList.clear();
        }
    }
}
