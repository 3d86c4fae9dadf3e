/*
 * Shows one section of a user profile, picked by the integer type attribute from XML, and can open
 * an editor or send a privacy access request. init inflates the layout for that section, and
 * initId looks up only that section's child views, so every field that belongs to another section
 * stays null. setData fills those views from a UserInforBean, and setType records who is viewing;
 * both rewrite the title text. For the privacy section, setFootStep adds footprint chips. The
 * apply button builds or reuses a chat list entry, sends a grant message and marks the request as
 * pending. setData must run before the apply button is tapped, because its listener reads
 * infoBean.
 */
package com.zz.microanswer.core.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.user.bean.UserDataBean;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.core.user.userInfo.ModificationInfoActivity;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.utils.DipToPixelsUtils;

import java.util.ArrayList;

public class InfoView extends LinearLayout {
    /**
     * The title text read from the XML attribute. In setData it is also used as a format pattern,
     * with a section's completion value as its single argument.
     */
    private String title;

    private SingleTextView name;
    private SingleTextView sex;
    private SingleTextView birth;
    private SingleTextView age;
    private SingleTextView constellation;
    private SingleTextView height;
    private SingleTextView hometown;
    private SingleTextView signature;
    private SingleTextView school;
    private SingleTextView college;
    private SingleTextView grade;
    private SingleTextView major;
    private SingleTextView club;
    private SingleTextView job;
    private SingleTextView makeFriend;
    private SingleTextView love;
    private SingleTextView affective;
    private SingleTextView invite;
    private SingleTextView goodAt;
    private SingleTextView part;
    private SingleTextView phone;
    /**
     * Package-private header view. Its click listener opens the edit screen only while userType is
     * 0.
     */
    TextView infoTitle;
    private FlowLayout tags;//标签
    private FlowLayout footStep;//足迹
    private TextView stepCount;//足迹数量
    private TextView stepSwicth;//足迹状态显示
    private TextView jurisdiction;//申请权限

    private TextView textTag;

    /**
     * Read at index 1 of the styleable with a default of -1. It picks the layout in init and the
     * branch in initId and setData, and it is sent as the "type" extra to
     * ModificationInfoActivity.
     */
    private int type;//1基础信息2学校信息3择友要素4隐私信息

    /**
     * Stays 0 until setType is called. With 0, the title opens the editor and shows the formatted
     * completion title. With 1 or 2, sections 1 to 3 show fixed "no complete" titles instead.
     */
    private int userType;

    /**
     * Set by setData. The apply listener reads uid, basicInfo and privacyInfo from it and writes
     * privacyInfo.applyStatus back. The edit screen receives it as the "bean" extra.
     */
    private UserInforBean infoBean;//关联使用的数据，申请隐私权限时使用

    /**
     * Set by setFootStep. Its showStep and footStep are forwarded to the edit screen only when it
     * is not null.
     */
    private UserDataBean userDataBean;//足迹使用

    /**
     * jurisdiction is assigned only in initId's section-4 branch, so this needs a view built with
     * type 4. The argument is a View visibility constant.
     */
    public void setJurisdictionVisible(int visible) {
        jurisdiction.setVisibility(visible);
    }

    /**
     * This constructor does not call init, so it inflates no layout and leaves every view field
     * null.
     */
    public InfoView(Context context) {
        super(context);
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads the infoView styleable: index 0 is the title and index 1 is the section number.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.infoView);
        title = typedArray.getString(0);
        type = typedArray.getInt(1, -1);
        int layout = 0;
        switch (type) {
            case 1:
                layout = R.layout.view_user_part_info_base;
                break;
            case 2:
                layout = R.layout.view_user_part_info_school;
                break;
            case 3:
                layout = R.layout.view_user_part_info_friend;
                break;
            case 4:
                layout = R.layout.view_user_part_info_secret;
                break;
        }
        // The chosen layout is attached as children of this view, which is what lets findViewById
        // in initId and below find the section's views.
        inflate(context, layout, this);
        initId(type);

