/*
 * Caches the user's feed of shared items in the UserDynamicBean table, where each row keeps a
 * DiscoverBean as JSON in CONTENT alongside TYPE, TIME and PUBLISH_TYPE. The query methods read
 * rows straight from a database cursor and parse CONTENT back into each bean's discoverBean; all
 * but the exact-time lookup return the newest TIME first. deleteOne, deletePerson and UpdateOne
 * run on new threads: they read all rows and edit the parsed items, then either delete a row left
 * with no items or write its re-serialised JSON back. These three lock the helper instance, while
 * deleteTime and insertData run unlocked. insertData stores new items one per row.
 */
package com.zz.microanswer.db.app.helper;

import android.database.Cursor;

import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.db.app.bean.UserDynamicBean;
import com.zz.microanswer.db.app.dao.UserDynamicBeanDao;
import com.zz.microanswer.db.chat.helper.MaDaoHelperInterface;
import com.zz.microanswer.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserDynamicHelper implements MaDaoHelperInterface {

    private static UserDynamicHelper instance;

    private UserDynamicBeanDao userDynamicDao;

    /**
     * If the session lookup throws, the DAO stays null. The basic table methods then do nothing,
     * but the query methods and the thread tasks built on them need the DAO.
     */
    private UserDynamicHelper() {
        try {
            userDynamicDao = MaApplication.getInstance().getmDaoSession().getUserDynamicBeanDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static UserDynamicHelper getInstance() {
        if (instance == null) {
            instance = new UserDynamicHelper();
        }
        return instance;
    }

    @Override
    public <T> void insert(T t) {
        if (userDynamicDao == null || t == null) {
            return;
        }
        // The argument must be a UserDynamicBean; any other type fails the cast.
        userDynamicDao.insert((UserDynamicBean) t);
    }

    @Override
    public <T> void delete(T t) {
        if (userDynamicDao == null || t == null) {
            return;
        }

        userDynamicDao.delete((UserDynamicBean) t);
    }

    /**
     * Returns at once. On a background thread it removes the first item whose shareId, as text,
     * equals the argument (for example "42" matches the int 42), and stops after that one item.
     */
    public void deleteOne(final String shareId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Holding the helper's lock keeps this read-edit-write from interleaving with
                // deletePerson and UpdateOne running on another thread.
                synchronized (UserDynamicHelper.this) {
                ArrayList<UserDynamicBean> been = queryAll();
                for (int i = 0; i < been.size(); i++) {
                    for (int j = 0; j < been.get(i).discoverBean.shareList.size(); j++) {
                        if (shareId.equals(String.valueOf(been.get(i).discoverBean.shareList.get(j).shareId))) {
                            been.get(i).discoverBean.shareList.remove(j);
                            // A row whose list has become empty is deleted rather than stored with
                            // no items.
                            if (been.get(i).discoverBean.shareList.size() == 0) {
                                delete(been.get(i));
                                return;
                            } else {
                                // Only CONTENT is stored, so the edited discoverBean must be
                                // turned back into JSON before update, or the change is lost.
                                been.get(i).setContent(GsonUtils.getInstance().generateJson(been.get(i).discoverBean));
                                update(been.get(i));
                                return;
                            }
                        }
                    }
                }
                }
            }
        }).start();
    }

    @Override
    public List findAll() {
        return userDynamicDao != null ? userDynamicDao.loadAll() : Collections.emptyList();
    }

    @Override
    public void deleteAll() {
        if (userDynamicDao != null) {
            userDynamicDao.deleteAll();
        }
    }

    @Override
    public <T> void update(T t) {
        if (userDynamicDao == null || t == null) {
            return;
        }
        userDynamicDao.update((UserDynamicBean) t);
    }

    @Override
    public long getCount() {
        return userDynamicDao != null ? userDynamicDao.queryBuilder().buildCount().count() : 0;
    }

    @Override
    public boolean isEmpty() {
        return userDynamicDao != null && userDynamicDao.queryBuilder().buildCount().count() == 0;
    }

    @Override
    public <T> boolean isExist(T t) {
        return userDynamicDao != null && t != null && userDynamicDao.loadAll().contains(t);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getDao() {
        return (T) userDynamicDao;
    }

    /**
     * 按类型查询,按时间倒序取开始位置上的一条
     *
     * @param type          类型
     * @param startPosition 开始位置
     * @return
     */
    public ArrayList<UserDynamicBean> query(int type, int startPosition) {
        // Filters by TYPE, sorts newest first, skips startPosition rows and returns at most one.
        // For example, startPosition 2 gives the third newest row of that type; the list is empty
        // if there is no such row.
        ArrayList<UserDynamicBean> dynamicBeanArrayList = new ArrayList<>();
        Cursor c = userDynamicDao.getDatabase().query(userDynamicDao.getTablename(), userDynamicDao.getAllColumns(),
                "TYPE = " + type, null, null, null, "TIME DESC LIMIT " + startPosition + ", 1");
        while (c.moveToNext()) {
            UserDynamicBean userDynamicBean = new UserDynamicBean();
            // Column names must match the table; getColumnIndex gives -1 for a name the cursor
            // lacks.
            userDynamicBean.setId(c.getLong(c.getColumnIndex("_id")));
            userDynamicBean.setType(c.getInt(c.getColumnIndex("TYPE")));
            userDynamicBean.setContent(c.getString(c.getColumnIndex("CONTENT")));
            userDynamicBean.setTime(c.getLong(c.getColumnIndex("TIME")));
            userDynamicBean.setPublishType(c.getInt(c.getColumnIndex("PUBLISH_TYPE")));

            UserDynamicBean be = userDynamicBean;
            // be is the same object as userDynamicBean, so the parsed DiscoverBean ends up on the
            // bean added to the list.
            be.discoverBean = (DiscoverBean) GsonUtils.getInstance().fromBean(be.getContent(), DiscoverBean.class);
            dynamicBeanArrayList.add(userDynamicBean);
        }
        // Closing the cursor after the loop releases it; the beans already built stay usable.
        c.close();
        return dynamicBeanArrayList;
    }

    /**
     * Matches TIME exactly, with no ordering, and may return several rows.
     */
    public ArrayList<UserDynamicBean> query(long time) {
        ArrayList<UserDynamicBean> dynamicBeanArrayList = new ArrayList<>();
        Cursor c = userDynamicDao.getDatabase().query(userDynamicDao.getTablename(), userDynamicDao.getAllColumns(),
                "TIME = " + time, null, null, null, null);
        while (c.moveToNext()) {
            UserDynamicBean userDynamicBean = new UserDynamicBean();
            userDynamicBean.setId(c.getLong(c.getColumnIndex("_id")));
            userDynamicBean.setType(c.getInt(c.getColumnIndex("TYPE")));
            userDynamicBean.setContent(c.getString(c.getColumnIndex("CONTENT")));
            userDynamicBean.setTime(c.getLong(c.getColumnIndex("TIME")));
            userDynamicBean.setPublishType(c.getInt(c.getColumnIndex("PUBLISH_TYPE")));

            UserDynamicBean be = userDynamicBean;
            be.discoverBean = (DiscoverBean) GsonUtils.getInstance().fromBean(be.getContent(), DiscoverBean.class);
            dynamicBeanArrayList.add(userDynamicBean);
        }
        c.close();
        return dynamicBeanArrayList;
    }


    /**
     * Returns every row, newest first; the background edits below all start from this snapshot.
     */
    public ArrayList<UserDynamicBean> queryAll() {
        ArrayList<UserDynamicBean> dynamicBeanArrayList = new ArrayList<>();
        Cursor c = userDynamicDao.getDatabase().query(userDynamicDao.getTablename(),
                userDynamicDao.getAllColumns(), null, null, null, null, "TIME DESC ");

        while (c.moveToNext()) {
            UserDynamicBean userDynamicBean = new UserDynamicBean();
            userDynamicBean.setId(c.getLong(c.getColumnIndex("_id")));
            userDynamicBean.setType(c.getInt(c.getColumnIndex("TYPE")));
            userDynamicBean.setContent(c.getString(c.getColumnIndex("CONTENT")));
            userDynamicBean.setTime(c.getLong(c.getColumnIndex("TIME")));
            userDynamicBean.setPublishType(c.getInt(c.getColumnIndex("PUBLISH_TYPE")));

            UserDynamicBean be = userDynamicBean;
            be.discoverBean = (DiscoverBean) GsonUtils.getInstance().fromBean(be.getContent(), DiscoverBean.class);
            dynamicBeanArrayList.add(userDynamicBean);
        }
        c.close();
        return dynamicBeanArrayList;
    }

    /**
     * Returns one page of up to ten rows, newest first, after skipping startPosition rows; for
     * example, 10 gives rows eleven to twenty.
     */
    public ArrayList<UserDynamicBean> query(int startPosition) {
        ArrayList<UserDynamicBean> dynamicBeanArrayList = new ArrayList<>();
        Cursor c = userDynamicDao.getDatabase().query(userDynamicDao.getTablename(),
                userDynamicDao.getAllColumns(), null, null, null, null, "TIME DESC LIMIT " + startPosition + ",10");

        while (c.moveToNext()) {
            UserDynamicBean userDynamicBean = new UserDynamicBean();
            userDynamicBean.setId(c.getLong(c.getColumnIndex("_id")));
            userDynamicBean.setType(c.getInt(c.getColumnIndex("TYPE")));
            userDynamicBean.setContent(c.getString(c.getColumnIndex("CONTENT")));
            userDynamicBean.setTime(c.getLong(c.getColumnIndex("TIME")));//日期
            userDynamicBean.setPublishType(c.getInt(c.getColumnIndex("PUBLISH_TYPE")));

            UserDynamicBean be = userDynamicBean;
            be.discoverBean = (DiscoverBean) GsonUtils.getInstance().fromBean(be.getContent(), DiscoverBean.class);
            dynamicBeanArrayList.add(userDynamicBean);
        }
        c.close();
        return dynamicBeanArrayList;
    }


    private void deleteImg(UserDynamicBean bean) {
    }

    /**
     * 删除指定用户的所有动态条目
     */
    public void deletePerson(final String userId) {
        // Removes every item posted by userId from all rows, not just the first match. It then
        // deletes rows left empty and rewrites the others.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (UserDynamicHelper.this) {
                ArrayList<UserDynamicBean> discoverBeen = queryAll();
                for (int i = 0; i < discoverBeen.size(); i++) {
                    ArrayList<DiscoverBean.DiscoverItem> shareListTmp = new ArrayList<>();
                    // The copy is taken before clearing, so the list can be rebuilt from the items
                    // to keep without removing entries while iterating.
                    shareListTmp.addAll(discoverBeen.get(i).discoverBean.shareList);
                    discoverBeen.get(i).discoverBean.shareList.clear();

                    for (int j = 0; j < shareListTmp.size(); j++) {
                        // Items with a null userId are kept, since equals with null is false.
                        if (!userId.equals(shareListTmp.get(j).userId)) {
                            discoverBeen.get(i).discoverBean.shareList.add(shareListTmp.get(j));
                        }
                    }
                    if (discoverBeen.get(i).discoverBean.shareList.size() == 0) {
                        delete(discoverBeen.get(i));
                    } else {
                        discoverBeen.get(i).setContent(GsonUtils.getInstance().generateJson(discoverBeen.get(i).discoverBean));
                        update(discoverBeen.get(i));
                    }
                }
                }
            }
        }).start();
    }

    /**
     * Deletes only the first row whose TIME equals addTime, on a new thread and without the
     * helper's lock.
     */
    public void deleteTime(final long addTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<UserDynamicBean> been = query(addTime);
                if (been.size() > 0) {
                    delete(been.get(0));
                }
            }
        }).start();
    }

    /**
     * Sets isPraise to 1 on the first item with this shareId, compared directly as an int, then
     * rewrites its row and stops.
     */
    public void UpdateOne(final int shareId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (UserDynamicHelper.this) {
                ArrayList<UserDynamicBean> been = queryAll();
                for (int i = 0; i < been.size(); i++) {
                    for (int j = 0; j < been.get(i).discoverBean.shareList.size(); j++) {
                        if (shareId == been.get(i).discoverBean.shareList.get(j).shareId) {
                            been.get(i).discoverBean.shareList.get(j).isPraise = 1;
                            been.get(i).setContent(GsonUtils.getInstance().generateJson(been.get(i).discoverBean));
                            update(been.get(i));
                            return;
                        }
                    }
                }
                }
            }
        }).start();
    }

    /**
     * Skips incoming items whose shareId matches the first item of any stored row, so each stored
     * row must hold at least one item. For example, stored first ids 5 and 7 with incoming 7 and 9
     * insert only 9. The known ids are not updated during the loop, so an id repeated within bean
     * is inserted once per occurrence.
     */
    public void insertData(final DiscoverBean bean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<UserDynamicBean> been = queryAll();

                ArrayList<Integer> shareIds = new ArrayList<>();
                for (int i = 0; i < been.size(); i++) {
                    shareIds.add(been.get(i).discoverBean.shareList.get(0).shareId);
                }
                for (int i = 0; i < bean.shareList.size(); i++) {
                    if (shareIds.size() == 0 || !shareIds.contains(bean.shareList.get(i).shareId)) {
                        DiscoverBean discoverBean = new DiscoverBean();
                        discoverBean.shareList.add(bean.shareList.get(i));
                        // Each new item gets its own row.
                        insertDataSingle(discoverBean);
                    }
                }
            }
        }).start();
    }

    private void insertDataSingle(DiscoverBean bean) {
        // An empty list stores nothing.
        if (bean.shareList.size() == 0) {
            return;
        }
        UserDynamicBean userDynamicBean = new UserDynamicBean();
        userDynamicBean.setPublishType(0);// 已发布
        // TIME comes from the item's addTime, which is the column the newest-first queries sort
        // on; TYPE is set to 1.
        userDynamicBean.setTime(bean.shareList.get(0).addTime);
        userDynamicBean.setContent(GsonUtils.getInstance().generateJson(bean));
        userDynamicBean.setType(1);
        UserDynamicHelper.getInstance().insert(userDynamicBean);
    }
}
