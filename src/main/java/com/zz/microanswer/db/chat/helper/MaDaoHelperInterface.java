/*
 * Declares the insert, delete, update, count, lookup and DAO-access methods that table helpers
 * such as EmojiDBHelper implement, with each generic T resolved by the implementation's casts.
 */
package com.zz.microanswer.db.chat.helper;

import java.util.List;

public interface MaDaoHelperInterface {

    public abstract <T> void insert(T t);
    public abstract <T> void delete(T entity);
    public abstract void deleteAll();
    public abstract <T> void update(T t);
    public abstract <T> List<? extends T> findAll();
    public abstract long getCount();
    public abstract boolean isEmpty();
    public abstract <T> boolean isExist(T t);

    public abstract <T> T getDao();
}
