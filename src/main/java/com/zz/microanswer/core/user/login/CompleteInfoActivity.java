/*
 * Profile-completion screen where the user sets a nickname, a sex and an avatar, then submits
 * them. Choosing the avatar takes two steps: the picker returns with request 17, the chosen image
 * goes to ImageCropActivity with request 1100, and the path it returns becomes headerImg. Submit
 * validates the name and the file, then calls UserManager.completeUserInfo with this activity as
 * the upload listener. progress updates the dialog text. On success, onResult writes the new
 * avatar, nick and sex into the cached user info, stores it as JSON and opens the main screen.
 */
package com.zz.microanswer.core.user.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.crop.ImageCropActivity;
import com.zz.microanswer.core.user.login.bean.CompleteInfoBean;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.io.File;
import java.util.List;
import com.zz.microanswer.http.NetworkConfig;

public class CompleteInfoActivity extends BaseActivity implements MultiFileRequest.OnUploadListener {


    @BindView(R.id.complete_info_header)
    ImageView completeInfoHeader;
    @BindView(R.id.complete_info_boy)
    TextView  completeInfoBoy;
    @BindView(R.id.complete_info_girl)
    TextView completeInfoGirl;

    /**
     * 0 when the boy button is selected and 1 for the girl button; it is passed unchanged to
     * completeUserInfo.
     */
    private int sex=0;
    @BindView(R.id.complete_info_name)
    EditText completeInfoName;

