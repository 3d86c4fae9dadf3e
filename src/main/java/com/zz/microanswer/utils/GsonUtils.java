package com.zz.microanswer.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zz.microanswer.http.bean.ResultBean;

/**
 * Wraps one Gson configured to keep nulls, skip inner classes and pretty-print; only genarateBean
 * uses that configuration.
 */
public class GsonUtils {

    private static GsonUtils instance;

    /**
     * 获取Json数据工具类对象 如果没有则新建
     *
     * @return GsonUtils
     */
    public static GsonUtils getInstance() {
        // The null check sits outside the lock with no second check inside, so two threads can
        // each build an instance.
        if (instance == null) {
            synchronized (GsonUtils.class) {
                instance = new GsonUtils();
            }
        }
        return instance;
    }

    private Gson gson;

    public GsonUtils() {
        if (gson == null) {
            /**序列化时保留null**/
            gson = new GsonBuilder().serializeNulls().disableInnerClassSerialization().setPrettyPrinting().create();
        }
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * get bean from json
     *
     * @param json
     * @return {@link ResultBean}
     */
    public ResultBean genarateBean(String json, Class<? extends ResultBean> resultBean) {
        // Returns null for a null or empty json string; malformed json throws Gson's
        // JsonSyntaxException.
        return gson.fromJson(json, resultBean);
    }

    /**
     * get bean from json
     *
     * @param json
     * @return T
     */
    public <T> T fromBean(String json, Class<T> resultBean) {
        // Uses a plain Gson, so nulls are dropped and output is compact, unlike the shared
        // instance.
        Gson gson = new Gson();
        return gson.fromJson(json, resultBean);
    }

    /**
     * get json from bean
     *
     * @return String
     */
    public String generateJson(Object bean) {
        // Fields that are null are left out of the result because this Gson has default settings.
        Gson gson = new Gson();
        return gson.toJson(bean);
    }
}
