package com.zz.microanswer.support;

import com.google.gson.Gson;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.standin.backend.UserApi;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Accounts for tests: registers them in the backend stand-in and signs the app in the way a
 * successful login does (the server's user reply stored through UserDaoHelper, then the chat
 * database opened for the uid).
 */
public final class Session {
    private static final AtomicLong PHONES = new AtomicLong(13800000000L + (System.nanoTime() % 1000000) * 100);

    private Session() {
    }

    /** A phone number no account has yet. */
    public static String newPhone() {
        return String.valueOf(PHONES.incrementAndGet());
    }

    /** A registered account with a finished profile and a live session on the server. */
    public static Store.Account register(String nick) {
        Servers.start();
        Store.Account a = Servers.backend.store.register(newPhone(), "secret1");
        a.nick = nick;
        a.isNew = 0;
        Servers.backend.store.signIn(a);
        return a;
    }

    /** Registers an account and signs the app in as it. */
    public static Store.Account signIn(String nick) {
        return signIn(register(nick));
    }

    /** Signs the app in as the account, as the login screen stores a login. */
    public static Store.Account signIn(Store.Account a) {
        Servers.start();
        if (a.sid == null) Servers.backend.store.signIn(a);
        Gson gson = new Gson();
        UserApi users = Servers.backend.module(UserApi.class);
        UserInforBean bean = gson.fromJson(gson.toJson(users.userInfo(a)), UserInforBean.class);
        UserDaoHelper.getInstance().updateUserInfor(bean);
        ChatDBHelper.getInstance().isInitDB = false;
        ChatDBHelper.getInstance().initChatDatabase(bean.uid + "");
        return a;
    }
}