    /**
     * Cropped avatar file; it stays null until a crop returns a path, and submit is refused while
     * it is null.
     */
    private File headerImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        if(UserInfoManager.getInstance().getUserInforBean()!=null){
            UserInforBean inforBean=UserInfoManager.getInstance().getUserInforBean();
            // Fields are prefilled from cached user info only when the stored values are
            // non-empty.
            if(!TextUtils.isEmpty(inforBean.basicInfo.nick)){
                completeInfoName.setText(inforBean.basicInfo.nick);
            }
            if(!TextUtils.isEmpty(inforBean.basicInfo.sex)){
                // Only the exact string "0" selects 0; any other non-empty value, such as "2",
                // selects 1.
                if (inforBean.basicInfo.sex.equals("0")){
                    seleteSex(0);
                    sex=0;
                }else{
                    seleteSex(1);
                    sex=1;
                }
            }
        }
    }

    @OnClick({R.id.complete_info_header, R.id.complete_info_but,R.id.complete_info_back,R.id.complete_info_boy,R.id.complete_info_girl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complete_info_back:
                finish();
                break;
            case R.id.complete_info_header:
                // Request code 17 routes the picker's result to the first branch of
                // onActivityResult.
                Picker.from(this)
                        .enableCamera(true)
                        .singleChoice()
                        .setEngine(new GlideEngine())
                        .forResult(17);
                break;
            case R.id.complete_info_boy:
                // A click on the button that is already selected is ignored, so no restyling
                // happens.
                if(sex!=0){
                    sex=0;
                    seleteSex(sex);
                }
                break;
            case R.id.complete_info_girl:
                if(sex!=1){
                    sex=1;
                    seleteSex(sex);
                }
                break;
            case R.id.complete_info_but:
                uploadData();
                break;
        }
    }

    public void uploadData(){
        // Checks run in order: an empty name first, then an avatar that is missing or whose file
        // no longer exists. The request is sent only when both checks pass.
        if(TextUtils.isEmpty(completeInfoName.getText().toString())){
            CustomToast.makeText(this, "昵称不能为空", 0).show();
        }else if(headerImg==null||!headerImg.exists()){
            CustomToast.makeText(this, "头像不能为空或照片无效", 0).show();
        }else {
            UserManager.completeUserInfo(this,this, completeInfoName.getText().toString(),sex,headerImg);
            NotifyUtils.getInstance().showProgressDialog(this);
        }

    }

    /**
     * Keeps the two buttons mutually exclusive: the selected one gets the selected background and
     * white text, and the other reverts to normal.
     */
    private void seleteSex(int sex){
        if(sex==0){
            completeInfoBoy.setBackgroundResource(R.drawable.bg_complete_boy_seleted);
            completeInfoBoy.setTextColor(Color.parseColor("#ffffff"));
            completeInfoGirl.setBackgroundResource(R.drawable.bg_complete_girl_normal);
            completeInfoGirl.setTextColor(Color.parseColor("#323232"));
        }else{
            completeInfoBoy.setBackgroundResource(R.drawable.bg_complete_boy_normal);
            completeInfoBoy.setTextColor(Color.parseColor("#323232"));
            completeInfoGirl.setBackgroundResource(R.drawable.bg_complete_girl_seleted);
            completeInfoGirl.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17 && resultCode == RESULT_OK) {
            // With singleChoice one URI is expected; if several came back, each putExtra
            // overwrites "srcImg", so the last path wins.
            List<Uri> mSelected = PicturePickerUtils.obtainResult(data);
            if (mSelected != null && mSelected.size() > 0) {
                Intent cropIntent = new Intent(this, ImageCropActivity.class);
                String url=null;
                for (Uri uri : mSelected) {
                    url= FileUtils.getImageAbsolutePath(this, uri);
                    cropIntent.putExtra("srcImg", url);
                }
                // Any path containing ".gif" is refused with a notice instead of being sent to
                // cropping.
                if(url.contains(".gif")){
                    NotifyUtils.getInstance().showErrorNotify(this,"图片剪切暂不支持GIF图片");
                }else {
                    startActivityForResult(cropIntent, 1100);
                }
            }
        }else if(requestCode==1100&&resultCode==RESULT_OK){
            // The path is null when the crop save failed; headerImg then keeps its previous value.
            String path = data.getStringExtra("path");
            if (path != null) {
                headerImg = new File(path);
                GlideUtils.loadCircleImage(this,headerImg.getAbsolutePath(),completeInfoHeader);
            }
        }
    }

    @Override
    public void onResult(ResultBean result) {
        // A nonzero result code is a failure, and its message is shown both as a toast and in the
        // fail notification.
        if(result.getResultCode()!=0){
            CustomToast.makeText(this, result.getMessage(), 0).show();
            NotifyUtils.getInstance().showFailNotify(result.getMessage());
        }else{
            // Only tag 12310 is handled; successful results with other tags are ignored.
            switch (result.getTag()){
                case NetworkConfig.TAG_GET_USER_COMPLETE_INFO:
                    CompleteInfoBean infoBean=(CompleteInfoBean)result.getData();
                    if(infoBean!=null){
                        NotifyUtils.getInstance().dismissDialog();
                        UserInforBean userInforBean=UserInfoManager.getInstance().getUserInforBean();
                        // The avatar comes from the server response, while nick and sex come from
                        // the form's current values; isNew is cleared to 0.
                        userInforBean.basicInfo.avatar=infoBean.avatar;
                        userInforBean.basicInfo.nick=completeInfoName.getText().toString();
                        userInforBean.basicInfo.sex=sex==0?"0":"1";
                        userInforBean.isNew=0;
                        // The updated cached object is serialized and persisted, so the stored
                        // copy matches the one in memory.
                        String json= GsonUtils.getInstance().generateJson(userInforBean);
                        UserInfoManager.getInstance().updateUserInfoDB(json);
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
            }
        }

    }

    @Override
    public void progress(long progress, long max) {
        // For example, 512 of 1024 gives f = 0.5 and "50%". The int cast truncates, so 1023 of
        // 1024 shows "99%".
        float f = (float) progress / max;
        int i = (int) (f * 100);
        NotifyUtils.getInstance().setContent(i + "%");
        // At completion, the percentage is replaced by the upload-success string.
        if (progress == max) {
            NotifyUtils.getInstance().setContent(getString(R.string.album_upload_successful));
        }
    }
}
