/*
 * Manages the chat with one conversation partner, held in a shared current list entry that most
 * methods read. The send methods build a message bean, set its status from network reachability
 * (offline gives -1) and sometimes push JSON to the server through MsgManager. Each then calls
 * insertData, which creates the list row if it is missing and updates the user list. dynamicChat
 * and discoverChat choose or create that current entry from a feed or discover card, so they or
 * setChatListBean must run before any send. Helpers turn URLs into clickable spans, build
 * conversation ids and pick avatar icons.
 */
package com.zz.microanswer.Dy.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.common.WebViewActivity;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.home.card.CardDataBean;
import com.zz.microanswer.core.message.ChatFaceManager;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.StringConstant;
import com.zz.microanswer.utils.TextFaceUtil;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import com.zz.microanswer.Dy.common.ChatConfigs;

/**
 * 聊天的全局管理器
 */

public class ChatManager {

  /**
   * Created lazily by getInstance; the constructor is public, so other instances can still be
   * made.
   */
  private static ChatManager instance;
  private static final String pattern;

  /**
   * Current conversation's list entry. sendGrantMsg, sendImgMsg, sendFace, sendLocationMsg,
   * firstNotify and the id getters dereference it, and insertData stores it, so it must be set
   * first.
   */
  private ChatListBean chatListBean;
  /**
   * Seven avatar resources; getHeaderIconId indexes them and genarateIconId returns 0–6 to match.
   */
  private int[] icons = new int[]{R.mipmap.icon_header1, R.mipmap.icon_header2,
      R.mipmap.icon_header3, R.mipmap.icon_header4, R.mipmap.icon_header5,
      R.mipmap.icon_header6, R.mipmap.icon_header7};

  private TextFaceUtil mFaceUtil;
  private Context mContext;
  private Random random;

  static {
    // Joins the extensions into one alternation group, e.g. {"com","cn"} becomes "(com|cn)". The
    // trailing "|" is removed before ")" is appended.
    StringBuilder sb = new StringBuilder();
    sb.append("(");
    for (int i = 0; i < StringConstant.ext.length; i++) {
      sb.append(StringConstant.ext[i]);
      sb.append("|");
    }
    sb.deleteCharAt(sb.length() - 1);
    sb.append(")");
    pattern = "((((ht|f)tp(s?))\\://)?(www.|[a-zA-Z].))?[a-zA-Z0-9\\-\\.]+\\." + sb.toString()
        + "[a-zA-Z0-9%&=?$x22/\\-\\.\\_\\:\\!]*";
  }


  public ChatManager() {
    // Takes the face-text helper and the application context once, so sends do not need an
    // Activity context.
    mFaceUtil = ChatFaceManager.getInstance().getTextFaceUtil();
    mContext = MaApplication.getGloablContext();
    random = new Random();
  }

  public static ChatManager getInstance() {
    // Double-checked lock: the outer check skips locking once the instance exists, and the inner
    // check stops two threads that both passed the outer check from each creating one.
    if (instance == null) {
      synchronized (ChatManager.class) {
        if (instance == null) {
          instance = new ChatManager();
        }
      }
    }
    return instance;
  }

  public boolean isChatting(long uid) {
    // False whenever no conversation is current; otherwise true only when uid is that
    // conversation's target.
    return chatListBean != null && uid == chatListBean.getTargetUserId();
  }

  /**
   * @return 发送文本类型的消息
   */
  public UserChatDetailBean sendTextMsg(String content) {
    // The JSON text is built once and reused, both for the bean and as the payload checkMsgState
    // sends to the server.
    String textMsg = MsgGenerater.textMsg(content).toString();
    UserChatDetailBean bean = MsgGenerater
        .jsonToTextBean(textMsg);
    checkMsgState(bean, textMsg);
    // Face codes are replaced in the typed text; changeHttpText then also sets a clickable span
    // when the stored content holds a URL.
    bean.textContent = mFaceUtil.replaceAll(content, 0);
    changeHttpText(bean);
    bean.setContentType(ChatConfigs.TYPE_MSG_TEXT);
    insertData(bean);

    return bean;
  }

