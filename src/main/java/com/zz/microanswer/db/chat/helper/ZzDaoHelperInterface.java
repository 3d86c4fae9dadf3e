/*
 * Declares per-call generic insert, delete, update, listing, counting, existence and raw-DAO
 * access for one entity store.
 */
package com.zz.microanswer.db.chat.helper;

import java.util.List;

public interface ZzDaoHelperInterface {
    public <T> void insert(T t);

    public <T> void delete(T t);

    public void deleteAll();

    public <T> void update(T t);

    public <T> List<? extends T> findAll();

    public long getCount();

    public boolean isEmpty();

    public <T> boolean isExist(T t);

    public <T> T getDao();
}
