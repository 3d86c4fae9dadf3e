/*
 * Shows a title and a grid of images, and turns any short tap anywhere on the view into one click
 * that opens another screen. onInterceptTouchEvent takes every touch away from the RecyclerView,
 * and onTouchEvent measures the time from press to release. The type attribute decides which
 * activity onClick starts. The user extras it sends come from setNickAvatarAndBigImg and
 * setRemarkName, which must be called before the tap. setData builds a new adapter for each
 * non-empty list and sizes the grid columns from the number of paths.
 */
package com.zz.microanswer.core.user.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.userInfo.LookMeActivity;
import com.zz.microanswer.core.user.userInfo.UserSelfDynamicActivity;
import com.zz.microanswer.core.user.viewholder.DynamicViewAdapter;

import java.util.ArrayList;

public class PersonDynamicView extends LinearLayout {
    @BindView(R.id.recycler_dynamic_img)
    RecyclerView imgs;
    @BindView(R.id.tv_dynamic_title)
    TextView titleTv;
    private int type = 0;//1跳转看过我的人，2跳转用户动态

    /**
     * Time of the last ACTION_DOWN, compared against at ACTION_UP.
     */
    private long startTime;

    private String uid;
    private String nick;
    private String avatar;
    private String bigImg;

    private DynamicViewAdapter adapter;

    /**
     * For type 2, nothing starts unless uid is non-empty. Any type other than 1 or 2 does nothing.
     */
    public void onClick() {
        if (type == 1) {
            Intent intent = new Intent(getContext(), LookMeActivity.class);
            getContext().startActivity(intent);
        } else if(type == 2){
            Intent intent = new Intent(getContext(), UserSelfDynamicActivity.class);
            if(!TextUtils.isEmpty(uid)){
                intent.putExtra("uid",uid);
                intent.putExtra("nick",nick);
                intent.putExtra("avatar",avatar);
                intent.putExtra("bigImg",bigImg);
                getContext().startActivity(intent);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;//拦截子View的触摸事件，统一由本View处理点击
    }

    /**
     * Returning true keeps the rest of the gesture coming to this view. Movement is not checked,
     * so a short drag also counts as a click. For example, a release 500 ms after the press calls
     * onClick, while one after 900 ms does nothing. ACTION_CANCEL is ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                Long endTime = System.currentTimeMillis();
                if(endTime - startTime < 800){
                    onClick();
                }
                break;
        }

        return true;
    }

    public PersonDynamicView(Context context) {
        super(context);
        init(context, null);
    }

    public PersonDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PersonDynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The layout is inflated before ButterKnife.bind, because the binding looks up imgs and
     * titleTv among these children. Index 0 of the styleable is the type, with a default of 0, and
     * index 1 is the title.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_dynamic_view, this);
        ButterKnife.bind(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.dynamic);
        type = typedArray.getInt(0, 0);
        String title = typedArray.getString(1);
        titleTv.setText(title);
        typedArray.recycle();
    }

    /**
     * A null list does nothing. An empty list clears the old images only if an adapter already
     * exists. Otherwise a new adapter and grid are built: type 1 uses one column per path (5 paths
     * give 5 columns in one row), and other types cap the columns at 4 (6 paths give 4 columns in
     * two rows).
     */
    public void setData(ArrayList<String> paths) {
        if (paths == null || paths.size() == 0) {
            if (adapter != null && paths != null) {
                adapter.setData(paths);
            }
            return;
        }

        adapter = new DynamicViewAdapter();
        adapter.setType(type);
        imgs.setAdapter(adapter);
        if (type == 1) {
            imgs.setLayoutManager(new GridLayoutManager(getContext(), paths.size()));
        } else {
            imgs.setLayoutManager(new GridLayoutManager(getContext(), paths.size() <= 4 ? paths.size() : 4));
        }
        adapter.setData(paths);
    }

    public void setNickAvatarAndBigImg(String uid,String nick,String avatar,String bigImg){
        this.uid = uid;
        this.nick = nick;
        this.avatar = avatar;
        this.bigImg = bigImg;
    }

    /**
     * Replaces only nick. If it is called before setNickAvatarAndBigImg, the remark name is
     * overwritten.
     */
    public void setRemarkName(String remarkName) {
        nick = remarkName;
    }
}
