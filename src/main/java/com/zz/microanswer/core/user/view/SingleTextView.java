/*
 * Shows a titled profile field whose value appears either in a disabled EditText or in a TextView,
 * and reports whether that value differs from the first one it was given. The first setContent or
 * setContentTv call stores the baseline. checkChanged later reads whichever view is visible and
 * builds a ChangeInfoParamsBean keyed by the name attribute.
 */
package com.zz.microanswer.core.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.bean.ChangeInfoParamsBean;

public class SingleTextView extends RelativeLayout {

    @BindView (R.id.view_line)
    View line;
    @BindView(R.id.tv_single_text_title)
    TextView title;
    @BindView(R.id.et_single_text_content)
    EditText content;
    @BindView (R.id.tv_single_text_content)
    TextView contentTv;
    @BindView (R.id.iv_single_text_right)
    ImageView right;
    /**
     * Baseline from the first set call; for the "signature" field an empty first value is replaced
     * by a fixed literal.
     */
    private String firstContent = "";
    //判断是否第一次调用
    private boolean isFirst = true;
    /**
     * Parameter name from the second styleable attribute; it selects special handling for
     * "association", "skills" and "signature".
     */
    private String name;
    private String schoolId;
    public String getSchoolId() {
        return schoolId;
    }

    /**
     * Skips init, so no layout is inflated and the bound views and name stay unset.
     */
    public SingleTextView(Context context) {
        super(context);
    }

    public SingleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SingleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The row layout is inflated into this view before ButterKnife.bind, because binding looks up
     * these ids inside it. Title and name come from styleable indices 0 and 1, and the value
     * starts as the no_info placeholder in a disabled field.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_single_text, this);
        ButterKnife.bind(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.singleText);
        String titleTv = ta.getString(0);
        name=ta.getString(1);
        assert name!=null;
        if (name.equals("association")||name.equals("skills")){
            line.setVisibility(GONE);
        }
        title.setText(titleTv);
        content.setHint(context.getResources().getString(R.string.no_info));
        contentTv.setText(context.getResources().getString(R.string.no_info));
        content.clearFocus();
        content.setEnabled(false);
        ta.recycle();
    }

    /**
     * Only the first call sets the baseline. An empty value leaves any EditText text unchanged and
     * only resets its hint, while the TextView shows the placeholder.
     */
    public void setContent(String contentStr) {
        if (isFirst) {
            firstContent = contentStr;
            if (name.equals("signature")&&TextUtils.isEmpty(firstContent)){
                firstContent="暂无";
            }

            isFirst = false;
        }
        if (!TextUtils.isEmpty(contentStr)) {
            if (content.getVisibility() == View.VISIBLE) {
                content.setText(contentStr);
            } else {
                contentTv.setText(contentStr);
            }

        } else {
            content.setHint(getContext().getResources().getString(R.string.no_info));
            contentTv.setText(getContext().getResources().getString(R.string.no_info));
        }
    }

    /**
     * Switches the row to TextView mode, which no method here reverses, then applies the same
     * baseline rule.
     */
    public void setContentTv(String contentStr) {
        contentTv.setVisibility(VISIBLE);
        content.setVisibility(GONE);
        if (isFirst) {
            firstContent = contentStr;
            if (name.equals("signature")&&TextUtils.isEmpty(firstContent)){
                firstContent="暂无";
            }
            isFirst = false;
        }
        if (!TextUtils.isEmpty(contentStr)) {
            contentTv.setText(contentStr);

        } else {

            contentTv.setText(getContext().getResources().getString(R.string.no_info));
        }
    }

    public String getContentTvStr() {
        return contentTv.getText().toString();
    }

    public String getContentStr() {

        return content.getText().toString();
    }

    public void setEnable() {
        content.setEnabled(true);
    }

    /**
     * A no-argument overload, separate from View.setVisibility(int): it shows the TextView and the
     * right ImageView and hides the EditText.
     */
    public void setVisibility() {
        contentTv.setVisibility(VISIBLE);
        content.setVisibility(GONE);
        right.setVisibility(VISIBLE);
    }

    public ChangeInfoParamsBean checkChanged() {
        String lastContent;
        if (content.getVisibility() == View.VISIBLE) {
            lastContent = content.getText().toString();

        } else {
            lastContent = contentTv.getText().toString();
        }
        ChangeInfoParamsBean changeInfoParamsBean = getChangeInfoParamsBean(lastContent);
        return changeInfoParamsBean;
    }

    @Nullable
    private ChangeInfoParamsBean getChangeInfoParamsBean(String lastContent) {
        // A change is reported when the value differs from the baseline and is not the
        // placeholder, and the value is set only then. For "signature" a second rule replaces this
        // one: any difference from a non-empty baseline counts, so clearing a signature whose
        // baseline is "a" reports a change with the placeholder text as its value.
        ChangeInfoParamsBean bean = new ChangeInfoParamsBean();
        bean.setParamName(name);
        //如果改动后的内容不一样并且也不等于无的话。
        if (!lastContent.equals(firstContent) && !lastContent.equals(getContext().getResources().getString(R.string.no_info))) {
            bean.setValue(lastContent);
            bean.setChange(true);
        } else {

            bean.setChange(false);
        }
        if (name.equals("signature")){
            if (!lastContent.equals(firstContent) && !TextUtils.isEmpty(firstContent)) {
                bean.setValue(lastContent);
                bean.setChange(true);
            } else {
                bean.setChange(false);
            }
        }
        return bean;
    }

    /**
     * Always reports a change with the given id, whatever id setContentSchool stored.
     */
    public ChangeInfoParamsBean checkChangedSchool(String schoolId){
        ChangeInfoParamsBean bean = new ChangeInfoParamsBean();
        bean.setParamName(name);
        bean.setValue(schoolId);
        bean.setChange(true);
        return bean;
    }

    public void setContentSchool(String academy,String schoolId) {
        setContentTv(academy);
        this.schoolId =schoolId;

    }



    /**
     * Returns 1 when either view holds text that is non-empty, not the placeholder and not "0",
     * else 0. Because && binds tighter than ||, each line is one view's test.
     */
    public int getCount() {
        return !content.getText().toString().equals(getContext().getResources().getString(R.string.no_info)) && !TextUtils.isEmpty(content.getText().toString()) && !content.getText().toString().equals("0") ||
                !contentTv.getText().toString().equals(getContext().getResources().getString(R.string.no_info)) && !TextUtils.isEmpty(contentTv.getText().toString()) && !contentTv.getText().toString().equals("0")
                ?1:0;
    }



}
