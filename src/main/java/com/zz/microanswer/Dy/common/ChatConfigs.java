/*
 * Holds the chat module's shared constants as static finals: timeouts, socket connection states,
 * database operation codes, message read states, where a message came from, chat item and list
 * types, message content types, item types and two storage paths. Values repeat across groups. For
 * example, 1 is STATE_SOCKET_CONNCTING, STATE_INSERT, TYPE_CHAT_ITEM_LEFT_TEXT, TYPE_MSG_TEXT and
 * TYPE_ITEM_NORMAL, so a number only means something together with the group it is compared
 * against.
 */
package com.zz.microanswer.Dy.common;

import android.os.Environment;

public class ChatConfigs {

    /**
     * Being a compile-time constant, this value and the others like it are copied into every class
     * that reads them, so those classes must be rebuilt after a change.
     */
    public static final int CONNECT_TIME_OUT = 30000;

    public static final int SOCKET_TIMEOUT = 20000;

    /**
     * Evaluates to 60000, the product 1000 × 60.
     */
    public static final int ONE_M = 1000 * 60;

    //---------------socket连接状态信息-----------------

    /**
     * 开始连接
     */
    public static final int STATE_SOCKET_CONNCTING = 1;
    /**
     * 连接建立，握手成功开始交流
     */
    public static final int STATE_SOCKET_CONNCTED = 2;
    /**
     * 关闭连接
     */
    public static final int STATE_SOCKET_CONNCTE_CLOSE = 3;
    /**
     * 连接发生错误
     */
    public static final int STATE_SOCKET_CONNCTE_ERROR = 4;

    /**
     * socket连接线程死亡
     */
    public static final int STATE_SOCKET_CONNCTE_THREAD_DEAD = 5;


    //--------------------数据库操作符号----------------------

    public static final int STATE_INSERT = 1;

    public static final int STATE_UPDATE = 2;

    public static final int STATE_UPDATE_UN_READ_COUNT = 3;

    public static final int STATE_DELETE = 4;

    //---------------------消息状态

    /**
     * 消息已读
     */
    public static final int MSG_STATUS_READ = 0x11;
    /**
     * 消息未读
     */
    public static final int MSG_STATUS_NOT_READ = 0x12;
    /**
     * 消息发送失败
     */
    public static final int MSG_STATUS_SEND_FAIL = 0x13;

    //---------------信息来源位置------------------------------


    /**
     * 信息来源为通知界面
     */
    public static final int WHERE_CHAT_NOTIFICATION = 0x1001;

    /**
     * 信息来源位置为聊天详情，不用更新聊天列表界面数据库
     */
    public static final int WHERE_CHAT_DETAIL = 0x1002;

    /**
     * 信息来源位置为聊天列表界面
     */
    public static final int WHERE_CHAT_LIST = 0x1003;

    //--------------------聊天item类型-----------------------

    public static final int TYPE_CHAT_ITEM_NOTIFY = 14;

    /**
     * Item type values in this group are all distinct: 1 to 15 plus 21, with TYPE_CHAT_ITEM_NOTIFY
     * taking 14 out of sequence. A new type must pick an unused value to stay distinguishable.
     */
    public static final int TYPE_CHAT_ITEM_LEFT_TEXT = 1;

    public static final int TYPE_CHAT_ITEM_LEFT_IMG = 2;

    public static final int TYPE_CHAT_ITEM_LEFT_MAP = 3;

    public static final int TYPE_CHAT_ITEM_LEFT_AUDIO = 4;

    public static final int TYPE_CHAT_ITEM_RIGHT_TEXT = 5;

    public static final int TYPE_CHAT_ITEM_RIGHT_IMG = 6;

    public static final int TYPE_CHAT_ITEM_RIGHT_MAP = 7;

    public static final int TYPE_CHAT_ITEM_RIGHT_AUDIO = 8;

    public static final int TYPE_CHAT_ITEM_LEFT_DYNAMIC = 9;

    public static final int TYPE_CHAT_ITEM_RIGHT_DYNAMIC = 10;

    public static final int TYPE_CHAT_ITEM_RIGHT_GRANT = 11;

    public static final int TYPE_CHAT_ITEM_LEFT_GRANT = 12;

    public static final int TYPE_CHAT_ITEM_LEFT_FACE = 13;

    public static final int TYPE_CHAT_ITEM_LEFT_ACITIVITY = 15;

    public static final int TYPE_CHAT_ITEM_RIGHT_FACE = 21;

    /**
     * 正在等待提问
     */
    public static final String TYPE_CHAT_LIST_WAITING_ANSWER = "-100";


    /**
     * livestev 消息通知
     */
    public static final String TYPE_CHAT_LIST_MSG_NOTIFY = "-101";

    //-------------------消息类型

    /**
     * 普通文本
     */
    public static final int TYPE_MSG_TEXT = 1;
    /**
     * 图片文字混合
     */
    public static final int TYPE_MSG_PICTURE = 2;
    /**
     * 声音文字混合
     */
    public static final int TYPE_MSG_AUDIO = 3;
    /**
     * 地图文字混合
     */
    public static final int TYPE_MSG_MAP = 4;
    /**
     * 社交权限申请
     */
    public static final int TYPE_MSG_JURISDICATION = 5;


    /**
     * 表情
     */
    public static final int TYPE_MSG_FACE = 6;


    /**
     * 活动
     */
    public static final int TYPE_MSG_ACTIVITY = 7;


    /**
     * 名片
     */
    public static final int TYPE_MSG_CARD = 4625;


    //------------------Item中的type---

    public static final int TYPE_ITEM_NORMAL = 1;

    public static final int TYPE_ITEM_MY_DYNAMIC = 2;

    public static final int TYPE_ITEM_OTHER_DYNAMIC = 3;

    public static final int TYPE_ITEM_MULTI_CHAT = 4;



    /**
     * Both paths are built once, when the class is first loaded, from the external storage root
     * that Environment returns. Each ends with a slash, so a file name can be appended directly.
     */
    public static final String CHAT_BASE_PASE = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.zhuzhu.PaoMian/chat/";

    public static final String USER_DYNAMIC_IMG = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.zhuzhu.PaoMian/img/";


    public static final String SP_KEY_QIDS = "sp_qids";
}
