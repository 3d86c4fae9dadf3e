/*
 * Loads the built-in chat faces and manages emoji category rows in the database. initFace reads
 * face names and image names from the "info.plist" asset into two arrays that are paired by
 * position. It cuts them into ChatFaceFragment pages of 20 faces each and builds a TextFaceUtil
 * from the same arrays. initFaceData seeds two default parent categories when the emoji table is
 * empty. parserEmoji turns a downloaded pack's "emoji.plist" into child rows. A single shared
 * instance holds this state, and initFace must run before the page list exists.
 */
package com.zz.microanswer.core.message;

import android.content.Context;
import android.os.Bundle;
import android.util.Xml;

import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.message.face.EmojiDataHelper;
import com.zz.microanswer.core.message.face.PlatEmojiFragment;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.utils.TextFaceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 表情资源管理类,主要用来管理表情,读取表情,获取显示表情的fragment等.
 */
public class ChatFaceManager {
    /**
     * Face id of the default built-in parent category row that deafultFaceData inserts; the field
     * is public and non-final, so any code can reassign it.
     */
    public static String ID_DEAFULT_EMOJI = "-100";
    /**
     * Face id of the default user parent category row, inserted next to the built-in one.
     */
    public static String ID_DEAFULT_USER_EMOJI = "-101";

    /**
     * 表情父分类
     */
    public static final int TYPE_PARENT_EMOJI = 1;

    /**
     * 表情分类
     */
    public static final int TYPE_EMOJI = 2;
    /**
     * 表情子分类
     */
    public static final int TYPE_CHILD = 3;


    /**
     * Shared instance, created lazily by getInstance and cleared by releaseInstance.
     */
    private static ChatFaceManager instance;
    /**
     * Face names and image file names are paired by array index, and both page slicing and
     * TextFaceUtil depend on that pairing.
     */
    private String[] names;
    private String[] paths;
    /**
     * Pager pages: initFace fills this with 20-face pages and addFacePageToDB appends to it, so it
     * is null until initFace has run.
     */
    private ArrayList<BaseFragment> chatFaceFragments;
    /**
     * Set at the end of initFace even when parsing failed, so later calls never re-read the asset.
     */
    private boolean isInit = false;
    private TextFaceUtil textFaceUtil;