  public UserChatDetailBean sendGrantMsg(String youName) {
    String textMsg = MsgGenerater
        .grantMsg("" + chatListBean.getTargetUserId(), youName).toString();
    UserChatDetailBean bean = MsgGenerater
        .jsonToGrantBean(textMsg);
    checkMsgState(bean, textMsg);
    bean.setContentType(ChatConfigs.TYPE_MSG_JURISDICATION);
    insertData(bean);

    return bean;
  }

  /**
   * 发送语音类型的消息
   */
  public UserChatDetailBean sendAudioMsg(String path, String time) {
    String msg = MsgGenerater.audioMsg(path, time);
    UserChatDetailBean bean = MsgGenerater
        .jsonToAudioBean(msg, path);
    // Audio is not sent through checkMsgState; the upload flag tells the caller whether to upload.
    // Online gives status 0 and upload true, offline gives status -1 and upload false.
    bean.setContentType(ChatConfigs.TYPE_MSG_AUDIO);
    bean.upload = true;
    if (!NetUtils.checkNetWork(MaApplication.getGloablContext())) {
      bean.setMsgStatus(-1);
      bean.upload = false;
    } else {
      bean.setMsgStatus(0);
    }
    insertData(bean);

    return bean;
  }

  /**
   * 发送图片消息
   */
  public UserChatDetailBean sendImgMsg(String path) {
    String imgInfo = FileUtils.getPath(path);
    UserChatDetailBean bean = null;
    if (TextUtils.isEmpty(imgInfo)) {
      return bean;
    }
    bean = new UserChatDetailBean();
    bean.setTargetUserId(chatListBean.getTargetUserId());
    bean.setWhoSend(1);
    bean.setContent(imgInfo);
    // This value is overwritten three lines later by the conversation's share id.
    bean.setShareId(0L);
    bean.setContentType(ChatConfigs.TYPE_MSG_PICTURE);
    bean.setMsgTime(System.currentTimeMillis());
    bean.setShareId(chatListBean.getShareId());
    bean.setShareUid(chatListBean.getShareUid());
    // Status 1 online, -1 offline; the bean is saved before the upload fields are set, because
    // those fields are not needed for the list update.
    bean.setMsgStatus(1);
    bean.setConversationId(chatListBean.getConversationId());

    if (!NetUtils.checkNetWork(MaApplication.getGloablContext())) {
      bean.setMsgStatus(-1);
    }
    insertData(bean);

    bean.upload = true;
    String[] imgInfos = imgInfo.split(",");
    bean.imgWidth = Integer.valueOf(imgInfos[0]);
    bean.imgHeight = Integer.valueOf(imgInfos[1]);
    bean.bigImg = imgInfos[2];

    return bean;
  }

  /**
   * 发送自定义表情
   */
  public UserChatDetailBean sendFace(String url, String faceId, String faceServerId) {
    UserChatDetailBean bean = null;
    bean = new UserChatDetailBean();
    bean.setTargetUserId(chatListBean.getTargetUserId());
    bean.setWhoSend(1);
    // Uses the same "width,height,image" layout as image messages with a 0,0 size, plus the local
    // face id as a fourth field.
    bean.setContent("0,0," + url + "," + faceId);
    bean.setShareId(0L);
    bean.setContentType(ChatConfigs.TYPE_MSG_FACE);
    bean.setMsgTime(System.currentTimeMillis());
    bean.setShareId(chatListBean.getShareId());
    bean.setShareUid(chatListBean.getShareUid());
    bean.setMsgStatus(1);
    bean.setConversationId(chatListBean.getConversationId());

    if (!NetUtils.checkNetWork(MaApplication.getGloablContext())) {
      bean.setMsgStatus(-1);
    }
    insertData(bean);

    // An empty server id means the face must be uploaded first. Otherwise the face message
    // "serverId,faceId" is sent right away through checkMsgState.
    if (TextUtils.isEmpty(faceServerId)) {// 表情在服务器还没有创建过
      bean.upload = true;// 上传
    } else {// 表情在服务器存在
      bean.upload = false;// 不需要上传
      String faceMsg = MsgGenerater.faceMsg(faceServerId + "," + faceId);
      checkMsgState(bean, faceMsg);
    }
    bean.imgWidth = 0;
    bean.imgHeight = 0;
    bean.bigImg = url;// 图片本地地址

    return bean;
  }


