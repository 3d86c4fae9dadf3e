/*
 * Builds and remembers chat storage paths for one user. initUserChatDir derives a directory from
 * ChatDBHelper's user dir plus the uid's hashCode, creates audio, image and ad subdirectories
 * there along with the shared emoji directory, and stores the paths for the getters. The per-user
 * getters return null until initUserChatDir has run.
 */
package com.zz.microanswer.db.chat.helper;

import com.zz.microanswer.Dy.common.ChatConfigs;

import java.io.File;

public class UserChatHelper {

    private static UserChatHelper instance;

    private String mChatFirendDir;
    private String mChatFirendAudioPath;
    private String mChatFirendImagePath;
    private String adPath;

    public static UserChatHelper getInstance() {
        if (instance == null) {
            synchronized (UserChatHelper.class) {
                if (instance == null) {
                    instance = new UserChatHelper();
                }
            }
        }
        return instance;
    }

    public void initUserChatDir(String uid) {
        // The uid's hashCode is appended as is, so "abc" adds 96354. A negative hash adds a minus
        // sign, and a null uid throws NullPointerException.
        mChatFirendDir = ChatDBHelper.getInstance().getUserDir() + uid.hashCode();

        mChatFirendAudioPath = mChatFirendDir + "/audio/";
        createDirectory(mChatFirendAudioPath);

        mChatFirendImagePath = mChatFirendDir + "/image/";
        createDirectory(mChatFirendImagePath);

        createDirectory(getEmojiPath());

        adPath = mChatFirendDir + "/ad/";
        createDirectory(adPath);
    }

    /**
     * mkdirs also creates missing parent directories, and its boolean result is ignored.
     */
    private void createDirectory(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Shared by all users: unlike the other paths it does not depend on the uid, and it is rebuilt
     * on every call rather than stored.
     */
    public String getEmojiPath(){
        return ChatConfigs.CHAT_BASE_PASE+"emoji/";
    }

    public String getmChatFirendDir() {
        return mChatFirendDir;
    }

    public String getmChatFirendAudioPath() {
        return mChatFirendAudioPath;
    }

    public String getmChatFirendImagePath() {
        return mChatFirendImagePath;
    }

    public String getAdPath() {
        return adPath;
    }
}
