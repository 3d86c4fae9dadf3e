/*
 * Holds one chat message: the fields the full constructor takes, plus public fields that callers
 * set directly to render it. DaoSession maps this class to UserChatDetailBeanDao. The public
 * fields (bigImg, textContent, upload, image size, location, map name, parsed share info,
 * spannable text, activity content) have no accessors and are left at their defaults by every
 * constructor. The private fields only go through plain getters and setters. shareInfo keeps share
 * data as a JSON string and shareInfoBean holds a parsed object, but nothing in this class turns
 * one into the other, so code that changes one must update the other itself.
 */
package com.zz.microanswer.db.chat.bean;

import android.text.SpannableString;

import com.zz.microanswer.core.message.bean.ActivityContentInfoBean;

public class UserChatDetailBean {

    /**
     * Row key. The id-only constructor sets just this field.
     */
    private Long id;
    /** 自己的id就是自己id，朋友的id是朋友的id */
    private Integer whoSend;
    private Long targetUserId;
    private String content;
    /** 消息类型 */
    private Integer contentType;
    private Long msgTime;
    /** 消息状态，这里可能会有撤回等各种状态 */
    private Integer msgStatus;
    /** 消息ID 发送失败的时候无用 */
    private String msgId;
    private Long shareId;
    private Long shareUid;
    private Integer audioTime;
    private String conversationId;
    /** 分享的信息，json格式化存储分享信息 videoUrl  tags  upTime*/
    private String shareInfo;
    public String bigImg; // 语音的时候的文件url
    public CharSequence textContent; // 显示出来的聊天消息
    public boolean upload = false; // 若是图片，视频，音频，不是说本地和对方都有，只有本地才有，这里就是标识这个文件是否是已经上传的
    /**
     * Both stay 0 until a caller sets them, since no constructor fills them.
     */
    public int imgWidth, imgHeight;
    /**
     * Holds 0.0 until set, because a double field cannot be null.
     */
    public double lat; // 使用的百度坐标系坐标
    public double lng;
    public String mapName;
    public ShareInfoBean shareInfoBean;
    public SpannableString spannableString; // 处理后的表情文本
    public ActivityContentInfoBean contentInfo; // 活动消息体

    public UserChatDetailBean() {
    }

    /**
     * Leaves every wrapper field null, upload false and the numeric public fields 0.
     */
    public UserChatDetailBean(Long id) {
        this.id = id;
    }

    /**
     * Copies each argument as given, with no null check, and leaves every public display field at
     * its default.
     */
    public UserChatDetailBean(Long id, Integer whoSend, Long targetUserId, String content, Integer contentType, Long msgTime, Integer msgStatus, String msgId, Long shareId, Long shareUid, Integer audioTime, String conversationId, String shareInfo) {
        this.id = id;
        this.whoSend = whoSend;
        this.targetUserId = targetUserId;
        this.content = content;
        this.contentType = contentType;
        this.msgTime = msgTime;
        this.msgStatus = msgStatus;
        this.msgId = msgId;
        this.shareId = shareId;
        this.shareUid = shareUid;
        this.audioTime = audioTime;
        this.conversationId = conversationId;
        this.shareInfo = shareInfo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** 自己的id就是自己id，朋友的id是朋友的id */
    public Integer getWhoSend() {
        return whoSend;
    }

    /** 自己的id就是自己id，朋友的id是朋友的id */
    public void setWhoSend(Integer whoSend) {
        this.whoSend = whoSend;
    }

    public Long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(Long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** 消息类型 */
    public Integer getContentType() {
        return contentType;
    }

    /** 消息类型 */
    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public Long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(Long msgTime) {
        this.msgTime = msgTime;
    }

    /** 消息状态，这里可能会有撤回等各种状态 */
    public Integer getMsgStatus() {
        return msgStatus;
    }

    /** 消息状态，这里可能会有撤回等各种状态 */
    public void setMsgStatus(Integer msgStatus) {
        this.msgStatus = msgStatus;
    }

    /** 消息ID 发送失败的时候无用 */
    public String getMsgId() {
        return msgId;
    }

    /** 消息ID 发送失败的时候无用 */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getShareId() {
        return shareId;
    }

    public void setShareId(Long shareId) {
        this.shareId = shareId;
    }

    public Long getShareUid() {
        return shareUid;
    }

    public void setShareUid(Long shareUid) {
        this.shareUid = shareUid;
    }

    public Integer getAudioTime() {
        // May return null, for example on a message built with the id-only constructor, so check
        // before unboxing into an int.
        return audioTime;
    }

    public void setAudioTime(Integer audioTime) {
        this.audioTime = audioTime;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /** 分享的信息，json格式化存储分享信息 videoUrl  tags  upTime*/
    public String getShareInfo() {
        return shareInfo;
    }

    /** 分享的信息，json格式化存储分享信息 videoUrl  tags  upTime*/
    public void setShareInfo(String shareInfo) {
        // Replaces only the JSON string and leaves shareInfoBean as it was.
        this.shareInfo = shareInfo;
    }

}
