/*
 * Shows a swipeable stack of recommended cards. initView starts a loading animation and wires the
 * CardSlidePanel listeners. When online, it asks AMap for a single location, first requesting
 * permissions on API 23 and above. onLocationChanged stores the location in the static fields,
 * uploads it and fetches a page of cards. Replies arrive in onChildResult, which appends to
 * dataList and hands the list to slidePanel.fillData. The panel's callbacks prefetch the next
 * page, send like or dislike, open chat or details, and reset the stack after the last card.
 */
package com.zz.microanswer.core.home.card;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.dynamic.SingleDynamicActivity;
import com.zz.microanswer.core.discover.dynamic.TextDynamicActivity;
import com.zz.microanswer.core.home.HomeFragmentManager;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicManager;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.bean.GifStatusBean;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.GuidanceUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.eventbus.Event;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.utils.eventbus.EventSource;

/**
 *
 * 灵犀 --- 名片部分
 */
@SuppressLint({"HandlerLeak", "NewApi", "InflateParams"})
public class CardFragment extends BaseFragment implements AMapLocationListener {

    // Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
    private static final int LOCATION_REQUEST = 1;

    @BindView(R.id.image_slide_panel)
    CardSlidePanel slidePanel;

    @BindView(R.id.rl_card_no_data)
    RelativeLayout cardNoData;// 没有数据的时候的情况

    // Latest card-data reply, kept so onCardVanish can check its result code when the last card
    // goes.
    private ResultBean resultBean;

    private GifStatusBean bean;

    @BindView(R.id.iv_gif_loading)
    ImageView gifLoading;

    @BindView(R.id.rl_card_loading)
    RelativeLayout cardLoading;

    // Time the loading animation was last shown; onChildResult compares the reply time with it to
    // decide whether the spinner has already run for 2000 ms.
    private long currentTime;

    // Frame animation read from gifLoading's background in initView; loadMore and onChildResult
    // start and stop it.
    private AnimationDrawable drawable;

    @BindView(R.id.btn_card_left)
    ImageView leftBtn;

    @BindView(R.id.btn_card_right)
    ImageView rightBtn;

    @BindView(R.id.btn_card_center)
    ImageView centerBtn;

    // Set by onChildResult when a reply comes before 2000 ms have passed, so the delayed runnable
    // posted with the spinner hides it; while it stays false that runnable does nothing.
    private boolean isAllowStop = false;

    // Last location, written only by onLocationChanged; static so it is readable without a
    // fragment instance, and lat and lng stay 0 until a location succeeds, yet are still sent with
    // card requests.
    public static double lat = 0;
    public static double lng = 0;
    public static String city;
    public static String location;
    // Street name followed by street number, joined with no separator.
    public static String destion;
    public static String cityCode = "";

    // Recreated by each getLocation call; the previous client is destroyed first, and onDestroy
    // releases the last one.
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient;

    // Cards shown by slidePanel; the panel is refilled with this same list object, and the
    // callbacks index into it by the position the panel reports.
    private List<CardDataBean.CardDataItem> dataList = new ArrayList<>();

    // Page asked for by getData; starts at 1, goes up in loadMore and onShow, and goes back to 1
    // on a publish event.
    private int page = 1;

    // Set only after a reply with result code 2000; a publish event reloads page 1 only while it
    // is true, and clears it.
    private boolean isNew = false;// 是否有新的动态发布出来