        infoTitle = (TextView) findViewById(R.id.tv_user_part_info_title);
        // The listener reads userType, infoBean and userDataBean when the tap happens, so values
        // set after init are the ones sent to the editor.
        infoTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userType == 0) {
                    Intent intent = new Intent(getContext(), ModificationInfoActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("bean", infoBean);
                    // The footprint extras are added only after setFootStep has received a
                    // non-null bean.
                    if (userDataBean != null) {
                        intent.putExtra("showStep", userDataBean.showStep);
                        intent.putExtra("steps", userDataBean.footStep);
                    }
                    getContext().startActivity(intent);
                }
            }
        });
        // This raw attribute text is shown until setData or setType replaces it.
        infoTitle.setText(title);

        // The attribute values have already been copied into fields, so the TypedArray can be
        // returned to the pool here and must not be read again.
        typedArray.recycle();
    }

    /**
     * Looks up only the views of the given section, so later code touches only the fields of the
     * same section.
     */
    private void initId(int type) {
        switch (type) {
            case 1:
                name = (SingleTextView) findViewById(R.id.st_name);
                sex = (SingleTextView) findViewById(R.id.st_sex);
                birth = (SingleTextView) findViewById(R.id.st_birth);
                age = (SingleTextView) findViewById(R.id.st_age);
                constellation = (SingleTextView) findViewById(R.id.st_constellation);
                height = (SingleTextView) findViewById(R.id.st_height);
                hometown = (SingleTextView) findViewById(R.id.st_hometown);
                signature = (SingleTextView) findViewById(R.id.st_signature);
                tags = (FlowLayout) findViewById(R.id.ll_user_tags);
                textTag = (TextView) findViewById(R.id.tv_tag_right);
                break;
            case 2:
                school = (SingleTextView) findViewById(R.id.st_school);
                college = (SingleTextView) findViewById(R.id.st_college);
                grade = (SingleTextView) findViewById(R.id.st_grade);
                major = (SingleTextView) findViewById(R.id.st_major);
                club = (SingleTextView) findViewById(R.id.st_club);
                break;
            case 3:
                job = (SingleTextView) findViewById(R.id.st_job);
                makeFriend = (SingleTextView) findViewById(R.id.st_make_friend);
                love = (SingleTextView) findViewById(R.id.st_love);
                affective = (SingleTextView) findViewById(R.id.st_affective);
                invite = (SingleTextView) findViewById(R.id.st_invite);
                goodAt = (SingleTextView) findViewById(R.id.st_good_at);
                break;
            case 4:
                part = (SingleTextView) findViewById(R.id.st_part);
                phone = (SingleTextView) findViewById(R.id.st_phone);
                footStep = (FlowLayout) findViewById(R.id.ll_foot_step);
                // The privacy layout's switch is hidden here, and the footprint on/off state is
                // shown as text in stepSwicth instead.
                SwitchCompat swicth = (SwitchCompat) findViewById(R.id.switch_foot_step);
                swicth.setVisibility(GONE);
                stepCount = (TextView) findViewById(R.id.tv_step_count);
                stepSwicth = (TextView) findViewById(R.id.tv_step_switch);
                jurisdiction = (TextView) findViewById(R.id.tv_apply_jurisdiction);
                jurisdiction.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only while applyStatus is 0. The status is set to 1 below, so
                        // further taps send nothing until setData brings in a new status.
                        if (infoBean.privacyInfo.applyStatus == 0) {
                            // Picks the chat entry in three steps. It reuses the current entry, or
                            // else loads the stored one whose conversation id is built from 0L and
                            // the target uid. If neither exists, it builds a new entry from the
                            // profile's uid, nick and avatar, with zeroed counters, type 1 and the
                            // current time. Whichever is found or built becomes ChatManager's
                            // current entry before the message is sent.
                            ChatListBean bean = ChatManager.getInstance().getChatListBean();
                            if (bean == null) {
                                bean = ChatUserListDaoHelper.getInstance().
                                        query(ChatManager.getInstance().
                                                generateConversationId(0L, infoBean.uid));
                                if (bean != null) {
                                    ChatManager.getInstance().setChatListBean(bean);
                                } else {
                                    bean = new ChatListBean();
                                    bean.setTargetUserId(infoBean.uid);
                                    bean.setNick(infoBean.basicInfo.nick);
                                    bean.setAvatar(infoBean.basicInfo.avatar);
                                    bean.setUnReadCount(0);
                                    bean.setShareId(0L);
                                    bean.setShareUid(0L);
                                    bean.setChatNum(0);
                                    bean.setType(1);
                                    bean.setConversationId(ChatManager.getInstance().
                                            generateConversationId(0L, infoBean.uid));
                                    bean.setLastTime(System.currentTimeMillis());
                                    ChatManager.getInstance().setChatListBean(bean);
                                }
                            }
                            // The grant message carries the target uid as a string and the marker
                            // "grant1".
                            MsgManager.getInstance().sendMsgToServer(MsgGenerater.grantMsg(infoBean.uid + "", "grant1"));
                            // The button text changes to the pending label at once, without
                            // waiting for a server reply.
                            jurisdiction.setText("申请中");
                            if (infoBean != null) {
                                infoBean.privacyInfo.applyStatus = 1;
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Stores the bean, then reads only the sub-object for this section (basicInfo, schoolInfo,
     * friendInfo or privacyInfo) into the views found by initId.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setData(UserInforBean bean) {
        infoBean = bean;
        switch (type) {
            case 1:
                name.setContentTv(bean.basicInfo.nick);
                // Sex mapping: "0" gives the man string, any other non-empty value such as "1"
                // gives the woman string, and null or empty gives no_info.
                if (!TextUtils.isEmpty(bean.basicInfo.sex)) {
                    if (bean.basicInfo.sex.equals("0")) {
                        sex.setContentTv(getResources().getString(R.string.user_info_sex_man));
                    } else {
                        sex.setContentTv(getResources().getString(R.string.user_info_sex_woman));
                    }

                }else{
                    sex.setContentTv(getResources().getString(R.string.no_info));
                }

                // Age mapping: "0" shows a blank, a value such as "23" is shown as is, and null or
                // empty shows no_info.
                if (!TextUtils.isEmpty(bean.basicInfo.age)) {

                    if (bean.basicInfo.age.equals("0")) {
                        age.setContentTv("");
                    } else {
                        age.setContentTv(bean.basicInfo.age);
                    }
                }else{
                    age.setContentTv(getResources().getString(R.string.no_info));
                }

                birth.setContentTv(bean.basicInfo.birthday);

                constellation.setContentTv(bean.basicInfo.starSign);
                height.setContentTv(bean.basicInfo.height);
                hometown.setContentTv(bean.basicInfo.hometown);
                signature.setContentTv(bean.basicInfo.signature);
                // Viewers of type 1 or 2 get a fixed string. Otherwise title is the format pattern
                // and basicInfo.complete is its argument.
                if (userType == 1 || userType == 2) {
                    infoTitle.setText(getResources().getString(R.string.user_base_info_no_complete));
                } else {
                    infoTitle.setText(String.format(title, bean.basicInfo.complete));
                }
                // A null label list leaves the existing tag chips untouched. See setTags.
                setTags(bean.basicInfo.psLabels);
                break;
            case 2:
                // The school view also gets schoolId together with the school name.
                school.setContentSchool(bean.schoolInfo.school, bean.schoolInfo.schoolId);
                college.setContentTv(bean.schoolInfo.academy);
                grade.setContentTv(bean.schoolInfo.grade);
                major.setContentTv(bean.schoolInfo.major);
                club.setContentTv(bean.schoolInfo.association);
                if (userType == 1 || userType == 2) {
                    infoTitle.setText(getResources().getString(R.string.user_school_info_no_complete));
                } else {
                    infoTitle.setText(String.format(title, bean.schoolInfo.complete));
                }
                break;
            case 3:
                job.setContentTv(bean.friendInfo.job);
                makeFriend.setContentTv(bean.friendInfo.friendViews);
                love.setContentTv(bean.friendInfo.loveViews);
                // Same rule as age: "0" shows blank, other values are shown as is, and empty shows
                // no_info.
                if (!TextUtils.isEmpty(bean.friendInfo.emotionStatus)) {
                    if (bean.friendInfo.emotionStatus.equals("0")) {
                        affective.setContentTv("");
                    } else {
                        affective.setContentTv(bean.friendInfo.emotionStatus);
                    }
                }else{
                    affective.setContentTv(getResources().getString(R.string.no_info));
                }
                invite.setContentTv(bean.friendInfo.invitation);
                goodAt.setContentTv(bean.friendInfo.skills);
                if (userType == 1 || userType == 2) {
                    infoTitle.setText(getResources().getString(R.string.user_friend_info_no_complete));
                } else {
                    infoTitle.setText(String.format(title, bean.friendInfo.complete));
                }
                break;
            case 4:
                // Here the rule is reversed: the owner (0) gets the formatted completion title and
                // every other viewer gets a fixed string.
                if (userType == 0) {
                    infoTitle.setText(String.format(title, infoBean.privacyInfo.complete));
                } else {
                    infoTitle.setText(getResources().getString(R.string.user_friend_info_complete));
                }
                // The apply button is shown only when focusStatus is 4 and applyStatus is not 3,
                // and then it shows the applyTitle text from the data. In every other case it is
                // hidden.
                if (infoBean != null && infoBean.privacyInfo != null && infoBean.focusStatus == 4) {
                    if (infoBean.privacyInfo.applyStatus == 3) {
                        jurisdiction.setVisibility(GONE);
                    } else {
                        jurisdiction.setVisibility(VISIBLE);
                        jurisdiction.setText(infoBean.privacyInfo.applyTitle);
                    }
                } else {
                    jurisdiction.setVisibility(GONE);
                }

                part.setContentTv(bean.privacyInfo.favBody);
                phone.setContentTv(bean.privacyInfo.contact);
                break;
        }
    }

    /**
     * Stores the viewer type. For 1 or 2 it swaps the title of sections 1 to 3 at once. Section 4
     * and type 0 keep their current title until the next setData.
     */
    public void setType(int type) {
        userType = type;
        if (userType == 1 || userType == 2) {
            switch (this.type) {
                case 1:
                    infoTitle.setText(getResources().getString(R.string.user_base_info_no_complete));
                    break;
                case 2:
                    infoTitle.setText(getResources().getString(R.string.user_school_info_no_complete));
                    break;
                case 3:
                    infoTitle.setText(getResources().getString(R.string.user_friend_info_no_complete));
                    break;
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setTags(ArrayList<String> psLabels) {
        if (psLabels == null)
            return;
        tags.removeAllViews();
        if (psLabels.size() == 0) {
            textTag.setVisibility(VISIBLE);
        } else {
            textTag.setVisibility(GONE);
        }
        for (int i = 0; i < psLabels.size(); i++) {
            // mutate gives each chip its own drawable state, so setting one chip's color does not
            // recolor the other chips loaded from the same resource.
            GradientDrawable drawable = (GradientDrawable) getResources().
                    getDrawable(R.drawable.shape_user_tag).mutate();
            assert drawable != null;
            // The chip color is picked by position from ModificationInfoActivity.color. For
            // example, the third label uses color[2].
            drawable.setColor(ModificationInfoActivity.color[i]);
            TextView tv = new TextView(getContext());
            tv.setBackground(drawable);
            tv.setText(psLabels.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xffffffff);
            // Chips get 12dp of horizontal padding, plus 6dp right and 4dp bottom margins for
            // spacing inside the FlowLayout.
            tv.setPadding(DipToPixelsUtils.dipToPixels(getContext(), 12), 0,
                    DipToPixelsUtils.dipToPixels(getContext(), 12), 0);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DipToPixelsUtils.dipToPixels(getContext(), 6),
                    DipToPixelsUtils.dipToPixels(getContext(), 4));
            tv.setLayoutParams(params);
            tags.addView(tv);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setFootStep(UserDataBean userDataBean) {
        this.userDataBean = userDataBean;
        footStep.removeAllViews();
        if (userDataBean != null) {
            // showStep 1 adds one chip per footprint and sets the count to the list size, so three
            // entries show "3". Any other value shows the closed text with no chips and leaves the
            // count as it was.
            if (userDataBean.showStep == 1) {
                stepSwicth.setText(getContext().getString(R.string.step_open));
                for (int i = 0; i < userDataBean.footStep.size(); i++) {
                    // This drawable is not mutated, because its color is never changed.
                    GradientDrawable drawable = (GradientDrawable) getResources().
                            getDrawable(R.drawable.shape_foot_step);
                    assert drawable != null;
                    TextView tv = new TextView(getContext());
                    tv.setBackground(drawable);
                    tv.setText(userDataBean.footStep.get(i));
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(0xff005a54);
                    tv.setPadding(DipToPixelsUtils.dipToPixels(getContext(), 10), 0,
                            DipToPixelsUtils.dipToPixels(getContext(), 10), 0);
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, DipToPixelsUtils.dipToPixels(getContext(), 6),
                            DipToPixelsUtils.dipToPixels(getContext(), 4));
                    tv.setLayoutParams(params);
                    // Single-line text keeps long footprint names on one line inside each chip.
                    tv.setSingleLine(true);
                    footStep.addView(tv);
                }
                stepCount.setText(String.valueOf(userDataBean.footStep.size()));
            } else {
                stepSwicth.setText(getContext().getString(R.string.step_close));
                footStep.removeAllViews();
            }

        }
    }
}
