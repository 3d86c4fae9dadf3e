/*
 * Shows one text dynamic. The intent supplies the shareId, an avatar, a type, a from flag and a
 * time in seconds, and init uses them to decide which controls are visible before requesting the
 * dynamic's data. The fetched SingleDynamicBean arrives in onChildResult, which fills the views
 * and is the only place bean is set, so every click handler that needs data does nothing until
 * then. Praise updates the screen at once and then calls DynamicManager, and chat opens or reuses
 * a conversation through ChatManager. A confirmed delete is handled by the second onChildResult
 * branch. The screen subscribes to no event, so it does not register on EventBus (EventBus
 * rejects a subscriber without @Subscribe methods).
 */
package com.zz.microanswer.core.discover.dynamic;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.common.WebViewActivity;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.SingleDynamicBean;
import com.zz.microanswer.core.home.card.CardDataBean;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicManager;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.bean.CloseActivityBean;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.app.helper.UserDynamicHelper;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.TextUtil;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.utils.eventbus.EventSource;

public class TextDynamicActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_discover_chat_to)
    TextView chatTo;
    @BindView(R.id.iv_user_img)
    ImageView userImg;
    @BindView(R.id.tv_user_nick)
    TextView userNick;
    @BindView(R.id.tv_add_time)
    TextView addTime;
    @BindView(R.id.tv_discover_praise)
    TextView praise;
    @BindView(R.id.rl_dynamic_delete)
    RelativeLayout delete;
    @BindView(R.id.tv_content)
    TextView content;
    /**
     * Id of the shown dynamic, read from the intent; used for the data request, praise, chat and
     * delete.
     */
    private String shareId;
    /**
     * Null until onChildResult receives data, and the avatar, praise and chat clicks are ignored
     * while it is null.
     */
    private SingleDynamicBean bean;
    /**
     * Post time in milliseconds, or 0 when the intent has no time, which skips the three-day chat
     * check.
     */
    private long dynamicTime = 0L;

    @OnClick(R.id.iv_title_back)
    public void onClick() {
        finish();
    }

    /**
     * Both the avatar and the nickname open the author's UserActivity, with type 1 and bean.userId
     * as targetId.
     */
    @OnClick({R.id.iv_user_img, R.id.tv_user_nick})
    public void userInfo() {
        if (bean != null) {
            Intent intent = new Intent(this, UserActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("targetId", bean.userId);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_discover_praise)
    public void praise() {
        // Praise only goes one way. With isPraise 0, the icon, flag and count change before the
        // request is sent, so a count of 4 shows 5 at once. DynamicManager.praise then gets
        // shareId, the author id and 3, and only its no-network callback is handled here. Once
        // isPraise is non-zero, a click only shows the already-praised toast.
        if (bean != null) {
            if (bean.isPraise == 0) {
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_discover_bottom_like_p);
                assert drawable != null;
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praise.setCompoundDrawables(drawable, null, null, null);
                bean.isPraise = 1;
                bean.praiseCount++;
                praise.setText(String.format(getResources().getString(R.string.praise), bean.praiseCount));
                DynamicManager.getInstance().praise(new DynamicManager.OnNoNetworkListener() {
                    @Override
                    public void onNoNetwork() {
                        CustomToast.makeText(TextDynamicActivity.this, getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
                    }
                }, shareId, bean.userId, 3);
            } else {
                CustomToast.makeText(this, getResources().getString(R.string.isPraise), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.tv_discover_chat_to)
    public void chat() {
        // With type 3, chat only finishes this activity and builds no conversation.
        if (getIntent().getIntExtra("type", 1) == 3) {
            finish();
        } else if (bean != null) {
            // 先看看之前的会话是否存在
            Long chatUid = null;
            // The current target uid is read only when ChatManager has a chat list bean. Otherwise
            // chatUid stays null and ChatDetailActivity is always started.
            if (ChatManager.getInstance().getChatListBean() != null) {
                chatUid = ChatManager.getInstance().getTargetUid();
            }
            // Copies the dynamic into a CardDataItem for ChatManager.dynamicChat. The cover image
            // falls back to the avatar and is replaced by the first share image when shareImages
            // has at least one entry.
            CardDataBean.CardDataItem item = new CardDataBean.CardDataItem();
            item.avatar = bean.avatar;
            item.distance = bean.distance;
            item.nick = bean.nick;
            item.tags = bean.tags;
            item.userId = bean.userId;
            item.share = new CardDataBean.HomeShare();
            item.share.addTime = Long.valueOf(bean.addTime);
            item.share.content = bean.content;
            item.share.type = bean.type;
            item.share.coverImg = bean.avatar;
            if (bean.shareImages != null && bean.shareImages.size() > 0) {
                item.share.coverImg = bean.shareImages.get(0);
            }
            item.share.shareId = shareId;

            // 获取该动态的会话
            UserChatDetailBean userChatDetailBean = ChatManager.getInstance().dynamicChat(item);

            // If the current chat is already with this author, a CloseActivityBean is posted and
            // this screen finishes, then the returned chat detail, if any, is posted after it.
            // Otherwise a new ChatDetailActivity is started.
            if (chatUid != null && chatUid.equals(Long.valueOf(item.userId))) {
                CloseActivityBean closeActivityBean = new CloseActivityBean();
                closeActivityBean.close = true;
                EventBus.getDefault().post(closeActivityBean);
                finish();
                if (userChatDetailBean != null) {
                    EventBus.getDefault().post(userChatDetailBean);
                }
            } else {
                Intent intent = new Intent(this, ChatDetailActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_dynamic);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        shareId = getIntent().getStringExtra("shareId");
        int type = getIntent().getIntExtra("type", 1);
        String userImage = getIntent().getStringExtra("userImg");
        // The intent's avatar is shown right away; onChildResult reloads it from bean.avatar once
        // the data arrives.
        GlideUtils.loadCircleImage(this, userImage, userImg);
        DiscoverFragmentManager.getSingleDynamicData(this, shareId);
        // The time extra is in seconds, so 1,700,000 becomes 1,700,000,000 ms; a missing extra
        // stays 0.
        dynamicTime = getIntent().getLongExtra("time", 0L) * 1000L;
        // Type 1 and type 3 hide delete. Type 2 shows it and wires a confirmation dialog whose
        // confirm button calls deleteDynamic. Any other type leaves the layout's default
        // visibility.
        if (type == 1) {
            delete.setVisibility(View.GONE);
        } else if (type == 2) {//删除
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.createNormalDialog(TextDynamicActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DiscoverFragmentManager.deleteDynamic(TextDynamicActivity.this, shareId);
                        }
                    }, null, "是否删除该动态？");
                }
            });
        } else if (type == 3) {
            delete.setVisibility(View.GONE);
        }
        // Type 2 also hides chat, independently of the delete branch above.
        if (type == 2) {
            chatTo.setVisibility(View.GONE);
        }
        //初始化
        praise.setText(String.format(getResources().getString(R.string.praise), 0));
        // from 为 1 时不显示删除和聊天
        int from = getIntent().getIntExtra("from", 0);
        if (from == 1) {
            delete.setVisibility(View.GONE);
            chatTo.setVisibility(View.GONE);
        }
        // 动态时间超过3天 不显示聊天
        int maxTime = 60 * 60 * 72 * 1000;
        // maxTime is 259,200,000 ms, which fits in an int. The check is skipped when dynamicTime
        // is 0, and a post exactly 72 hours old already hides chat.
        if (dynamicTime != 0L && System.currentTimeMillis() - dynamicTime >= maxTime) {
            chatTo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onChildResult(ResultBean result) {
        super.onChildResult(result);
        // Results tagged 1537 carry the dynamic as a SingleDynamicBean; a null payload leaves bean
        // null and the screen unfilled.
        if (result.getTag() == NetworkConfig.TAG_GET_SINGLE_DYNAMIC) {
            bean = ((SingleDynamicBean) result.getData());
            if (bean != null) {
                // For the signed-in user's own dynamic the nick is replaced with "我", which then
                // also feeds the title text.
                if (bean.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
                    bean.nick = "我";
                }
                GlideUtils.loadCircleImage(this, bean.avatar, userImg);
                userNick.setText(bean.nick);
                title.setText(bean.nick + getResources().getString(R.string.single_dynamic_title));
                addTime.setText(bean.timeStr);
                // Null or empty content shows an empty string; otherwise the text passes through
                // TextUtil.changeHttpText first.
                content.setText(TextUtils.isEmpty(bean.content) ? ""
                        : TextUtil.changeHttpText(bean.content));
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.content == null) {
                            return;
                        }
                        Pattern mPattern = Pattern.compile(TextUtil.pattern);
                        Matcher matcher = mPattern.matcher(bean.content);
                        if (matcher.find()) {
                            String url = matcher.group();
                            String webUrl = url;
                            if (!url.contains("http")) {
                                webUrl = "http://" + url;
                            }
                            Intent intent = new Intent(TextDynamicActivity.this, WebViewActivity.class);
                            intent.putExtra("url", webUrl);
                            startActivity(intent);
                        }
                    }
                });
                // The icon follows isPraise: 0 gets ic_discover_bottom_like_n and anything else
                // ic_discover_bottom_like_p. setBounds to the minimum size is needed because
                // setCompoundDrawables draws with the bounds the drawable already has.
                if (bean.isPraise == 0) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_discover_bottom_like_n);
                    assert drawable != null;
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    praise.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_discover_bottom_like_p);
                    assert drawable != null;
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    praise.setCompoundDrawables(drawable, null, null, null);
                }
                praise.setText(String.format(getResources().getString(R.string.praise), bean.praiseCount));
            }
        } else if (result.getTag() == NetworkConfig.TAG_DELETE_DYNAMIC) {
            // Results tagged 1541 set the shared IS_DELETE flag and close the screen. They also
            // remove the local record for shareId and post a discover event carrying that id.
            SingleDynamicActivity.IS_DELETE = true;
            finish();
            UserDynamicHelper.getInstance().deleteOne(shareId);
            EventBus.getDefault().post(new Event("discover", EventSource.DELETE_DYNAMIC, shareId));
        }
    }

    @Override
    protected void onErrorResult(ResultBean result) {
        super.onErrorResult(result);
        // Only error code 2056 closes the screen; every error first goes through BaseActivity's
        // handling.
        if (result.getResultCode() == 2056) {
            finish();
        }
    }
}
