/*
 * Tests the conversation list fragment and the multi-answer screen over conversations written
 * straight into the chat database. conversation() inserts a list row; rowOf() polls the list until
 * a row with the given nick is shown. Each test hosts MessageFragment in a bare FragmentActivity
 * and follows the started intents by hand, building the next activity from them.
 */
package com.zz.microanswer.core.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    private static ChatListBean conversation(long uid, int type, long shareId, String nick, int unread) {
        ChatListBean bean = new ChatListBean();
        bean.setTargetUserId(uid);
        bean.setType(type);
        bean.setShareId(shareId);
        bean.setShareUid(0L);
        bean.setNick(nick);
        bean.setAvatar("");
        bean.setLastContent("last of " + nick);
        // Subtracting the uid orders rows by id: 9001 gets a later time than 9002, and -100 gets a
        // time 100 ms ahead of now.
        bean.setLastTime(System.currentTimeMillis() - uid);
        bean.setUnReadCount(unread);
        bean.setChatNum(0);
        ChatUserListDaoHelper.getInstance().insert(bean);
        return bean;
    }

    private static RecyclerView list(FragmentActivity host, int id) {
        return ((DyRecyclerView) host.findViewById(id)).getRecyclerView();
    }

    /**
     * Scans all attached rows and keeps the last one whose nick matches, waiting until one
     * appears.
     */
    private static View rowOf(RecyclerView list, String nick) {
        View[] found = new View[1];
        Wait.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = (TextView) list.getChildAt(i).findViewById(R.id.item_chat_nick);
                if (name != null && nick.equals(name.getText().toString())) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aConversationOpensItsChatAndIsDeletedWithItsMessages() {
        Session.signIn("Me");
        ChatListBean ta = conversation(9001, 1, 0, "Ta", 2);
        conversation(9002, 1, 0, "Other", 0);
        // A stored message for 9001 checks that deleting the conversation also removes its
        // messages.
        UserChatDetailBean said = new UserChatDetailBean();
        said.setTargetUserId(9001L);
        said.setWhoSend(2);
        said.setContentType(1);
        said.setContent("hi");
        said.setMsgTime(System.currentTimeMillis());
        said.setMsgStatus(0);
        ChatDetailDaoHelper.getInstance().insert(said);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        RecyclerView conversations = list(host, R.id.msg_recycler_view);
        View row = rowOf(conversations, "Ta");
        assertEquals("last of Ta", ((TextView) row.findViewById(R.id.item_chat_content)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.item_chat_num)).getText().toString());

        // Clicking stores the row's bean as ChatManager's current chat and starts
        // ChatDetailActivity; the activity itself is never built here.
        row.performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ta.getTargetUserId(), ChatManager.getInstance().getChatListBean().getTargetUserId());

        // Long click opens a confirm dialog; confirming removes the list row, the database row and
        // its messages, leaving only "Other".
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Wait.until(() -> conversations.getAdapter().getItemCount() == 1);
        assertNull(ChatUserListDaoHelper.getInstance().query(9001L));
        assertTrue(ChatDetailDaoHelper.getInstance().queryOrderBy(9001L, "15").isEmpty());
        assertEquals(1, ChatUserListDaoHelper.getInstance().queryDesc().size());
    }

    @Test
    public void aSharedQuestionRowListsItsAnswerersAndOpensTheirChats() {
        Session.signIn("Me");
        // A type 4 row with share id 77 groups the two type 2 rows sharing that id. Opening it
        // shows a title counting two answerers, and the group row's stored unread count is
        // expected to read 1 afterwards.
        conversation(-100, 4, 77, "question", 0);
        conversation(9003, 2, 77, "Ann", 1);
        conversation(9004, 2, 77, "Bob", 0);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        rowOf(list(host, R.id.msg_recycler_view), "question").performClick();
        Intent multi = shadowOf(host).getNextStartedActivity();
        MultiUserAnswerActivity answers = Robolectric.buildActivity(MultiUserAnswerActivity.class, multi).setup().get();
        assertEquals("2人回答了问题", ((TextView) answers.findViewById(R.id.msg_top_title)).getText().toString());
        assertEquals(View.VISIBLE, answers.findViewById(R.id.chat_mulit_back).getVisibility());
        assertEquals(1, (int) ChatUserListDaoHelper.getInstance().query(-100L).getUnReadCount());

        // Clicking an answerer in the group screen must make that user, 9004, the current chat
        // target.
        rowOf(list(answers, R.id.msg_recycler_view), "Bob").performClick();
        assertEquals(ChatDetailActivity.class.getName(), shadowOf(answers).getNextStartedActivity().getComponent().getClassName());
        assertEquals(9004L, (long) ChatManager.getInstance().getChatListBean().getTargetUserId());
    }
}