  /**
   * 发送位置信息
   */
  public UserChatDetailBean sendLocationMsg(Intent data) {

    String path = data.getStringExtra("image");
    double lat = data.getDoubleExtra("lat", 0);
    double lng = data.getDoubleExtra("lng", 0);
    String address = data.getStringExtra("address");
    // Commas would add fields to the comma-separated content. For example "Park,Gate" becomes
    // "Park，Gate", which keeps the four fields lng, lat, address and path.
    if (address.contains(",")) {
      address = address.replaceAll(",", "，");
    }
    String content = lng + "," + lat + "," + address + "," + path;
    String mapMsg = MsgGenerater.mapMsg(content);

    UserChatDetailBean bean = null;
    bean = MsgGenerater
        .jsonToPicBean(mapMsg, content);
    bean.setContentType(ChatConfigs.TYPE_MSG_MAP);
    bean.setShareId(chatListBean.getShareId());
    bean.setShareUid(chatListBean.getShareUid());
    bean.setConversationId(chatListBean.getConversationId());
    bean.lat = lat;
    bean.lng = lng;
    bean.mapName = address;
    bean.bigImg = path;
    bean.upload = true;
    // Online, status 1 and upload true are kept; offline switches to -1 and no upload, matching
    // the audio behaviour.
    bean.setMsgStatus(1);

    if (!NetUtils.checkNetWork(MaApplication.getGloablContext())) {
      bean.setMsgStatus(-1);
      bean.upload = false;// 不需要上传
    }
    insertData(bean);

    return bean;
  }

  private void checkMsgState(UserChatDetailBean chatDetailBean, String msg) {
    // Offline marks the bean failed and sends nothing; online sends without changing the status,
    // so the caller's status value remains.
    if (!NetUtils.checkNetWork(MaApplication.getGloablContext())) {
      chatDetailBean.setMsgStatus(-1);
    } else {
      MsgManager.getInstance().sendMsgToServer(msg);
    }

  }

