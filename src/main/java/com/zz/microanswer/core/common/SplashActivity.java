/*
 * Shows the splash screen, waits a configurable delay, then either runs a four-page first-launch
 * guide or goes straight on to login, profile completion or the main screen. onCreate binds the
 * views and calls init, which loads the stored user and device id and then posts the delayed
 * check. Both the guide and the direct path end in goNext, which picks the next Activity from the
 * login state in UserInfoManager and finishes this one. The "first_launch" preference is set to
 * false as soon as the guide is built, so the guide appears only once per install.
 */
package com.zz.microanswer.core.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.login.CompleteInfoActivity;
import com.zz.microanswer.core.user.login.LoginActivity;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.SPUtils;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity {
    /**
     * 是否点击广告跳转到广告页
     */
    private boolean clickAd = false;
    /**
     * Delay in seconds before routing; init overwrites it with the stored "displaySeconds" value.
     */
    private int splash_time = 2;

    /**
     * Read inside the delayed task, not when the Activity is created.
     */
    private boolean isFristLaunch = false;
    /**
     * Guide page views, filled by startGuidePage and served to the pager adapter by index.
     */
    private ArrayList<View> views = new ArrayList<>();

    @BindView(R.id.tv_start)
    TextView start;
    @BindView(R.id.tv_jump)
    TextView jump;
    @BindView(R.id.view_pager_first_launch)
    ViewPager viewPager;
    @BindView(R.id.ll_points)
    LinearLayout points;
    /**
     * Index of the page whose dot is currently highlighted, so onPageSelected can reset the
     * previous dot before marking the new one.
     */
    private int getPosition = 0;
    //定义图片的id组
    private int[] ids = new int[]{
            R.mipmap.ic_launch_1,
            R.mipmap.ic_launch_2,
            R.mipmap.ic_launch_3,
            R.mipmap.ic_launch_4,
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the network request registered under code 4098, so its callback does not arrive
        // after the splash has left the screen.
        NetworkManager.getInstance().cancelRequestCall(4098);
    }

    private void init() {
        //先获取权限
        String[] mPermissionList = {
                "com.android.launcher.permission.INSTALL_SHORTCUT",
                "com.android.launcher.permission.UNINSTALL_SHORTCUT",
                "android.permission.READ_SYNC_SETTINGS",
                "android.permission.RECEIVE_BOOT_COMPLETED",
                "android.permission.RESTART_PACKAGES"
        };
        // Uses request code 100; no result handler for it appears in this class, so routing does
        // not wait for the user's answer.
        ActivityCompat.requestPermissions(this, mPermissionList, 100);

        // API 19 is the first level that offers the translucent status and navigation bar flags.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // Loaded before the delay, so goNext finds the user info already cached.
        UserInfoManager.getInstance().initUserInfo(); //初始化本地用户信息
        GetDidManager.getInstance().initDid();
        splash_time = SPUtils.getIntShareData("displaySeconds", 2);
        // Clamps the delay to at least 2 seconds: a stored 0 or 1 becomes 2, while a stored 5
        // stays 5 and gives a 5000 ms delay below.
        splash_time = splash_time >= 2 ? splash_time : 2;
        // The Handler is bound to the main thread's looper, so the view changes in run happen on
        // the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isFristLaunch = SPUtils.getBooleanShareData("first_launch", true);

                //判读是否为第一次启动app
                if (isFristLaunch) {
                    //如果是第一次启动
                    //viewpager引导界面
                    viewPager.setVisibility(View.VISIBLE);
                    jump.setVisibility(View.VISIBLE);
                    points.setVisibility(View.VISIBLE);
                    // The flag is written false right after the guide is built, so leaving the app
                    // during the guide still skips it on the next launch.
                    startGuidePage();
                    //把第一个启动改为false
                    SPUtils.putBooleanShareData("first_launch", false);
                } else {
                    //不是第一次启动app.直接进入主界面
                    goNext();
                }
            }
        }, splash_time * 1000);

        // Runs at once, not after the splash delay.
        NotifyUtils.getInstance().removeAllNotify();
    }

    /**
     * 开始导航页
     */
    private void startGuidePage() {
        //viewpager的绑定
        //首先给集合添加要填充到vp中的图片
        for (int i = 0; i < 4; i++) {
            // The loop bound of 4 matches the length of ids; adding an image to ids without
            // raising this bound leaves the new page out.
            ImageView imageView = new ImageView(this);
            //把图片设置给imageView对象
            imageView.setImageResource(ids[i]);
            //把imageView给集合添加
            views.add(imageView);
        }

        // Start, shown only on the last page, and jump, shown on the others, both lead to goNext.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goNext();
            }
        });

        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });

        //vp对象
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are identified by the view itself, since instantiateItem returns the view
                // as the page key.
                return view == object;
            }

            //把每一个page展示的对象添加到container中
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same ImageView is reused for a position, so destroyItem must remove it
                // before it is added again; otherwise addView throws because the view still has a
                // parent.
                container.addView(views.get(position));
                return views.get(position);
            }

            //删除page
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }
        });
        //vp对象的滑动监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // On the last page (index 3 with four ids) start replaces jump; any other page shows
            // jump and hides start.
            @Override
            public void onPageSelected(int position) {
                //监听滑动到的位置
                if (position == ids.length - 1) {
                    //找到最后一页
                    start.setVisibility(View.VISIBLE);
                    jump.setVisibility(View.GONE);
                } else {
                    //不是最后一页
                    start.setVisibility(View.GONE);
                    jump.setVisibility(View.VISIBLE);
                }

                //上一个点设为白色
                ImageView imageView = (ImageView) points.getChildAt(getPosition);
                // Relies on points holding one ImageView child per page. getPosition still holds
                // the previously selected index here; for example, swiping from page 0 to page 1
                // resets dot 0 and then marks dot 1.
                imageView.setImageResource(R.drawable.shape_write_circle);
                //当前位置小点更新
                getPosition = position;
                //切换点的状态
                ImageView views = (ImageView) points.getChildAt(getPosition);
                views.setImageResource(R.drawable.shape_gray_circle);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //vp页面滑动状态的监听
            }
        });


    }

    /**
     * 禁用返回事件
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * A signed-out user goes to LoginActivity. A signed-in user with isNew == 1 goes to
     * CompleteInfoActivity, and any other user goes to MainActivity. finish removes the splash
     * from the back stack.
     */
    private void goNext() {
        Intent intent;
        if (!UserInfoManager.getInstance().isLogin()) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            if (UserInfoManager.getInstance().getUserInforBean().isNew == 1) {
                intent = new Intent(this, CompleteInfoActivity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
                // Forwards the "msg" int this Activity was started with, or -1 when it is absent.
                intent.putExtra("msg", getIntent().getIntExtra("msg", -1));
            }

            // The ad extra is added only on the signed-in branches.
            if (clickAd) {
                intent.putExtra("ad", true);
            }
        }
        startActivity(intent);
        finish();
    }
}
