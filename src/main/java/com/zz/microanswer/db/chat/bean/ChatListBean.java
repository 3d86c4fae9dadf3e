/*
 * Holds one row of the chat list: a conversation's avatar, nick, last message and time, unread
 * count and share references. DaoSession registers this class with ChatListBeanDao, so rows are
 * read and written through that DAO. Every field but msgState is a wrapper type, so any of them
 * may be null, as after the no-argument or id-only constructor. No method checks or derives a
 * value; each accessor only reads or writes its own field.
 */
package com.zz.microanswer.db.chat.bean;

public class ChatListBean {

    /**
     * Row key. The id-only constructor sets just this field and leaves the rest null.
     */
    private Long id;
    /** 用户没有，群是1 */
    private Integer type;
    private String avatar;
    private String nick;
    private String lastContent;
    private Long lastTime;
    /** 聊天对象的ID 如果是群聊，这个id无效 */
    private Long targetUserId;
    private Integer chatNum;
    private String dynamic;
    private Long dynamicTime;
    /**
     * Can be null until set, so code that adds to or compares this count must handle null before
     * unboxing.
     */
    private Integer unReadCount;
    /** 如果有分享的话，分享的id */
    private Long shareId;
    private Long shareUid;
    private String conversationId;

    /**
     * Unlike the other fields it is public and a primitive that defaults to 0. No constructor or
     * accessor here reads or writes it.
     */
    public int msgState;

    public ChatListBean() {
    }

    /**
     * Leaves every other wrapper field null and msgState at 0.
     */
    public ChatListBean(Long id) {
        this.id = id;
    }

    /**
     * Copies each argument as given, with no null or range check. The parameter order follows the
     * field order and leaves out msgState.
     */
    public ChatListBean(Long id, Integer type, String avatar, String nick, String lastContent, Long lastTime, Long targetUserId, Integer chatNum, String dynamic, Long dynamicTime, Integer unReadCount, Long shareId, Long shareUid, String conversationId) {
        this.id = id;
        this.type = type;
        this.avatar = avatar;
        this.nick = nick;
        this.lastContent = lastContent;
        this.lastTime = lastTime;
        this.targetUserId = targetUserId;
        this.chatNum = chatNum;
        this.dynamic = dynamic;
        this.dynamicTime = dynamicTime;
        this.unReadCount = unReadCount;
        this.shareId = shareId;
        this.shareUid = shareUid;
        this.conversationId = conversationId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** 用户没有，群是1 */
    public Integer getType() {
        // Returns null when the type was never set.
        return type;
    }

    /** 用户没有，群是1 */
    public void setType(Integer type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    /** 聊天对象的ID 如果是群聊，这个id无效 */
    public Long getTargetUserId() {
        return targetUserId;
    }

    /** 聊天对象的ID 如果是群聊，这个id无效 */
    public void setTargetUserId(Long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public Integer getChatNum() {
        return chatNum;
    }

    public void setChatNum(Integer chatNum) {
        this.chatNum = chatNum;
    }

    public String getDynamic() {
        return dynamic;
    }

    public void setDynamic(String dynamic) {
        this.dynamic = dynamic;
    }

    public Long getDynamicTime() {
        return dynamicTime;
    }

    public void setDynamicTime(Long dynamicTime) {
        this.dynamicTime = dynamicTime;
    }

    public Integer getUnReadCount() {
        // Returns null on a row whose count was never set.
        return unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

    /** 如果有分享的话，分享的id */
    public Long getShareId() {
        return shareId;
    }

    /** 如果有分享的话，分享的id */
    public void setShareId(Long shareId) {
        this.shareId = shareId;
    }

    public Long getShareUid() {
        return shareUid;
    }

    public void setShareUid(Long shareUid) {
        this.shareUid = shareUid;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

}
