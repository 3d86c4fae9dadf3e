/*
 * Holds shared HTTP constants: connection timeouts, a timeout status code, base addresses picked
 * by the isFormalApi switch, and the integer tags that mark each request. A request's tag comes
 * back on its ResultBean, so callbacks such as EncryptNetworkManager's switch tell responses apart
 * by it.
 */
package com.zz.microanswer.http;

/**
 * 配置
 */
public class NetworkConfig {

    /**
     * 超时
     */
    public static final int CONNECT_TIME_OUT = 30 * 1000;
    public static final int TIME_OUT = 60;

    /**
     * code
     */
    public static final int NET_CODE_TIME_OUT = 408;

    /**
     * 正式, 测试api切换。
     */
    public static boolean isFormalApi = true;

    /**
     * Base addresses for the formal and the test server.
     */
    public static final String COMMAN_FORMAL_API = "https://connect.api.example/";
    /**
     * COMMAN_NET_API and COMMON_CHAT_API below are computed once, when the class initialises, from
     * isFormalApi's value at that moment (true). Flipping isFormalApi later leaves both unchanged
     * unless they are reassigned.
     */
    public static final String COMMAN_TEXT_API = "https://connect.test.api.example/";

    // 接口地址
    public static String COMMAN_NET_API = isFormalApi ? "https://connect.api.example/" : "https://connect.test.api.example/";
    // 接口地址
    public static String COMMON_CHAT_API = isFormalApi ? "chat.api.example" : "chat.test.api.example";
    public static final String COMMET_CHAT_URL = "";

    /**
     * http 的请求tag， 任意自定义
     */
    public static final int TAG_WHO_LOOK_ME = 0x3001;// 谁看过我
    public static final int TAG_GET_CHECK_VERSION = 0x3002;// 版本检测
    public static final int TAG_GET_USER_DATA = 0x3003;// 获取用户自己的数据
    public static final int TAG_GET_OTHER_USER_INFOR = 0x3004;// 获取其他人的数据

    public static final int TAG_MODIFICATION_USER_INFO = 0x3005;// 修改用户自己的信息
    public static final int TAG_GET_TA_DATA = 0x3006;// 获得ta的同学圈实时数据
    public static final int TAG_GET_SCHOOL_DATA = 0x3007;// 获得学校
    public static final int TAG_GET_ACADEMY_DATA = 0x3008;// 获得学院
    public static final int TAG_GET_TAG_DATA = 0x3009;// 获得标签列表
    /**
     * Tags are hexadecimal, so 0x3010 follows 0x300F, not 0x3009; this run skips 0x300A to 0x300F.
     */
    public static final int TAG_ADD_TAG_DATA = 0x3010;// 添加标签

    public static final int TAG_UPDATE_USER_COVER = 0x3011; //修改封面
    public static final int TAG_CHANGE_PASSWORD = 0x3010; //修改密码
    public static final int TAG_CHANGE_USER_RELATION = 0x3012;// 修改用户关系接口(取消关注、加关注、拉黑)
    public static final int TAG_GET_USER_DYNAMIC_DATA = 0x3013;// 某个人的最新跟帖
    public static final int TAG_GET_FRIEND_SETTING = 0x3014;// 获得好友设置
    public static final int TAG_GET_DE_FRIEND = 0x3015;// 删除好友
    public static final int TAG_GET_USER_COMPLETE_INFO = 0x3016;// 获得完整的用户信息
    public static final int TAG_CLEAN_MESSAGE = 0x3018; //清空消息
    public static final int TAG_SHARE_DATA = 0x3019; //分享数据
    /**
     * Falls in the 0x10xx range with the registration and login tags below, not in the 0x30xx run
     * around it.
     */
    public static final int TAG_GET_INTEREST = 0x1023;// 获得兴趣列表
    public static final int TAG_REMARK_NAME = 0x3020;//备注好友的名字


    // 注册登录模块
    public static final int TAG_REGIST_GET_CODE = 0x1020;// 注册验证码获取
    /**
     * The password registration, password login, code login, forgotten password and third-party
     * login tags are among those EncryptNetworkManager encodes parameters for.
     */
    public static final int TAG_REGIST_BY_PASSWORD = 0x1021;// 通过密码注册
    public static final int TAG_LOGIN_BY_PASSWORD = 0x1022;// 通过密码登录
    public static final int TAG_LOGIN_BY_CODE = 0x1025;// 通过验证码登录
    public static final int TAG_LOGIN_FORGENT_PASSWORD = 0x1026;// 忘记密码
    public static final int TAG_LOGIN_BY_THIRDPART = 0x1027;// 第三方登录

    public static final int TAG_COMMIT_INTEREST = 0x1024;// 提交兴趣
    public static final int TAG_GET_DID = 0x1010;// 获得动态id

    // 下载模块
    public static final int TAG_DOWNLOAD_AUDIO = 0x1001;// 下载音频
    public static final int TAG_DOWNLOAD_AD_FILE = 0x1002;// 下载广告文件
    public static final int TAG_DOWNLOAD_FACE = 0x1011;// 下载表情包

    // 表情模块
    public static final int TAG_DOWNLOAD_EMOJI_DATA = 0x6004;// 热门数据
    public static final int TAG_DOWNLOAD_EMOJI_CHILD = 0x6005;// 热门数据的子数据
    public static final int TAG_DOWNLOAD_EMOJI_PACKAGE = 0x6006;// 下载表情包
    public static final int TAG_EMOJI_ADD = 0x6007;// 添加表情
    public static final int TAG_EMOJI_DELETE = 0x6008;// 删除表情

    // 动态
    public static final int TAG_GET_MY_FACE = 0x0801;// 获取我的表情
    /**
     * 0x4006 here belongs numerically with the 0x40xx friend tag at the end, not with the 0x06xx
     * feed tags.
     */
    public static final int TAG_GET_SINGLE_DYNAMIC = 0x0601;// 获取单个动态
    public static final int TAG_GET_DISCOVER_DATA = 0x0602;// 获取discover数据
    public static final int TAG_MESSAGE_LIST = 0x0603;// 消息列表数据
    public static final int TAG_PUBLISH = 0x0604;// 发布动态
    public static final int TAG_DELETE_DYNAMIC = 0x0605;// 删除动态
    public static final int TAG_GET_APPLY_NUM = 0x4006;// 获取未读消息数量



    // 表情
    public static final int TAG_UPLOAD_EMOJI = 0x3021;

    //聊天相关
    public static final int TAG_UPLOAD_IMAGE = 0x6001;// 上传图片/
    public static final int TAG_UPLOAD_AUDIO = 0x6002;// 上传语音
    public static final int TAG_LOAD_DYNAMIC_CARD = 0x6003;// 加载动态卡片
    public static final int TAG_GET_CARD_DATA = 0x5001;// 获取卡片数据
    public static final int TAG_SEND_LOCATION = 0x5002;// 上传位置

    // 相册
    public static final int TAG_UPLOAD_PHOTOS = 0x7001;
    public static final int TAG_USER_ALBUM = 0x7002;
    public static final int TAG_DELETE_USER_ALBUM = 0x7003;// 删除相册
    public static final int TAG_MOVE_USER_ALBUM = 0x7004;// 移动相册
    public static final int TAG_GET_SWAP_ALBUM = 0x3017;

    // 好友
    public static final int TAG_GET_USER_FRIEND = 0x4001;


}