  public void changeHttpText(UserChatDetailBean detailBean) {
    if (!TextUtils.isEmpty(detailBean.getContent())) {
      // Only the first match is linked. indexOf finds the first occurrence of that matched text,
      // so for "see a.com and b.com" only "a.com" becomes a span.
      Pattern mPattern = Pattern.compile(pattern);
      Matcher matcher = mPattern.matcher(detailBean.getContent());
      if (matcher.find()) {
        SpannableString spannableString = new SpannableString(detailBean.getContent());
        final String url = matcher.group();
        int start = detailBean.getContent().indexOf(url);
        int end = start + url.length();

        spannableString.setSpan(new ClickableSpan() {// 设置点击跳转
          @Override
          public void onClick(View view) {
            String str = url;
            if (!url.contains("http")) {
              str = "http://" + str;
            }

            Intent intent = new Intent(view.getContext(), WebViewActivity.class);
            intent.putExtra("url", str);
            view.getContext().startActivity(intent);
          }

          @Override
          public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Links are drawn blue without an underline.
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(false);
          }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        detailBean.spannableString = spannableString;
      } else {
        // Without a URL, only face codes are replaced and spannableString stays untouched.
        detailBean.textContent = mFaceUtil.replaceAll(detailBean.getContent(), 0);
      }
    }
  }

  /**
   * 如果数据库里面没有这个用户的数据，那么添加，然后更新用户列表
   */
  public void insertData(UserChatDetailBean chatDetailBean) {
    // 查询用户列表表里是否有这个用户的信息了
    ChatListBean temp = ChatUserListDaoHelper
        .getInstance().query(chatDetailBean.getTargetUserId());
    // The list row is inserted from the current chatListBean, not from the detail bean, and then
    // queried back so the field holds the stored copy. msgState 1 tells event subscribers a new
    // conversation appeared.
    if (temp == null) {// 列表里面没有这个用户的信息
      ChatUserListDaoHelper.getInstance().insert(chatListBean);
      chatListBean = ChatUserListDaoHelper.getInstance().query(chatDetailBean.getTargetUserId());
      chatListBean.msgState = 1;
      EventBus.getDefault().post(chatListBean);
    }
    // 更新用户列表
    new BeanGenerater().updateUserList(chatListBean, chatDetailBean);
  }

  /**
   * 动态和我聊消息
   */
  public UserChatDetailBean dynamicChat(CardDataBean.CardDataItem item) {
    // 查询这个人是否存在消息信息
    ChatListBean chatListBean = ChatUserListDaoHelper.getInstance()
        .query(Long.valueOf(item.userId));
    UserChatDetailBean chatDetail = null;
    // A known user has the share fields of its row refreshed only when the share id or share uid
    // differs from the card. It gets msgState 2, while a new user gets msgState 1.
    if (chatListBean != null) {
      // 更新chatListBean信息
      if (!Long.valueOf(item.share.shareId).equals(chatListBean.getShareId()) ||
          !Long.valueOf(item.userId).equals(chatListBean.getShareUid())) {
        chatListBean.setShareUid(Long.valueOf(item.userId));
        chatListBean.setShareId(Long.valueOf(item.share.shareId));
        ChatUserListDaoHelper.getInstance().update(chatListBean);
      }

      if (item.share.type == 1) {
        // Type 1 shares show their text; other types show an image placeholder. This value is set
        // after the update call, so here it only goes on the posted bean.
        chatListBean.setLastContent("动态：" + item.share.content);
      } else {
        chatListBean.setLastContent("动态：[图片]");
      }
      setChatListBean(chatListBean);
      // 查询消息详情
      UserChatDetailBean detail = ChatDetailDaoHelper.getInstance()
          .queryByType(chatListBean.getTargetUserId(), chatListBean.getShareId());
      // A detail for this target and share is inserted only once; when one already exists, null is
      // returned.
      if (detail == null) {
        // 插入消息详情
        chatDetail = MsgGenerater.genarateDynamicDetailBean(chatListBean, item);
        ChatDetailDaoHelper.getInstance().insert(chatDetail);
      }

      chatListBean.msgState = 2;
      EventBus.getDefault().post(chatListBean);
    } else { // 新插入一条消息
      // New user: the list row is built from the card, made current, inserted and announced before
      // its detail is created from the current entry.
      chatListBean = MsgGenerater.genarateDynamicListBean(item);
      setChatListBean(chatListBean);
      ChatUserListDaoHelper.getInstance().insert(chatListBean);
      chatListBean.msgState = 1;
      EventBus.getDefault().post(chatListBean);
      // 插入消息详情
      chatDetail = MsgGenerater.genarateDynamicDetailBean(this.chatListBean, item);
      ChatDetailDaoHelper.getInstance().insert(chatDetail);
    }
    return chatDetail;
  }

  /**
   * 发现和我聊消息
   */
  public void discoverChat(DiscoverBean.DiscoverItem item) {
    // 查询这个人是否存在消息信息
    ChatListBean listBean = ChatUserListDaoHelper.getInstance()
        .query(Long.valueOf(item.userId));
    // Same flow as dynamicChat, but with discover card fields and no return value.
    if (listBean != null) {
      // 更新chatListBean信息
      if (!Long.valueOf(item.shareId).equals(listBean.getShareId()) ||
          !Long.valueOf(item.userId).equals(listBean.getShareUid())) {
        listBean.setShareUid(Long.valueOf(item.userId));
        listBean.setShareId((long) item.shareId);
        ChatUserListDaoHelper.getInstance().update(listBean);
      }

      if (item.type == 1) {
        listBean.setLastContent("动态：" + item.content);
      } else {
        listBean.setLastContent("动态：[图片]");
      }
      setChatListBean(listBean);
      // 查询消息详情
      UserChatDetailBean detail = ChatDetailDaoHelper.getInstance()
          .queryByType(listBean.getTargetUserId(), listBean.getShareId());
      if (detail == null) {
        // 插入消息详情
        UserChatDetailBean chatDetail = MsgGenerater
            .genarateDiscoverDetailBean(chatListBean, item);
        ChatDetailDaoHelper.getInstance().insert(chatDetail);
      }

      listBean.msgState = 2;
      EventBus.getDefault().post(listBean);
    } else { // 新插入一条消息
      listBean = MsgGenerater.genarateDiscoverListBean(item);
      setChatListBean(listBean);
      ChatUserListDaoHelper.getInstance().insert(listBean);
      listBean.msgState = 1;
      EventBus.getDefault().post(listBean);
      // 插入消息详情
      UserChatDetailBean chatDetail = MsgGenerater
          .genarateDiscoverDetailBean(this.chatListBean, item);
      ChatDetailDaoHelper.getInstance().insert(chatDetail);
    }
  }

  /**
   * 发送第一个提醒
   */
  public UserChatDetailBean firstNotify() {
    // A local privacy notice (whoSend 0, type 14, status 0) for the current conversation. It is
    // neither saved nor sent here.
    UserChatDetailBean notifyBean = new UserChatDetailBean();
    notifyBean.setWhoSend(0);
    notifyBean.setTargetUserId(chatListBean.getTargetUserId());
    notifyBean.setShareId(chatListBean.getShareId());
    notifyBean.setShareUid(chatListBean.getShareUid());
    notifyBean.setConversationId(chatListBean.getConversationId());
    notifyBean.setMsgStatus(0);
    notifyBean.setContent(MaApplication.getGloablContext().getString(R.string.notify_privacy_set));
    notifyBean.setContentType(14);
    notifyBean.setMsgTime(System.currentTimeMillis());

    return notifyBean;
  }

  public ChatListBean getChatListBean() {
    return chatListBean;
  }

  public void setChatListBean(ChatListBean listBean) {
    this.chatListBean = listBean;
  }

  public Long getShareId() {
    return chatListBean.getShareId();
  }

  public Long getShareUid() {
    return chatListBean.getShareUid();
  }

  public Long getTargetUid() {
    return chatListBean.getTargetUserId();
  }

  /**
   * 获取会话消息id
   */
  public String getConversationId() {
    // The stored id is returned when present; otherwise one is derived from the current entry.
    String conversationId = chatListBean.getConversationId();
    if (chatListBean == null || TextUtils.isEmpty(conversationId)) {
      conversationId = generateConversationId(chatListBean);
    }
    return conversationId;
  }

  /**
   * 自己生成会话消息id
   */
  public String generateConversationId(ChatListBean chatListBean) {
    // Delegates to the two-argument version using the conversation's share id and target id.
    return generateConversationId(chatListBean.getShareId(), chatListBean.getTargetUserId());
  }

  /**
   * 自己生成会话消息id
   */
  public String generateConversationId(long shareId, long userId) {
    StringBuilder conversationId = new StringBuilder();
    // The id has the form "1-smaller-larger" of the two user ids, so both sides get the same id.
    // With own uid 100, target 42 gives "1-42-100" and target 200 gives "1-100-200". shareId does
    // not affect the result.
    conversationId.append(1);
    conversationId.append("-");
    if (userId <= UserInfoManager.getInstance().getUid()) {
      conversationId.append(userId);
      conversationId.append("-");
      conversationId.append(UserInfoManager.getInstance().getUid());
    } else {
      conversationId.append(UserInfoManager.getInstance().getUid());
      conversationId.append("-");
      conversationId.append(userId);
    }
    return conversationId.toString();
  }

  /**
   * 获取一个头像id
   */
  public int getHeaderIconId(int iconId) {
    // Valid only for 0–6, the range genarateIconId produces.
    return icons[iconId];
  }

  public int genarateIconId() {
    return random.nextInt(7);
  }
}
