/*
 * Shows settings for another user identified by the targetId extra: their nick and remark name, a
 * switch for the block state, and an entry for editing the remark. The block state is cached in
 * SPUtils under a per-pair key and is fetched from the server only when no cached value exists.
 * Switch changes call UserManager.deFriend, and the changing flag stops further toggles from
 * sending requests until a reply arrives. Replies reach onResult, which dispatches on the tag. It
 * updates the switch, the cache, the chat list and the contact records, and posts EventBus events
 * so other screens refresh.
 */
package com.zz.microanswer.core.user.usersettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.bean.CommonEvent;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.FriendSettingBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.EditTextDialog;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.StringConstant;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import com.zz.microanswer.http.NetworkConfig;

public class TaSettingsActivity extends BaseActivity {
    // 显示用的名字
    private String nick;
    // 备注名称
    private String remarkName;
    // 用户id
    private String targetId;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.iv_switch)
    SwitchCompat dark;
    @BindView(R.id.ta_remark)
    TextView taRemark;
    @BindView(R.id.ta_remark_nick)
    TextView taNick;
    @BindView(R.id.set_remark_name)
    TextView setRemarkName;
    @BindView(R.id.set_ta_nick)
    TextView setTaNick;
    /**
     * Holds 0 or 1, or -1 when nothing is cached yet. For tag 12309, onResult flips this value to
     * choose the toast and the stored state; it does not read the switch.
     */
    private int status;
    private String key;
    private UserContactBean contactBean;
    // 待确认的备注名称
    private String pendingRemark;

    /**
     * True while a deFriend request is outstanding. While it is set, switch changes send nothing,
     * and this also covers onResult resetting the switch after a failure.
     */
    private boolean changing = false;

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_setting);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        targetId = getIntent().getStringExtra("targetId");
        nick = getIntent().getStringExtra("nick");
        remarkName = getIntent().getStringExtra("remarkName");

        // A local contact record overrides the intent extras. Without one, the remark and nick
        // rows and their edit entries are hidden.
        contactBean = UserContactHelper.getInstance().query(targetId);
        if (contactBean != null) {
            remarkName = contactBean.getRemarkName();
            nick = contactBean.getNick();
        }else{
            taRemark.setVisibility(View.GONE);
            taNick.setVisibility(View.GONE);
            setRemarkName.setVisibility(View.GONE);
            setTaNick.setVisibility(View.GONE);
        }
        // An empty remark falls back to the nick, so the remark row is not blank while a nick
        // exists.
        if (TextUtils.isEmpty(remarkName)) {
            remarkName = nick;
        }

        taRemark.setText(remarkName);
        taNick.setText(nick);

        // The key pairs the current user with the target, so uid 100 and target 200 give
        // "100-200", and each viewer keeps a separate state for each target.
        key = UserInfoManager.getInstance().getUid() + "-" + targetId;
        status = SPUtils.getIntShareData(key, -1);
        if (status == -1) {
            getData();
        } else {
            if (status == 1)
                dark.setChecked(true);
            else dark.setChecked(false);
        }

        // The listener is attached after the cached state is applied above, so restoring that
        // state sends no request.
        dark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!changing) {
                    UserManager.deFriend(TaSettingsActivity.this, targetId, isChecked ? 1 : 0);
                    changing = true;
                }
            }
        });
        title.setText(getResources().getString(R.string.friend_title));
    }

    private void getData() {
        UserManager.friendSetting(this, targetId);
    }

    @Override
    public void onResult(ResultBean resultBean) {
        // The progress dialog shown for a remark edit is dismissed on every reply.
        NotifyUtils.getInstance().dismissDialog();
        if (resultBean.getResultCode() != 0) {
            Toast.makeText(this, resultBean.getMessage(), Toast.LENGTH_SHORT).show();
            // On failure the switch goes back to the last known status (off while none is known).
            // A revert after a user change comes while changing is still true, so it sends no new
            // request, and changing is cleared only afterwards.
            if (status != 1)
                dark.setChecked(false);
            else dark.setChecked(true);

            changing = false;
            return;
        }
        switch (resultBean.getTag()) {
            case NetworkConfig.TAG_CHANGE_USER_RELATION:
                finish();
                break;
            case NetworkConfig.TAG_GET_DE_FRIEND:
                // The new state is the opposite of the previous status: 1 becomes 0, and any other
                // value becomes 1 (while no status is known the switch can only have been turned on).
                if (status != 1) {
                    Toast.makeText(this, "拉黑成功", Toast.LENGTH_SHORT).show();
                    SPUtils.putIntShareData(key, 1);
                    status = 1;
                } else {
                    Toast.makeText(this, "取消拉黑成功", Toast.LENGTH_SHORT).show();
                    SPUtils.putIntShareData(key, 0);
                    status = 0;
                }
                changing = false;
                break;
            case NetworkConfig.TAG_GET_FRIEND_SETTING:
                FriendSettingBean bean = (FriendSettingBean) resultBean.getData();
                if (bean != null) {
                    // The server's state replaces the local status and is cached, so later visits
                    // skip the fetch.
                    status = bean.status;
                    changing = true;
                    if (bean.status == 0) {
                        dark.setChecked(false);
                    } else
                        dark.setChecked(true);
                    SPUtils.putIntShareData(key, bean.status);
                    changing = false;
                }
                break;
            case NetworkConfig.TAG_REMARK_NAME: // 备注名
                remarkName = pendingRemark;
                Toast.makeText(this, "修改备注成功", Toast.LENGTH_SHORT).show();
                // The new remark is returned to the caller under the result extra remarkName.
                Intent intent = new Intent();
                intent.putExtra("remarkName", remarkName);
                setResult(Activity.RESULT_OK, intent);

                taRemark.setText(remarkName);
                // Long.valueOf throws if targetId is not numeric. The matching chat list entry is
                // renamed, updated and posted.
                ChatListBean chatListBean = ChatUserListDaoHelper.getInstance().query(Long.valueOf(targetId));
                if (chatListBean != null) {
                    chatListBean.setNick(remarkName);
                    chatListBean.msgState = 2;
                    ChatUserListDaoHelper.getInstance().update(chatListBean);
                    EventBus.getDefault().post(chatListBean);
                }
                CommonEvent commonEvent = new CommonEvent();
                commonEvent.type = CommonEvent.TYPE_REMARK_NAME;
                commonEvent.name = remarkName;
                commonEvent.uid = Long.valueOf(targetId);
                EventBus.getDefault().post(commonEvent);

                if (contactBean != null) {
                    contactBean.setRemarkName(remarkName);
                    // The index letter is the result of StringConstant.getSpells on the new
                    // remark, upper-cased. A result made only of digits is grouped under #.
                    String letter = ("" + StringConstant.getSpells(contactBean.getRemarkName())).toUpperCase();
                    Pattern pattern = Pattern.compile("[0-9]*");
                    if (pattern.matcher(letter).matches()) {
                        letter = "#";
                    }
                    contactBean.setLetter(letter);
                    UserContactHelper.getInstance().update(contactBean);

                    // attention is set to -100 before the contact is posted on EventBus, so
                    // subscribers receive the object with that value.
                    contactBean.attention = -100;
                    EventBus.getDefault().post(contactBean);
                }

                break;
            default:
        }
    }

    @OnClick(R.id.set_remark_name)
    public void onClick() {
        DialogUtils.setNickOrSign(this, "修改备注", remarkName, "", 1, new EditTextDialog.OnClickListener() {
            @Override
            public void onClick(String editText) {
                // The request is skipped only when both the current remark and the entered text
                // are empty.
                if (!TextUtils.isEmpty(remarkName) || (!TextUtils.isEmpty(editText))) {
                    UserManager.remarkName(TaSettingsActivity.this, targetId, editText);
                    // The entered text is held in pendingRemark until the reply arrives. onResult's
                    // tag 12320 branch copies it into remarkName to refresh the views and records.
                    pendingRemark = editText;
                    NotifyUtils.getInstance().showProgressDialog(TaSettingsActivity.this);
                    NotifyUtils.getInstance().setTitle("请稍后");
                    NotifyUtils.getInstance().setContent("正在更新...");
                }
            }
        });

    }
}
