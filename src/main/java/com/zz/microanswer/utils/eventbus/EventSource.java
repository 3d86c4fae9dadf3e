package com.zz.microanswer.utils.eventbus;

/**
 * 事件源
 */
public class EventSource {

    /**
     * 网络状态变化
     */
    public final static String NET = "net";

    /**
     * 首页卡片
     */
    public final static String CARD = "card";

    /**
     * 用户
     */
    public final static String USER = "user";

    /**
     * 发现页
     */
    public final static String DISCOVER = "discover";

    /**
     * 发布
     */
    public final static String PUBLISH = "publish";

    /*************************** 所有事件源中事件单独编号 ***************************/

    /**
     * 添加或修改标签
     */
    public static final int USER_TAG = 0x3001;

    /**
     * 跳转到发现页
     */
    public static final int TO_DISCOVER = 0x5001;

    /**
     * 点赞
     */
    public static int PRAISE = 0x0301;

    /**
     * 发现页点赞
     */
    public static final int DISCOVER_PRAISE = 0x0302;

    /**
     * 新的未读动态消息
     */
    public static int DISCOVER_NEW_MESSAGE = 0x0303;

    /**
     * 已读动态消息
     */
    public static final int READ_MESSAGE = 0x0304;

    /**
     * 发现页动态消息数量
     */
    public static final int DISCOVER_COUNT_MESSAGE = 0x7001;

    /**
     * 已读动态
     */
    public static final int READ_DYNAMIC = 0x7002;

    /**
     * 某人的足迹
     */
    public static final int FOOT_STEP = 0x7003;

    /**
     * 关注某人
     */
    public static final int ATTENTION = 0x8002;

    /**
     * 取消关注
     */
    public static final int CANCEL_ATTENTION = 0x7004;

    /**
     * 有新的位置
     */
    public static final int CREATE_NEW_LOCATION = 0x8004;

    /**
     * 选择发布地址
     */
    public static final int PUBLISH_LOCATION = 0x3003;

    /**
     * 网络恢复
     */
    public static final int NET_GET_BACK = 0x8001;

    /**
     * 发布成功
     */
    public static final int PUBLISH_SUCCESS = 0x4001;

    /**
     * 发布失败
     */
    public static final int PUBLISH_FAIL = 0x8006;

    /**
     * 有新的动态发布
     */
    public static final int USER_DYNAMIC = 0x8003;

    /**
     * 有新的未阅通知
     */
    public static final int USER_NOTIFY = 0x8005;

    /**
     * 删除一条动态
     */
    public static final int DELETE_DYNAMIC = 0x6001;

}