    /**
     * 得到单例对象。
     *
     * @return 单例对象。
     */
    public static ChatFaceManager getInstance() {
        // Double-checked creation: the outer test skips the lock once an instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (ChatFaceManager.class) {
                if (instance == null) {
                    instance = new ChatFaceManager();
                }
            }
        }
        return instance;
    }


    /**
     * 开始初始化表情数据
     * <p>
     * 初始化表情是同步操作,
     */
    public void initFace(Context context) {
        // Once initialised, a repeat call returns without doing anything.
        if (isInit) {
        } else {
            ArrayList<String> name = new ArrayList<>();
            ArrayList<String> picturePath = new ArrayList<>();
            try (InputStream is = context.getAssets().open("info.plist")) {
                // Any IOException or parse error leaves whatever was
                // collected so far and still marks the manager initialised.
                XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(is, "UTF-8");
                int eventType = xmlPullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            // At each key tag the parser moves to the key's text, and a wanted key
                            // is followed by four more steps to reach its value. For
                            // "<key>chs</key>\n<string>X</string>" those steps pass the key end
                            // tag, the whitespace text and the string start tag, and land on the
                            // text "X".
                            if (xmlPullParser.getName().equals("key")) {
                                xmlPullParser.next();
                                if ("chs".equals(xmlPullParser.getText())) {
                                    for (int i = 0; i < 4; i++) {
                                        xmlPullParser.next();
                                    }
                                    name.add(xmlPullParser.getText());
                                }
                                // getText is read again here, so after the chs branch has moved
                                // on, the test runs against the value text and not against the
                                // key.
                                if ("png".equals(xmlPullParser.getText())) {
                                    for (int i = 0; i < 4; i++) {
                                        xmlPullParser.next();
                                    }
                                    picturePath.add(getTruePath(xmlPullParser.getText()));
                                }
                            }
                            break;
                    }
                    eventType = xmlPullParser.next();
                }
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }

            chatFaceFragments = new ArrayList<>();
            paths = picturePath.toArray(new String[]{});
            names = name.toArray(new String[]{});
            if (paths.length != 0) {
                // Integer page count rounded up. For example, 45 paths give ceil(2.25) = 3 pages,
                // and the last page holds 5 faces.
                int number = (int) Math.ceil(paths.length / 20f);
                for (int i = 0; i < number; i++) {
                    ChatFaceFragment fragment = new ChatFaceFragment();
                    String[] picturePath2 = getFaceFragmentPicture(i, paths);
                    // Names are sliced by the same page index as paths, so each page keeps the
                    // pairing; a page whose names run short gets null slots.
                    String[] name2 = getFaceFragmentPicture(i, names);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("paths", picturePath2);
                    bundle.putStringArray("names", name2);
                    fragment.setArguments(bundle);
                    chatFaceFragments.add(fragment);
                }
            }
            // This is built even when nothing was parsed, and then it gets empty arrays.
            textFaceUtil = new TextFaceUtil(context, paths, names);
            isInit = true;
        }
    }

    private String getTruePath(String filenName) {
        return filenName + "@2x.png";
    }


    /**
     * 初始化表情数据
     */
    public void initFaceData() {
        // Seeding runs only when the emoji table is empty, so rows that already exist are never
        // replaced by the defaults.
        if (EmojiDBHelper.getInstance().isEmpty()) {
            deafultFaceData();

            //打开表情解析程序
            new EmojiDataHelper().start();

        }
    }

    //开始默认值操作
    private void deafultFaceData() {
        // Two parent rows are inserted, both marked downloaded with empty title, URL, link and
        // image: the built-in category at position 0 with count 6, and the user category at
        // position 1 with count 1.
        EmojiBean emojiBean = new EmojiBean();
        emojiBean.setType(TYPE_PARENT_EMOJI);
        emojiBean.setTitle("");
        emojiBean.setPathUrl("");
        emojiBean.setLink("");
        emojiBean.setFaceId(ID_DEAFULT_EMOJI);
        emojiBean.setParentId(ID_DEAFULT_EMOJI);
        emojiBean.setFirstImage("");
        emojiBean.setCount(6);
        emojiBean.setDownload(1);
        emojiBean.setPosition(0);
        emojiBean.setTime(System.currentTimeMillis());
        EmojiDBHelper.getInstance().insert(emojiBean);
        EmojiBean userEmojiBean = new EmojiBean();
        userEmojiBean.setType(TYPE_PARENT_EMOJI);
        userEmojiBean.setTitle("");
        userEmojiBean.setPathUrl("");
        userEmojiBean.setLink("");
        userEmojiBean.setFaceId(ID_DEAFULT_USER_EMOJI);
        userEmojiBean.setParentId(ID_DEAFULT_USER_EMOJI);
        userEmojiBean.setFirstImage("");
        userEmojiBean.setDownload(1);
        userEmojiBean.setPosition(1);
        userEmojiBean.setCount(1);
        userEmojiBean.setTime(System.currentTimeMillis());
        EmojiDBHelper.getInstance().insert(userEmojiBean);

    }


    //通过当前页号和全部图片得到当前页需要显示的图片
    private String[] getFaceFragmentPicture(int index, String[] paths) {
        // Always returns 20 slots, and any slot past the end of the source stays null. With 45
        // entries, page 2 copies entries 40 to 44 into slots 0 to 4 and leaves slots 5 to 19 null.
        String[] current = new String[20];
        for (int i = index * 20; i < (index + 1) * 20; i++) {
            if (i < paths.length) {
                current[i % 20] = paths[i];
            }
        }
        return current;
    }

    /**
     * Only the static reference is dropped, so the next getInstance builds a fresh, uninitialised
     * manager.
     */
    public void releaseInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    public String[] getNames() {
        return names;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public String[] getPaths() {
        return paths;
    }

    public void setPaths(String[] paths) {
        this.paths = paths;
    }

    public ArrayList<BaseFragment> getChatFaceFragments() {
        return chatFaceFragments;
    }

    public void setChatFaceFragments(ArrayList<BaseFragment> chatFaceFragments) {
        this.chatFaceFragments = chatFaceFragments;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }

    public TextFaceUtil getTextFaceUtil() {
        // Initialises on demand with the application context the first time; after initFace has
        // run the field is set even if parsing failed, so this happens once.
        if (textFaceUtil == null) {
            initFace(MaApplication.getGloablContext());
        }
        return textFaceUtil;
    }

    /**
     * 添加喜爱的表情分页
     *
     * @param parentId
     */
    private void addFacePageToDB(String parentId) {
        // Adds a first user page (index 0) keyed by EmojiDataHelper.ID_DEAFULT_USER_EMOJI, then
        // one page per 8 children beyond the first. The user parent row's count is updated to the
        // number of pages added. chatFaceFragments must already exist.
        ArrayList<EmojiBean> list = EmojiDBHelper.getInstance().queryChild(parentId, TYPE_CHILD);
        PlatEmojiFragment platEmojiFragment = new PlatEmojiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        bundle.putString("parentId", EmojiDataHelper.ID_DEAFULT_USER_EMOJI);
        platEmojiFragment.setArguments(bundle);
        chatFaceFragments.add(platEmojiFragment);

        if (list != null && list.size() > 0) {
            // The first child is left out of the paging. With 17 children, pageSize is 16 and
            // pageCount is 2, which gives pages with index 1 and 2 and a stored count of 3.
            int pageSize = list.size() - 1;
            int pageCount = (int) Math.ceil(pageSize / 8f);
            for (int i = 0; i < pageCount; i++) {
                PlatEmojiFragment platEmojiFragment2 = new PlatEmojiFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("index", i + 1);
                bundle2.putString("parentId", parentId);
                platEmojiFragment2.setArguments(bundle2);
                chatFaceFragments.add(platEmojiFragment2);
            }
            EmojiBean bean = EmojiDBHelper.getInstance().query(EmojiDataHelper.ID_DEAFULT_USER_EMOJI);
            if (bean != null) {
                bean.setCount(pageCount + 1);
                EmojiDBHelper.getInstance().update(bean);
            }
        } else {
            // With no children, only the first page exists and the stored count is 1.
            EmojiBean bean = EmojiDBHelper.getInstance().query(EmojiDataHelper.ID_DEAFULT_USER_EMOJI);
            if (bean != null) {
                bean.setCount(1);
                EmojiDBHelper.getInstance().update(bean);
            }

        }

    }

    /**
     * 解析表情包
     *
     * @param bean
     */
    public int parserEmoji(final EmojiBean bean) {
        int position = 0;

        // The pack folder is the emoji root path joined directly to the parent id; if the folder
        // or its emoji.plist is missing, 0 is returned and nothing is inserted.
        File file = new File(UserChatHelper.getInstance().getEmojiPath() + bean.getParentId());
        if (!file.exists()) {
        } else {
            File planFile = new File(UserChatHelper.getInstance().getEmojiPath() + bean.getParentId() + "/emoji.plist");
            if (!planFile.exists()) {
            } else {
                position = 0;
                try (InputStream is = new FileInputStream(planFile)) {
                    XmlPullParser xmlPullParser = Xml.newPullParser();
                    xmlPullParser.setInput(is, "UTF-8");
                    int eventType = xmlPullParser.getEventType();
                    String fileName = null;
                    String title = null;
                    String ext = null;
                    // filename, title and ext carry over from key to key until all three have been
                    // seen, so their order within one emoji does not matter.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if (xmlPullParser.getName().equals("key")) {
                                    xmlPullParser.next();
                                    if ("filename".equals(xmlPullParser.getText())) {
                                        for (int i = 0; i < 4; i++) {
                                            xmlPullParser.next();
                                        }
                                        fileName = xmlPullParser.getText();
                                    }
                                    if ("chs".equals(xmlPullParser.getText())) {
                                        for (int i = 0; i < 4; i++) {
                                            xmlPullParser.next();
                                        }
                                        title = xmlPullParser.getText();

                                    }
                                    if ("ext".equals(xmlPullParser.getText())) {
                                        for (int i = 0; i < 4; i++) {
                                            xmlPullParser.next();
                                        }
                                        ext = xmlPullParser.getText();
                                    }
                                    // When all three are known, a child row is inserted and the
                                    // fields are cleared for the next emoji; position counts these
                                    // inserts and is returned.
                                    if (fileName != null && title != null && ext != null) {
                                        insertEmojiBean(bean, fileName, title, ext, file.getAbsolutePath());
                                        fileName = null;
                                        title = null;
                                        ext = null;
                                        position++;
                                    }
                                }
                                break;
                        }
                        eventType = xmlPullParser.next();
                    }
                } catch (IOException | XmlPullParserException e) {
                    e.printStackTrace();
                }
            }
        }
        return position;
    }

    //将表情插入数据库
    private EmojiBean insertEmojiBean(EmojiBean bean, String filename, String title, String ext, String parentPath) {
        EmojiBean emoji = new EmojiBean();
        emoji.setFaceId("");
        emoji.setType(TYPE_CHILD);
        emoji.setDownload(2);
        emoji.setTime(System.currentTimeMillis());
        emoji.setPosition(0);
        emoji.setCount(0);
        emoji.setFirstImage(parentPath + "/" + filename + "." + ext);
        emoji.setLink(bean.getPathUrl() + filename + "." + ext);
        emoji.setPathUrl(bean.getPathUrl());
        emoji.setParentId(bean.getParentId());
        emoji.setTitle(title);
        EmojiDBHelper.getInstance().insert(emoji);
        return emoji;
    }

}
