/*
 * Lets the signed-in user change their password. onClick checks the three fields in a fixed order,
 * and only when all checks pass does it hand the old and new passwords to
 * UserManager.changePassword, passing this activity. The reply comes back through onResult. A
 * non-zero result code is shown as a toast; for tag 12304 the returned sid is stored into the
 * cached user info before the screen finishes. Views are injected by ButterKnife in onCreate, so
 * onClick and initView depend on bind having run first.
 */
package com.zz.microanswer.core.user.usersettings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.ModifyPasswordBean;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.http.NetworkConfig;

/**
 * 修改密码
 */

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.et_old_password)
    EditText oldPassword;
    @BindView(R.id.et_new_password)
    EditText newPassword;
    @BindView(R.id.et_new_password_sure)
    EditText newPasswordSure;

    @OnClick({R.id.tv_sure, R.id.iv_back})
    public void onClick(View v) {
        // The confirm and back buttons both come here, and the view id picks the action.
        switch (v.getId()) {
            case R.id.tv_sure:
                // Each failed check shows one toast and returns, so the user sees only the first
                // problem: empty old password, empty new password, empty confirmation, then
                // length.
                if (TextUtils.isEmpty(oldPassword.getText().toString())) {
                    CustomToast.makeText(this, getResources().getString(R.string.no_old_password), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(newPassword.getText().toString())) {
                    CustomToast.makeText(this, getResources().getString(R.string.no_new_password), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(newPasswordSure.getText().toString())) {
                    CustomToast.makeText(this, getResources().getString(R.string.sure_new_password), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the new password's length is checked, so a five-character entry is rejected
                // and six passes. The confirmation needs no length check of its own because it
                // must equal the new password below.
                if(newPassword.getText().toString().length()<6){
                    CustomToast.makeText(this, getResources().getString(R.string.register_password_hint_title), Toast.LENGTH_SHORT).show();
                    return;
                }

                // A mismatch shows a toast and falls through to break without sending any request.
                if (newPassword.getText().toString().equals(newPasswordSure.getText().toString())) {
                    UserManager.changePassword(this, oldPassword.getText().toString(), newPassword.getText().toString());
                } else {
                    CustomToast.makeText(this, getResources().getString(R.string.user_new_password_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title.setText(getResources().getString(R.string.user_change_password_title));
    }

    @Override
    public void onResult(ResultBean resultBean) {
        super.onResult(resultBean);
        // Any non-zero result code shows the server message and skips the tag handling.
        if (resultBean.getResultCode() != 0) {
            CustomToast.makeText(this, resultBean.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (resultBean.getTag()) {
            case NetworkConfig.TAG_CHANGE_PASSWORD:
                // If the data is null the sid is left unchanged, but the success toast and finish
                // still happen.
                ModifyPasswordBean bean = (ModifyPasswordBean) resultBean.getData();
                if (bean != null) {
                    // The sid on the cached user object is overwritten. The whole object is then
                    // serialized to JSON and written back, so the stored copy carries the new sid.
                    UserInforBean userInforBean = UserInfoManager.getInstance().getUserInforBean();
                    userInforBean.sid = bean.sid;
                    String userData = GsonUtils.getInstance().generateJson(userInforBean);
                    UserInfoManager.getInstance().updateUserInfoDB(userData);
                }
                CustomToast.makeText(this, getResources().getString(R.string.user_new_password_change_success), Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}