    @OnClick(R.id.tv_card_load_more)
    public void loadMore() {
        cardLoading.setVisibility(View.VISIBLE);// 显示转转转
        isAllowStop = false;
        drawable.start();
        currentTime = System.currentTimeMillis();
        slidePanel.setFirstAddData(true);
        cardLoading.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAllowStop) {
                    cardLoading.setVisibility(View.GONE);// 隐藏转转转
                    drawable.stop();
                }
            }
        }, 2000);
        page++;
        getData();
    }

    @OnClick({R.id.rl_card_no_data, R.id.rl_card_loading})
    public void onClick() {
        // 空实现， 不让事件往下传递
    }

    // Maps the three buttons to the action codes 0, 1 and 2 that the panel reports back through
    // onCardVanish and onDismiss; an unmatched id passes -1.
    @OnClick({R.id.btn_card_left, R.id.btn_card_right, R.id.btn_card_center})
    public void onClickDynamci(View view) {
        int type = -1;
        switch (view.getId()) {
            case R.id.btn_card_left:
                // 拒绝
                type = 0;
                break;
            case R.id.btn_card_right:
                // 喜欢
                type = 1;
                break;
            case R.id.btn_card_center:
                // 点击跳转聊天页面
                type = 2;
                break;
        }
        slidePanel.vanishOnBtnClick(type);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.card_layout, null);
        ButterKnife.bind(this, rootView);
        // initView must run after bind because it reads the bound views.
        initView();
        return rootView;
    }

    /**
     * 加载loading动画等， 对数据充填前的处理动作
     * 获取用户位置， 充填数据
     */
    private void initView() {
        gifLoading.setBackgroundResource(R.drawable.card_loading);
        // Setting the resource as background and reading it back yields the AnimationDrawable to
        // start and stop.
        drawable = (AnimationDrawable) gifLoading.getBackground();// 获取动画
        cardLoading.setVisibility(View.VISIBLE);// 显示转转转
        currentTime = System.currentTimeMillis();
        isAllowStop = false;
        drawable.start();
        // Hides the spinner at 2000 ms only if a reply already set isAllowStop; otherwise
        // onChildResult hides it. Example: a reply at 800 ms sets the flag and this runnable hides
        // the spinner at 2000 ms; a reply at 2500 ms hides it directly.
        cardLoading.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAllowStop) {
                    cardLoading.setVisibility(View.GONE);// 隐藏转转转
                    drawable.stop();
                }
            }
        }, 2000);
        // Offline, the empty-state overlay replaces the spinner at once and no location or data is
        // requested; the NET_GET_BACK event reruns this method.
        if (NetUtils.checkNetWork(getContext())) {
            getLocation();
        } else {
            cardNoData.setVisibility(View.VISIBLE);
            cardLoading.setVisibility(View.GONE);
            drawable.stop();
            CustomToast.makeText(getContext(), getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
        }
        // The listeners below are installed on every call, online or not.
        CardSlidePanel.CardSwitchListener cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(int index) {
                // 依次加载更多的数据
                if (index == (dataList.size() - 4)) {
                    page = page + 1;
                    getData();
                }
            }

            @Override
            public void onCardVanish(int index, int type) {
                if (dataList.size() == 0) {
                    // 如果什么都没拿， 再走了
                    return;
                }
                // 消失之后要做的事情
                switch (type) {
                    // Codes 0 and 1 are sent with the vanished card's share id and user id; the
                    // listener only covers the no-network case, with a toast.
                    case 0:
                        // 不喜欢的类型哦你， 点掉就点掉吧， 走了
                        DynamicManager.getInstance().praise(new DynamicManager.OnNoNetworkListener() {
                            @Override
                            public void onNoNetwork() {
                                CustomToast.makeText(getContext(), getContext().getResources().getString(R.string.no_net_work),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }, dataList.get(index).share.shareId, dataList.get(index).userId, 2);
                        break;
                    case 1:
                        // 喜欢
                        DynamicManager.getInstance().praise(new DynamicManager.OnNoNetworkListener() {
                            @Override
                            public void onNoNetwork() {
                                CustomToast.makeText(getContext(), getContext().getResources().getString(R.string.no_net_work),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }, dataList.get(index).share.shareId, dataList.get(index).userId, 1);
                        break;
                    case 2:
                        if (dataList == null || dataList.size() <= 0) {
                            //如果为空就直接返回
                            return;
                        }
                        // chatTo starts an activity, but the last-card check below still runs
                        // afterwards.
                        chatTo(dataList.get(index));
                        break;
                }
                // 的动态都完了？ 看看服务器说啥样了
                if (index == dataList.size() - 1) {

                    if (resultBean.getResultCode() == 2000) {
                        DialogUtils.cardGuide(getActivity());
                    }
                    // 点完了， 没有更多了
                    cardNoData.setVisibility(View.VISIBLE);
                    // 让加载更多按钮可以显示
                    dataList.clear();
                    slidePanel.setIsShow(0);
                    slidePanel.fillData(dataList);
                    slidePanel.setFirstAddData(true);
                }
            }

            @Override
            public void onItemClick(View cardView, int index) {
                // Nothing to open while the list is empty.
                if (dataList.size() == 0) {
                    return;
                }
                Intent intent;
                // The detail screen depends on share.type, while coverImg is added only when the
                // card's own type is 1; the type extra is 2 when the card's userId matches the
                // current uid as a string, 1 otherwise.
                if (dataList.get(index).share.type == 1) {
                    // 图文动态
                    intent = new Intent(getContext(), TextDynamicActivity.class);
                } else {
                    intent = new Intent(getContext(), SingleDynamicActivity.class);
                }
                if (dataList.get(index).userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
                    // 自己看自己的动态
                    intent.putExtra("type", 2);
                } else {
                    intent.putExtra("type", 1);
                }
                if (dataList.get(index).type == 1) {
                    intent.putExtra("coverImg", dataList.get(index).share.coverImg);
                }
                intent.putExtra("shareId", dataList.get(index).share.shareId);
                getContext().startActivity(intent);
            }
        };
        slidePanel.setCardSwitchListener(cardSwitchListener);
        slidePanel.setDismissListener(new CardSlidePanel.DismissListener() {
            @Override
            public void onDismiss(int type) {
                //给动画效果
                View view = null;
                switch (type) {
                    case 0:
                        view = leftBtn;
                        break;
                    case 1:
                        view = rightBtn;
                        break;
                    case 2:
                        view = centerBtn;
                        break;
                }
                if (view != null) {
                    // Scales from 1.0 to 1.1 around the view's centre for 200 ms, then reverses
                    // once, about 400 ms in all.
                    ScaleAnimation animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(200);
                    animation.setRepeatCount(1);
                    animation.setRepeatMode(Animation.REVERSE);
                    view.startAnimation(animation);
                    // Both start and end unlock the panel; this class only ever unlocks it.
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            slidePanel.setLock(false);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            slidePanel.setLock(false);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 跳转到聊天页面
     *
     * @param dataItem 卡片数据
     */
    private void chatTo(final CardDataBean.CardDataItem dataItem) {
        // The intent carries no extras; the card is handed over only through
        // ChatManager.dynamicChat, which runs first.
        ChatManager.getInstance().dynamicChat(dataItem);
        Intent intent = new Intent(getActivity(), ChatDetailActivity.class);
        startActivity(intent);
    }

    /**
     * 获取用户位置
     */
    private void getLocation() {
        //初始化定位
        //初始化client
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置单次定位
        mLocationOption.setOnceLocation(true);
        // Release the old client before replacing it, since initView can rerun when the network
        // returns.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getContext());
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // On API 23 and above, all three permissions must already be granted to start; otherwise
        // they are requested, and onRequestPermissionsResult either starts this client or falls
        // back to getData.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                //启动定位
                mLocationClient.startLocation();
            } else {
                //没有权限则申请权限
                requestLocation();
        }
        } else {
            mLocationClient.startLocation();
        }
    }

    /**
     * 请求定位和读取手机状态的权限
     */
    private void requestLocation() {
        String[] permissions = new String[]{Manifest.permission
                .ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        // The fragment's own requestPermissions routes the result to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(permissions, LOCATION_REQUEST);
    }

    /**
     * 请求灵犀数据
     */
    private void getData() {
        // Sends the current static coordinates and page; the reply is handled in onChildResult
        // under TAG_GET_CARD_DATA.
        HomeFragmentManager.getCardData(lat, lng, page, this);
    }

    /**
     * 上传用户地理位置
     */
    private void sendLocation() {
        // onChildResult ignores replies with other tags, so nothing here acts on this upload's
        // result.
        HomeFragmentManager.sendLocation(lat, lng, this);
    }

    @Override
    protected void onChildResult(final ResultBean _data) {
        if (_data.getTag() == NetworkConfig.TAG_GET_CARD_DATA) {
            resultBean = _data;
            // Result code 2000 takes a path that reads no card data from the reply: the spinner
            // goes after a fixed 2000 ms, the guide dialog shows if no cards are held, page 1
            // shows the empty state, and the current list is refilled unchanged.
            if (_data.getResultCode() == 2000) {
                // 卡片动画加载消失
                cardLoading.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cardLoading.setVisibility(View.GONE);// 隐藏转转转
                        drawable.stop();
                    }
                }, 2000);
                if (dataList.size() == 0) {
                    DialogUtils.cardGuide(getActivity());
                }
                if (page == 1) {
                    cardNoData.setVisibility(View.VISIBLE);
                }
                slidePanel.setFirstAddData(true);
                isNew = true;// 传输下有新的动态
                slidePanel.fillData(dataList);
            } else {
                // Keeps the spinner up at least 2000 ms from currentTime: past that it is hidden
                // now, otherwise the runnable posted with it hides it.
                Long endTime = System.currentTimeMillis();
                if (endTime - currentTime > 2000) {
                    cardLoading.setVisibility(View.GONE);// 隐藏转转转
                    drawable.stop();
                } else {
                    isAllowStop = true;
                }
                // Guide over the main activity, skipped while the home preference is true; its
                // three images get top offsets of 185, 224 and 185 dp, converted to pixels.
                if (!SPUtils.getBooleanShareData("home", false)) {
                    ArrayList<Integer> img = new ArrayList<>();
                    img.add(R.mipmap.ic_guide_home_1);
                    img.add(R.mipmap.ic_guide_home_2);
                    img.add(R.mipmap.ic_guide_home_3);
                    int top[] = {DipToPixelsUtils.dipToPixels(getContext(), 185),
                            DipToPixelsUtils.dipToPixels(getContext(), 224), DipToPixelsUtils.dipToPixels(getContext(), 185)};
                    GuidanceUtils.setGuideView(getActivity(), R.id.rl_main_activity, img, "home", top);
                }

                CardDataBean bean = (CardDataBean) _data.getData();
                if (bean != null) {
                    // A visible empty-state overlay means the old stack is finished, so the list
                    // is cleared and the fill treated as first. Example: after the last card is
                    // swiped and load more returns five users, the list becomes those five and the
                    // overlay is hidden below.
                    if (cardNoData.getVisibility() == View.VISIBLE) {
                        if (dataList.size() != 0) {
                            dataList.clear();
                        }
                        slidePanel.setFirstAddData(true);
                    }
                    dataList.addAll(bean.recommendUsers);
                    slidePanel.fillData(dataList);
                    // An empty first page keeps the empty state; an empty later page changes
                    // nothing visible.
                    if (bean.recommendUsers.size() == 0 && page == 1) {
                        // 如果数据为空 那么显示没有用户数据 并且显示加载更多
                        cardNoData.setVisibility(View.VISIBLE);
                        slidePanel.setFirstAddData(true);
                    }
                    if (bean.recommendUsers.size() != 0) {
                        cardNoData.setVisibility(View.GONE);
                    }
                } else if (page == 1) {
                    cardNoData.setVisibility(View.VISIBLE);
                    slidePanel.setFirstAddData(true);
                }
            }
        }
    }

    @Subscribe
    public void onUpdate(Event event) {
        // Publish success refetches page 1 only after a code-2000 reply set isNew; network return
        // reruns initView, which restarts the spinner and the location request.
        if (event.eventSource.equals("publish") && event.what == EventSource.PUBLISH_SUCCESS) {
            if (isNew) {
                isNew = false;
                page = 1;
                getData();
            }
        }else if(event.eventSource.equals("net") && event.what == EventSource.NET_GET_BACK){
            //重新初始化界面
            initView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground; the check avoids a second registration,
        // which EventBus rejects with an exception. Unregistering waits for onDestroy, so events
        // still arrive while paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 让子控件的gif图开始显示
        slidePanel.showChileGif(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 让子控件的gif图暂停显示
        slidePanel.showChileGif(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the client built by the last getLocation call.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == LOCATION_REQUEST) {
            // Only the first two results, coarse and fine location, are read; the phone-state
            // result does not matter. If both are denied, cards load without a location fix; one
            // of the two is enough to locate.
            if (grantResults.length < 2 || (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                CustomToast.makeText(getActivity(), getResources().getString(R.string.close_location), Toast.LENGTH_SHORT).show();
                // 没有定位权限 那么就直接获取其他数据
                getData();
            } else {
                // Starts the client that getLocation built before asking for permissions.
                mLocationClient.startLocation();
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means success: the location is stored and uploaded, then cards are fetched
        // with it. Code 12 adds the close_location toast; every other code fetches with the stored
        // coordinates, 0 and 0 before any success. A null location fetches nothing.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                lat = aMapLocation.getLatitude();//获取纬度
                lng = aMapLocation.getLongitude();//获取经度
                cityCode = aMapLocation.getCityCode();// 获取城市编码
                location = aMapLocation.getPoiName();// 获取位置
                destion = aMapLocation.getStreet() + aMapLocation.getStreetNum();// 获取位置描述
                city = aMapLocation.getCity();//获取城市
                sendLocation();
                getData();
            } else if (aMapLocation.getErrorCode() == 12) {
                CustomToast.makeText(getActivity(), getResources().getString(R.string.close_location), Toast.LENGTH_SHORT).show();
                // 没有定位权限 那么就直接获取其他数据
                getData();
            } else {
                getData();
            }
        }
    }
}
