/*
 * An Android screen that edits one of four sections of the current user's profile: basic, school,
 * friend-making or privacy. The "type" extra picks the section, and the parcelable "bean" extra
 * supplies the starting values. init inflates the matching layout and fills its SingleTextView
 * rows. Pickers, dialogs, the tag chooser (through EventBus event 12289) and the school chooser
 * (through an activity result) update those rows and the ChangeInfoParamsBean entries. On back,
 * checkChange gathers parameters into the shared beans list, and if any is flagged changed a
 * confirm dialog sends them through UserManager. The 12293 branch of onChildResult merges the same
 * list into the cached user JSON, recomputes the section's completion percentage, stores it and
 * closes the screen.
 */
package com.zz.microanswer.core.user.userInfo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.user.AddressPickTask;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.ChangeInfoParamsBean;
import com.zz.microanswer.core.user.bean.SchoolBean;
import com.zz.microanswer.core.user.bean.TagBean;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.core.user.view.FlowLayout;
import com.zz.microanswer.core.user.view.SingleTextView;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.EditTextDialog;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.eventbus.Event;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.utils.eventbus.EventSource;

/**
 * 修改页面
 */

public class  ModificationInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Profile passed in by the caller. init reads only the sub-object for the current type, so
     * that sub-object must be non-null.
     */
    private UserInforBean bean;
    /**
     * Section selector: 1 basic, 2 school, 3 friend-making, 4 privacy. It decides the layout,
     * which row fields get assigned, which beans checkChange collects and which JSON key
     * onChildResult rewrites. Rows of the other sections stay null.
     */
    private int type;
    /**
     * Pending parameters. Pickers, checkChange and the school and academy results fill it;
     * modification and the 12293 branch of onChildResult read it. It is only cleared when the
     * empty-name check in checkChange fails.
     */
    private ArrayList<ChangeInfoParamsBean> beans = new ArrayList<>();
    /**
     * Request code shared by both ChooseSchoolActivity launches and matched in onActivityResult.
     */
    private static final int CHOOSE_SCHOOL = 0x01;

    @BindView(R.id.view_user_part_line)
    View line;
    @BindView(R.id.rl_user_part_title)
    RelativeLayout title;
    @BindView(R.id.tv_user_part_title)
    TextView titleTv;
    @BindView(R.id.tv_user_part_info_title)
    TextView userTitle;
    // 状态编辑
    private SingleTextView name;
    private SingleTextView age;
    private SingleTextView sex;
    private SingleTextView hometown;
    private SingleTextView birth;
    private SingleTextView height;
    private SingleTextView constellation;
    private SingleTextView signature;
    private FlowLayout tags;
    private TextView textTag;
    /**
     * Built in init with parameter name "psLabels". Its value is the comma-joined tag lids from
     * onUpdate, while labelNames holds the matching display names that get written into the cached
     * JSON.
     */
    private ChangeInfoParamsBean tagBean;
    private ArrayList<String> labelNames = new ArrayList<>();

    // 校园编辑
    private SingleTextView school;
    private SingleTextView college;
    private SingleTextView grade;
    private SingleTextView major;
    private SingleTextView club;
    /**
     * Set when a school is picked. Its value is the school id, so onChildResult writes the shown
     * school name instead and drops this bean from beans.
     */
    private ChangeInfoParamsBean schoolBean;
    /**
     * Set when an academy is picked in the 12296 picker. It carries the academy id and is swapped
     * for the shown name in onChildResult, like schoolBean.
     */
    private ChangeInfoParamsBean collegeBean;

    // 交友编辑
    private SingleTextView job;
    private SingleTextView makeFriend;
    private SingleTextView love;
    private SingleTextView affective;
    private SingleTextView invite;
    private SingleTextView goodAt;

    // 隐私编辑
    private SingleTextView part;
    private SingleTextView phone;
    private FlowLayout foolStep;
    private SwitchCompat switchFootStep;
    /**
     * Footstep names from the intent. For type 4, init reads its size and setFootStep draws one
     * chip per entry, so it must be present for that section.
     */
    private ArrayList<String> steps;
    /**
     * A value of 1 turns the footstep switch on; any other value, including the default 0, turns
     * it off.
     */
    private int showStep;
    /**
     * "showStep" parameter whose value is "1" or "0" following the switch. Only the switch
     * listener flags it changed.
     */
    private ChangeInfoParamsBean footBean;
    /**
     * Sent with the basic section under "sex"; init only sets its parameter name.
     */
    private ChangeInfoParamsBean sexBean;

    /**
     * Static flag set true in onChildResult when tags or school info are saved, so it stays
     * readable after this screen finishes. Nothing here resets it.
     */
    public static boolean hasChanged = false;
    /**
     * Stays true until the birthday row is opened while it shows no birthday. Once false, back()
     * shows the user_has_birthday toast before the save dialog.
     */
    private boolean isFirst = true;

    /**
     * ARGB fill colors for tag chips, indexed by chip position in setTags, so the first five tags
     * each get their own color.
     */
    public static int[] color = {0xffeb6877, 0xfff39800, 0xff00b7ee, 0xff8fc31f, 0xff8957a1};
    /**
     * Options for the relationship-status picker, in display order.
     */
    public static String[] affectives = {"保密", "单身", "恋爱中", "已婚", "同性"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With missing extras, type 0 matches no section and showStep 0 leaves the footstep switch
        // off.
        type = getIntent().getIntExtra("type", 0);
        bean = getIntent().getParcelableExtra("bean");
        showStep = getIntent().getIntExtra("showStep", 0);
        steps = getIntent().getStringArrayListExtra("steps");

        // init runs here, before onResume registers this activity with EventBus.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return, for example after ChooseTagActivity. The check keeps this
        // subscriber from being registered a second time, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    //  处理标签需要的数据
    @Subscribe
    public void onUpdate(Event event){
        if (event.eventSource.equals("user")) {
            if (event.what == EventSource.USER_TAG){
                ArrayList<TagBean.TagItem> names = (ArrayList<TagBean.TagItem>)event.obj;
                // Replaced rather than appended, so the chips mirror only the latest pick.
                labelNames = new ArrayList<>();
                if (names!= null && names.size() != 0){
                    // Lids are joined with commas in list order, and labelName values are
                    // collected alongside. For example, items with lids 3 and 8 give "3,8".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < names.size(); i ++){
                        sb.append(names.get(i).lid);
                        labelNames.add(names.get(i).labelName);
                        if (i != names.size()-1){
                            sb.append(",");
                        }
                    }

                    tagBean.setValue(sb.toString());
                }
                // For an empty or null pick, tagBean keeps its old value, but setTags still clears
                // the chips and shows the empty hint.
                setTags(labelNames);
                // Flagged even when the pick equals the current tags, so any return from the
                // chooser counts as a change in back().
                tagBean.setChange(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 完成修改信息
     */
    public void modification(){
        UserManager.modificationInfo(this, beans);
        TagItemData.getInstance().clear();
    }

    /**
     * Appends the current section's beans to beans: the checkChanged results of its rows plus the
     * beans built in init (tagBean, sexBean or footBean). If any bean named "nick" has an empty
     * value, it shows a toast and clears the whole list. back() then sees no change and closes
     * without saving.
     */
    public void checkChange(){
        switch (type){
            case 1:
                beans.add(name.checkChanged());
                beans.add(sexBean);
                beans.add(birth.checkChanged());
                beans.add(height.checkChanged());
                beans.add(hometown.checkChanged());
                beans.add(signature.checkChanged());
                beans.add(tagBean);
                break;
            // School and academy are not collected here; they enter beans when picked, in
            // onActivityResult and in the 12296 picker.
            case 2:
                beans.add(grade.checkChanged());
                beans.add(major.checkChanged());
                beans.add(club.checkChanged());
                break;
            case 3:
                beans.add(job.checkChanged());
                beans.add(makeFriend.checkChanged());
                beans.add(love.checkChanged());
                // The affective row also adds a bean at pick time in onClick.
                beans.add(affective.checkChanged());
                beans.add(invite.checkChanged());
                beans.add(goodAt.checkChanged());
                break;
            case 4:
                beans.add(part.checkChanged());
                beans.add(phone.checkChanged());
                beans.add(footBean);
                break;
        }

        // Only a "nick" that was changed to empty is refused. Other parameters may be empty.
        for (int i = 0; i < beans.size(); i ++){
            if (beans.get(i).getParamName().equals("nick") && beans.get(i).isChange() && TextUtils.isEmpty(beans.get(i).getValue())){
                CustomToast.makeText(ModificationInfoActivity.this, getResources().getString(R.string.user_info_name_null), Toast.LENGTH_SHORT).show();
                beans.clear();
                break;
            }
        }
    }
    /**
     * 返回
     */
    @OnClick(R.id.rl_user_part_back)
    public void back(){
        checkChange();
        boolean hasChange = false;
        // A single flagged bean is enough to trigger the save dialog.
        for (int i = 0; i < beans.size(); i++){
            if (beans.get(i).isChange()){
                hasChange = true;
            }
        }

        if (!hasChange){
            finish();
            TagItemData.getInstance().clear();
        }else {
            // isFirst is false only after the birthday picker was opened on an empty birthday, so
            // this reminder shows in that case alone.
            if (!isFirst){
                CustomToast.makeText(ModificationInfoActivity.this, getResources().getString(R.string.user_has_birthday), Toast.LENGTH_SHORT).show();
            }
            DialogUtils.createNormalDialog(ModificationInfoActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network, confirm acts like cancel and the edits are dropped.
                    if (NetUtils.checkNetWork(ModificationInfoActivity.this)){
                        modification();
                    }else {
                        TagItemData.getInstance().clear();
                        finish();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagItemData.getInstance().clear();
                    finish();
                }
            }, getResources().getString(R.string.save_info));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Consumes the back key so the default handling doesn't finish the activity; back()
        // decides whether to close.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            back();
            result = true;
        }else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Each picker-driven row opens its own editor and writes the result into the row with
        // setContent, where checkChange later reads it. The affective, school and college rows
        // also push beans at pick time.
        switch (v.getId()){
            // 生日
            case R.id.st_birth:
                // If a birthday is already shown (not empty and not the no_info placeholder) and
                // isFirst is still true, only a toast appears. isFirst is left true in that
                // branch, so the picker never opens for an existing birthday.
                if (!TextUtils.isEmpty(birth.getContentTvStr()) && !birth.getContentTvStr().equals(getResources().getString(R.string.no_info)) && isFirst){
                    CustomToast.makeText(ModificationInfoActivity.this, getResources().getString(R.string.user_has_birthday), Toast.LENGTH_SHORT).show();
                    break;
                }else {
                    isFirst = false;
                }

                DialogUtils.setBirth(this, new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // Stored as the picker's year, month and day strings joined with hyphens;
                        // age and constellation are then recalculated from the same strings.
                        String date = year+ "-" + month + "-" + day;
                        birth.setContent(date);
                        setNewAgeAndConstellation(year, month, day);
                    }
                });
                break;
            // 身高
            case R.id.st_height:
                DialogUtils.setHeight(this, new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // The "cm" suffix is appended to the picked item, and the row is set only
                        // when the result differs from what it shows.
                        String trueHeight = item + "cm";
                        if (!height.getContentStr().equals(trueHeight)) {
                            height.setContent(trueHeight);
                        }
                    }
                });
                break;
            // 家乡
            case R.id.st_hometown:
                AddressPickTask task = new AddressPickTask(ModificationInfoActivity.this);
                // Province and city are shown and the county is hidden. The callback with a null
                // county is the case that fills the row, with the province and city names joined
                // without a separator.
                task.setHideProvince(false);
                task.setHideCounty(true);
                task.setCallback(new AddressPickTask.Callback() {
                    @Override
                    public void onAddressInitFailed() {
                    }

                    @Override
                    public void onAddressPicked(Province province, City city, County county) {
                        if (county == null) {
                            hometown.setContent(province.getAreaName()
                                    + city.getAreaName());
                        }
                    }
                });
                // The two names are passed as the task's execute arguments.
                task.execute("广东", "广州");
                break;
            // 个性签名
            case R.id.st_signature:
                String s;
                // The no_info placeholder becomes an empty prefill, so the dialog doesn't start
                // with placeholder text.
                if (signature.getContentTvStr().equals(getResources().getString(R.string.no_info))){
                    s = "";
                }else {
                    s = signature.getContentTvStr();
                }
                DialogUtils.setNickOrSign(this, getResources().getString(R.string.user_change_sign), "", s, 2, new EditTextDialog.OnClickListener() {
                    @Override
                    public void onClick(String value) {

                        // The row is updated only when the entered text differs from the shown
                        // text.
                        if (!value.equals(signature.getContentTvStr())) {
                            signature.setContent(value);
                        }
                    }
                });
                break;
            case R.id.ll_user_tags:
            case R.id.ll_user_tag:
                // Chosen tags come back through EventBus event 12289, handled by onUpdate, not
                // through an activity result.
                Intent intent2 = new Intent(ModificationInfoActivity.this, ChooseTagActivity.class);
                startActivity(intent2);
                break;
            // 感情状态
            case R.id.st_affective:
                OptionPicker picker = new OptionPicker(this, affectives);
                // Offset 2, preselected index 3 (the fourth entry of affectives), text size 11.
                picker.setOffset(2);
                picker.setSelectedIndex(3);
                picker.setTextSize(11);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        affective.setContent(item);
                        // The bean for this pick is added at once, with the chosen text as its
                        // value.
                        beans.add(affective.checkChangedSchool(item));
                    }
                });
                picker.show();
                break;
            // 学校
            case R.id.st_school:
                Intent intent = new Intent(ModificationInfoActivity.this, ChooseSchoolActivity.class);
                // The chosen school returns in onActivityResult under CHOOSE_SCHOOL.
                startActivityForResult(intent, CHOOSE_SCHOOL);
                break;
            // 学院
            case R.id.st_college:
                // With a school id on the college row, academies are requested for that school,
                // and the list arrives as result 12296. Without one, the school chooser opens
                // first.
                if (!TextUtils.isEmpty(college.getSchoolId())) {
                    UserManager.getAcademy(ModificationInfoActivity.this, college.getSchoolId());
                }else {
                    Intent intent1 = new Intent(ModificationInfoActivity.this, ChooseSchoolActivity.class);
                    startActivityForResult(intent1, CHOOSE_SCHOOL);
                }
                break;
            // 年级
            case R.id.st_grade:
                DialogUtils.setGrade(this, new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // The 级 suffix is appended, and the row is set only when the result
                        // differs.
                        String mGrade = item + "级";
                        if (!grade.getContentStr().equals(mGrade)) {
                            grade.setContent(mGrade);
                        }
                    }
                });
                break;
        }
    }

    /**
     * 与生日一起改变年龄和星座
     */
    private void setNewAgeAndConstellation(String year, String month, String day) {
        String nowYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        int now = Integer.parseInt(nowYear);
        int birth = Integer.parseInt(year);
        int newAge = now - birth;
        age.setContent(String.valueOf(newAge));
        constellation.setContent(getAstro(Integer.parseInt(month), Integer.parseInt(day)));
    }

    /**
     * 根据月日 计算星座
     */
    private String getAstro(int month, int day) {
        String[] astro = new String[]{"摩羯座", "水瓶座",
                "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
                "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] arr = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22}; // 两个星座分割日
        int index = month;
        // 所查询日期在分割日之前，索引-1，否则不变
        if (day < arr[month - 1]) {
            index = index - 1;
        }
        // 返回索引指向的星座string
        return astro[index];
    }

    /**
     * Warns when there is no network but carries on. It inflates the section layout, binds the
     * ButterKnife views, creates the beans not backed by a row, wires and fills the section's rows
     * from bean, and finally shows the title bar.
     */
    private void init() {
        if (!NetUtils.checkNetWork(this)){
            CustomToast.makeText(ModificationInfoActivity.this, getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
        }

        int layout = 0;
        int resTitle = 0;
        switch (type){
            case 1:
                layout = R.layout.view_user_part_info_base;
                resTitle = R.string.user_base_info_title;
                break;
            case 2:
                layout = R.layout.view_user_part_info_school;
                resTitle = R.string.school_info_title;
                break;
            case 3:
                layout = R.layout.view_user_part_info_friend;
                resTitle = R.string.friend_info_title;
                break;
            case 4:
                layout = R.layout.view_user_part_info_secret;
                resTitle = R.string.secret_info_title;
                break;
        }

        // Must come before ButterKnife.bind and the findViewById calls below, which look up views
        // in this layout.
        setContentView(layout);

        ButterKnife.bind(this);

        // Created before the section switch because the tag and footstep code writes to these
        // beans.
        tagBean = new ChangeInfoParamsBean();
        tagBean.setParamName("psLabels");

        footBean = new ChangeInfoParamsBean();
        footBean.setParamName("showStep");

        sexBean = new ChangeInfoParamsBean();
        sexBean.setParamName("sex");

        switch (type){
            case 1:
                name = (SingleTextView)findViewById(R.id.st_name);
                name.setEnable();
                sex = (SingleTextView)findViewById(R.id.st_sex);
                birth = (SingleTextView)findViewById(R.id.st_birth);
                // Picker-driven rows send their clicks to onClick in this activity.
                birth.setOnClickListener(this);
                birth.setVisibility();
                age = (SingleTextView)findViewById(R.id.st_age);
                constellation = (SingleTextView)findViewById(R.id.st_constellation);
                height = (SingleTextView)findViewById(R.id.st_height);
                height.setOnClickListener(this);
                height.setVisibility();
                hometown = (SingleTextView)findViewById(R.id.st_hometown);
                hometown.setOnClickListener(this);
                hometown.setVisibility();
                signature = (SingleTextView)findViewById(R.id.st_signature);
                signature.setOnClickListener(this);
                signature.setVisibility();
                textTag = (TextView)findViewById(R.id.tv_tag_right);
                tags = (FlowLayout)findViewById(R.id.ll_user_tags);
                // 标签添加的地方
                setTags(bean.basicInfo.psLabels);


                RelativeLayout tagL = (RelativeLayout)findViewById(R.id.ll_user_tag);
                tags.setOnClickListener(this);
                tagL.setOnClickListener(this);

                name.setContent(bean.basicInfo.nick);
                // "0" shows the male string; any other value shows the female one.
                if (bean.basicInfo.sex.equals("0")) {
                    sex.setContent(getResources().getString(R.string.user_info_sex_man));
                }else {
                    sex.setContent(getResources().getString(R.string.user_info_sex_woman));
                }
                age.setContent(bean.basicInfo.age);
                birth.setContent(bean.basicInfo.birthday);
                constellation.setContent(bean.basicInfo.starSign);
                height.setContent(bean.basicInfo.height);
                hometown.setContent(bean.basicInfo.hometown);
                signature.setContent(bean.basicInfo.signature);
                break;
            case 2:
                school = (SingleTextView)findViewById(R.id.st_school);
                school.setOnClickListener(this);
                school.setVisibility();
                college = (SingleTextView)findViewById(R.id.st_college);
                college.setOnClickListener(this);
                college.setVisibility();
                grade = (SingleTextView)findViewById(R.id.st_grade);
                grade.setVisibility();
                grade.setOnClickListener(this);
                major = (SingleTextView)findViewById(R.id.st_major);
                major.setEnable();
                club = (SingleTextView)findViewById(R.id.st_club);
                club.setEnable();

                school.setContent(bean.schoolInfo.school);
                // Stores the academy name together with the school id. The st_college click uses
                // that id to request academies.
                college.setContentSchool(bean.schoolInfo.academy, bean.schoolInfo.schoolId);
                grade.setContent(bean.schoolInfo.grade);
                major.setContent(bean.schoolInfo.major);
                club.setContent(bean.schoolInfo.association);
                break;
            case 3:
                job = (SingleTextView)findViewById(R.id.st_job);
                job.setEnable();
                makeFriend = (SingleTextView)findViewById(R.id.st_make_friend);
                makeFriend.setEnable();
                love = (SingleTextView)findViewById(R.id.st_love);
                love.setEnable();
                affective = (SingleTextView)findViewById(R.id.st_affective);
                affective.setOnClickListener(this);
                affective.setVisibility();
                invite = (SingleTextView)findViewById(R.id.st_invite);
                invite.setEnable();
                goodAt = (SingleTextView)findViewById(R.id.st_good_at);
                goodAt.setEnable();

                job.setContent(bean.friendInfo.job);
                makeFriend.setContent(bean.friendInfo.friendViews);
                love.setContent(bean.friendInfo.loveViews);
                // A status of "0" is treated as unset and shown empty; this also overwrites the
                // field in bean.
                if (bean.friendInfo.emotionStatus.equals("0")){
                    bean.friendInfo.emotionStatus = "";
                }
                affective.setContent(bean.friendInfo.emotionStatus);
                invite.setContent(bean.friendInfo.invitation);
                goodAt.setContent(bean.friendInfo.skills);
                break;
            case 4:
                part = (SingleTextView)findViewById(R.id.st_part);
                part.setEnable();
                phone = (SingleTextView)findViewById(R.id.st_phone);
                phone.setEnable();
                foolStep = (FlowLayout)findViewById(R.id.ll_foot_step);

                switchFootStep = (SwitchCompat)findViewById(R.id.switch_foot_step);
                TextView stepCount = (TextView)findViewById(R.id.tv_step_count);

                RelativeLayout userRLTitle = (RelativeLayout)findViewById(R.id.rl_user_secret_title);
                // Hides the privacy section's own header inside the layout.
                userRLTitle.setVisibility(View.GONE);

                part.setContent(bean.privacyInfo.favBody);
                phone.setContent(bean.privacyInfo.contact);
                stepCount.setText(String.valueOf(steps.size()));
                setFootStep();

                break;
        }

        // Shows this screen's title bar, using resTitle from the first switch, and hides the
        // shared section title.
        line.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        titleTv.setText(getResources().getString(resTitle));
        userTitle.setVisibility(View.GONE);
    }

    /**
     * Sets the switch and footBean from showStep before the listener is attached, so the initial
     * state isn't flagged changed. Only a user toggle sets the change flag. It then draws one chip
     * per footstep name into foolStep.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setFootStep(){

        if (showStep == 1){
            switchFootStep.setChecked(true);
            footBean.setValue("1");
        }else {
            switchFootStep.setChecked(false);
            footBean.setValue("0");
        }

        switchFootStep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    footBean.setValue("1");
                }else{
                    footBean.setValue("0");
                }
                footBean.setChange(true);
            }
        });

        // A new TextView with the shape_foot_step background is created for each name;
        // setBackground needs API 16, hence the TargetApi annotation.
        for (int i = 0; i < steps.size(); i ++){
            GradientDrawable drawable = (GradientDrawable)getResources().getDrawable(R.drawable.shape_foot_step);
            assert drawable != null;
            TextView view = new TextView(this);
            view.setBackground(drawable);
            view.setText(steps.get(i));
            view.setGravity(Gravity.CENTER);
            view.setTextColor(0xff005a54);
            // 10dp horizontal padding, plus 6dp right and 4dp bottom margins to space the chips
            // inside the FlowLayout.
            view.setPadding(DipToPixelsUtils.dipToPixels(this, 10), 0, DipToPixelsUtils.dipToPixels(this, 10), 0);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, DipToPixelsUtils.dipToPixels(this, 6), DipToPixelsUtils.dipToPixels(this, 4));
            view.setLayoutParams(layoutParams);
            foolStep.addView(view);
        }
    }

    /**
     * 设置标签
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setTags(ArrayList<String> psLabels){
        // A null list returns before any view is touched; an empty list clears the chips and shows
        // the empty-hint text.
        if (psLabels == null)
            return;
        // Old chips are removed first, so repeated calls from onUpdate replace the chips instead
        // of adding to them.
        tags.removeAllViews();
        if (psLabels.size() == 0){
            textTag.setVisibility(View.VISIBLE);
        }else {
            textTag.setVisibility(View.GONE);
        }
        for (int i = 0; i < psLabels.size(); i ++){
            GradientDrawable drawable = (GradientDrawable)getResources().getDrawable(R.drawable.shape_user_tag).mutate();
            assert  drawable != null;
            // Chip i is filled with color[i], so the fill color follows the label's position in
            // the list.
            drawable.setColor(color[i]);
            TextView view = new TextView(this);
            view.setBackground(drawable);
            view.setText(psLabels.get(i));
            view.setGravity(Gravity.CENTER);
            view.setTextColor(0xffffffff);
            view.setPadding(DipToPixelsUtils.dipToPixels(this, 12), 0, DipToPixelsUtils.dipToPixels(this, 12), 0);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, DipToPixelsUtils.dipToPixels(this, 6), DipToPixelsUtils.dipToPixels(this, 4));
            view.setLayoutParams(layoutParams);
            tags.addView(view);
        }
    }

    /**
     * Handles request results by tag: 12293 merges the pending beans into the cached user JSON,
     * and 12296 offers an academy list for the college row.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onChildResult(ResultBean result) {
        super.onChildResult(result);
        switch (result.getTag()){
            case NetworkConfig.TAG_MODIFICATION_USER_INFO:
                // The cached profile JSON string. The section's object is taken out, edited,
                // removed from the root and put back under the same key.
                String json = UserInfoManager.getInstance().getUserBean().getUserInfo();

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    // 当前部分的信息合并的地方
                    JSONObject object = null;

                    switch (type){
                        case 1:
                            object = jsonObject.getJSONObject("basicInfo");
                            // Age and constellation change only through the birthday picker, so
                            // they are collected here rather than in checkChange.
                            beans.add(age.checkChanged());
                            beans.add(constellation.checkChanged());

                            // The JSON keeps tag display names as an array, not the lid string
                            // that was sent. tagBean is therefore written here and removed from
                            // beans before the generic loop.
                            if (tagBean.isChange()){
                                object.remove(tagBean.getParamName());
                                JSONArray jsonArray = new JSONArray(labelNames);
                                object.put(tagBean.getParamName(), jsonArray);
                                hasChanged = true;
                            }
                            beans.remove(tagBean);

                            jsonObject.remove("basicInfo");
                            break;
                        case 2:
                            object = jsonObject.getJSONObject("schoolInfo");
                            // These beans carry ids, so the JSON gets the names shown on the rows
                            // instead.
                            if (collegeBean != null){
                                object.put("academy", college.getContentTvStr());
                                beans.remove(collegeBean);
                            }
                            if (schoolBean != null){
                                object.put("school", school.getContentTvStr());
                                object.put("schoolId", college.getSchoolId());
                                beans.remove(schoolBean);
                            }
                            hasChanged = true;
                            jsonObject.remove("schoolInfo");
                            break;
                        case 3:
                            object = jsonObject.getJSONObject("friendInfo");
                            jsonObject.remove("friendInfo");
                            break;
                        case 4:
                            object = jsonObject.getJSONObject("privacyInfo");
                            // Broadcasts the footstep switch value as event 28675 to other
                            // EventBus subscribers.
                            EventBus.getDefault().post(new Event("user", EventSource.FOOT_STEP, footBean.getValue()));
                            jsonObject.remove("privacyInfo");
                            break;
                    }

                    // 更新json的值
                    for (int i = 0; i < beans.size(); i ++){
                        assert object != null;

                        if (beans.get(i).isChange()){
                            object.remove(beans.get(i).getParamName());
                            object.put(beans.get(i).getParamName(), beans.get(i).getValue());
                        }
                    }

                    // 更新修改后的比例
                    if (type == 1){
                        int index = 0;
                        index += name.getCount();
                        index += sex.getCount();
                        index += age.getCount();
                        index += birth.getCount();
                        index += signature.getCount();
                        index += constellation.getCount();
                        index += hometown.getCount();
                        index += height.getCount();
                        index += (tags.getChildCount() == 0 ? (0) : (1));
                        int rate = (int)((index/9.0)*100);
                        assert object != null;
                        object.remove("complete");
                        object.put("complete", rate+"%");
                        jsonObject.put("basicInfo", object);
                    }else if (type == 2){
                        int index = 0;
                        index += school.getCount();
                        index += college.getCount();
                        index += grade.getCount();
                        index += major.getCount();
                        index += club.getCount();
                        int rate = (int)((index/5.0)*100);
                        assert object != null;
                        object.remove("complete");
                        object.put("complete", rate+"%");
                        jsonObject.put("schoolInfo", object);
                    }else if (type == 3){
                        int index = 0;
                        index += job.getCount();
                        index += makeFriend.getCount();
                        index += love.getCount();
                        index += affective.getCount();
                        index += invite.getCount();
                        index += goodAt.getCount();
                        int rate = (int)((index/6.0)*100);
                        assert object != null;
                        object.remove("complete");
                        object.put("complete", rate+"%");
                        jsonObject.put("friendInfo", object);
                    }else {
                        int index = 0;
                        index += part.getCount();
                        index += phone.getCount();
                        int rate = (int)((index/2.0)*100);
                        object.remove("complete");
                        object.put("complete", rate+"%");
                        jsonObject.put("privacyInfo", object);
                    }

                    // Writes the whole rebuilt JSON back through UserInfoManager.
                    UserInfoManager.getInstance().updateUserInfoDB(jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // The finally block means the success toast and finish run even when the JSON
                    // handling throws.
                    CustomToast.makeText(ModificationInfoActivity.this, getResources().getString(R.string.change_success), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case NetworkConfig.TAG_GET_ACADEMY_DATA:
                // The academy list requested from the st_college click when a school id is known.
                SchoolBean bean = (SchoolBean) result.getData();
                if (bean != null){
                    final ArrayList<String> academyName = new ArrayList<>();
                    for (SchoolBean.SchoolItem item : bean.academy){
                        academyName.add(item.name);
                    }
                    OptionPicker picker = new OptionPicker(this, academyName);
                    picker.setOffset(2);
                    // Preselects index 1 of the academy names.
                    picker.setSelectedIndex(1);
                    picker.setTextSize(11);
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            // The bean holds the picked academy's id while the row shows its name;
                            // onChildResult later writes the name into the JSON.
                            collegeBean = college.checkChangedSchool(bean.academy.get(index).id);
                            beans.add(collegeBean);
                            college.setContent(item);
                        }
                    });
                    picker.show();
                }
                break;
        }
    }

    /**
     * 塞选学校后
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any CHOOSE_SCHOOL return with data and a non-empty
        // schoolName is applied.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_SCHOOL && data != null){
            String schoolName = data.getStringExtra("schoolName");
            String schoolId = data.getStringExtra("schoolId");
            if (!TextUtils.isEmpty(schoolName)) {
                school.setContent(schoolName);
                // Clears the college text and keeps the new school id, so the next college tap
                // lists the new school's academies.
                college.setContentSchool("", schoolId);
                // The school bean's value is the school id; onChildResult swaps it for the shown
                // school name in the JSON.
                schoolBean = school.checkChangedSchool(schoolId);
                beans.add(schoolBean);
            }
        }
    }
}
