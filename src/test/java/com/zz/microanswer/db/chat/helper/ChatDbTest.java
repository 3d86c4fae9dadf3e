/*
 * Checks the chat database that ChatDBHelper opens for one user id. open repeats the login step.
 * Each test opens its own uid and then works through the helper singletons for conversations,
 * messages, contacts and emoji. One test closes the database and switches between two uids to show
 * that data stays apart per user.
 */
package com.zz.microanswer.db.chat.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.bean.UserContactBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedList;

/** A user's chat database on external storage, through the helpers that ChatDBHelper opens. */
@RunWith(RobolectricTestRunner.class)
public class ChatDbTest {

    /** As LoginFragment does: the next user's database is opened after isInitDB is cleared. */
    private static void open(String uid) {
        ChatDBHelper.getInstance().isInitDB = false;
        ChatDBHelper.getInstance().initChatDatabase(uid);
    }

    private static UserChatDetailBean message(String text) {
        // Every message uses conversation id "c7", which links it to the list row of the same id,
        // and the same string is used for both text arguments.
        return new UserChatDetailBean(null, 1, 7L, text, 1, 1000L, 1, text, 0L, 0L, 0, "c7", null);
    }

    @Test
    public void conversationIsStoredCountedReadAndDeleted() {
        open("101");
        ChatUserListDaoHelper list = ChatUserListDaoHelper.getInstance();
        ChatDetailDaoHelper details = ChatDetailDaoHelper.getInstance();
        // This list row uses conversation "c7" and carries a count of 2.
        list.insert(new ChatListBean(null, 0, "a.png", "Amy", "again", 1000L, 7L, 0, null, 0L, 2, 0L, 0L, "c7"));
        details.insert(message("hello"));
        details.insert(message("again"));
        // The unread total is 2 here and 0 after the row's unread count is set to 0, so it follows
        // the list rows' counts.
        assertEquals(2, list.getUnReadNumber());
        // "0,20" asks for up to 20 messages from offset 0. Both messages have time 1000, and
        // "again", inserted second, comes back first.
        LinkedList<UserChatDetailBean> shown = details.queryOrderBy("c7", "0,20");
        assertEquals("again", shown.get(0).getContent());
        assertEquals(2, shown.size());

        ChatListBean read = list.query("c7");
        read.setUnReadCount(0);
        list.update(read);
        assertEquals(0, list.getUnReadNumber());

        list.delete(read);
        // Messages are deleted by the row's target user id, cast to long to match the helper's
        // method.
        details.delete((long) read.getTargetUserId());
        assertNull(list.query("c7"));
        // After both deletes the conversation lookup returns null and no message rows remain.
        assertEquals(0, details.getCount());
    }

    private static UserContactBean contact(long uid, String nick, String letter) {
        UserContactBean bean = new UserContactBean();
        bean.setUid(uid);
        bean.setNick(nick);
        bean.setLetter(letter);
        bean.setIsFriend(1);
        return bean;
    }

    @Test
    public void contactsAreReplacedFromFriendList() {
        open("102");
        UserContactHelper contacts = UserContactHelper.getInstance();
        contacts.insert(contact(5, "Old", "O"));
        // deleteAll before the new inserts drops "Old" (uid 5), so only the replacement list
        // stays.
        contacts.deleteAll();
        contacts.insert(contact(9, "Zed", "Z"));
        contacts.insert(contact(8, "Ann", "A"));

        // queryByASC orders by letter, so "Ann" (A) comes before "Zed" (Z) even though it was
        // inserted later.
        ArrayList<UserContactBean> all = contacts.queryByASC();
        assertEquals(2, all.size());
        assertEquals("Ann", all.get(0).getNick());
        // query takes the uid as a String, and the unknown uid 5 gives null.
        assertEquals(Long.valueOf(9), contacts.query("9").getUid());
        assertNull(contacts.query("5"));
    }

    @Test
    public void eachUserHasOwnDatabase() {
        open("201");
        UserContactHelper.getInstance().insert(contact(9, "Zed", "Z"));
        // The open database is closed before a different uid is opened.
        ChatDBHelper.getInstance().closeDB();
        open("202");
        // User 202 sees no contacts, and reopening 201 finds its one contact again, so each uid
        // has its own file.
        assertEquals(0, UserContactHelper.getInstance().getCount());
        ChatDBHelper.getInstance().closeDB();
        open("201");
        assertEquals(1, UserContactHelper.getInstance().getCount());
    }

    private static EmojiBean face(int type, String parentId, String link) {
        EmojiBean bean = new EmojiBean();
        bean.setType(type);
        bean.setParentId(parentId);
        bean.setLink(link);
        return bean;
    }

    @Test
    public void facePacksAndCollectedFacesAreStoredAndListed() {
        open("103");
        EmojiDBHelper faces = EmojiDBHelper.getInstance();
        // Two type-1 rows are stored, one with parent id "-101" and one with "p1". Two type-3 rows
        // sit under "-101".
        faces.insert(face(1, "-101", ""));
        faces.insert(face(1, "p1", "http://x/pack.zip"));
        faces.insert(face(3, "-101", "http://x/1.gif"));
        faces.insert(face(3, "-101", "http://x/2.gif"));

        assertEquals(2, faces.query(1).size());
        assertEquals(2, faces.queryChildCount("-101", 3));
        // queryChild takes the parent, the type and "10" as a String, and returns the
        // first-inserted child first.
        assertEquals("http://x/1.gif", ((EmojiBean) faces.queryChild("-101", 3, "10").get(0)).getLink());
        assertNotNull(faces.queryUserEmojiByLink("http://x/2.gif"));

        // deleteChildById removes the type-3 children of "-101", while the type-1 row with that id
        // is still found by queryParentEmoji.
        faces.deleteChildById("-101");
        assertEquals(0, faces.queryChildCount("-101", 3));
        assertNotNull(faces.queryParentEmoji("-101"));
    }
}
