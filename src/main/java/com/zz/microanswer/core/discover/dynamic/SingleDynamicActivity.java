/*
 * Shows one or more posts as a full-screen swipeable photo pager, with a bottom bar holding the
 * praise count, time, text and the chat, praise and delete controls. In mode 4 every post and its
 * images arrive through the launching Intent: the images of all posts are flattened into one
 * pager, and each page change is mapped back to the post that owns it so the bottom bar can
 * refresh. In other modes only a share id arrives, a request is sent, and onChildResult fills the
 * screen and builds the pager once the SingleDynamicBean comes back. Praise updates the post
 * locally at once and is guarded by isClick, which a matching EventBus praise event clears through
 * the handler. The edited post list is posted back when the screen is destroyed.
 */
package com.zz.microanswer.core.discover.dynamic;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.IntConstant;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.common.WebViewActivity;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.SingleDynamicBean;
import com.zz.microanswer.core.home.card.CardDataBean;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicManager;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.bean.CloseActivityBean;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.bean.UserSelfDynamicBean;
import com.zz.microanswer.db.app.helper.UserDynamicHelper;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.PhotoViewPager;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.TextUtil;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.zz.microanswer.http.NetworkConfig;

/**
 * Implements OnPhotoTapListener so that a tap on any page's PhotoView toggles the title and bottom
 * bars, the same as tapping the title bar.
 */
public class SingleDynamicActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener {

    /**
     * Set to true only after a delete succeeds and never reset in this class; because it is
     * static, it outlives the activity and other screens can read it.
     */
    public static boolean IS_DELETE = false;

    public static final int USER_DYNAMIC = 4;
    /**
     * OTHER, MYSELF and CHAT match the "type" extra values 1, 2 and 3 that init tests, but only
     * chat() compares against CHAT by name; mode 4 is always tested as the literal.
     */
    public static final int OTHER = 1;
    public static final int MYSELF = 2;
    public static final int CHAT = 3;

    /**
     * Animates a margin from 0 to 50dp. It is created once in init and reused: run forward to hide
     * the bars, reversed to show them.
     */
    private ValueAnimator animator;
    @BindView(R.id.iv_dynamic_praise)
    ImageView praise;
    @BindView(R.id.rl_title)
    RelativeLayout relativeTitle;
    @BindView(R.id.rl_single_bottom)
    RelativeLayout relativeBottom;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_content)
    TextView content;
    @BindView(R.id.view_pager_single_dynamic)
    PhotoViewPager viewPager;
    @BindView(R.id.tv_count_current)
    TextView currentCount;
    @BindView(R.id.tv_single_dynamic_praise)
    TextView tvPraise;
    @BindView(R.id.tv_single_dynamic_time)
    TextView tvTime;
    @BindView(R.id.ll_single_dynamic_praise)
    RelativeLayout praiseTo;
    @BindView(R.id.ll_single_dynamic_chat_to)
    RelativeLayout chatTo;
    @BindView(R.id.rl_dynamic_delete)
    RelativeLayout delete;


    /**
     * Post loaded from the server outside mode 4. It stays null until onChildResult succeeds, so
     * chat and praise do nothing before then.
     */
    private SingleDynamicBean bean;
    /**
     * Id of the post being acted on. In mode 4, praise() overwrites it with the current post's id,
     * so later praise events and deletes compare against that post.
     */
    private String shareId;
    /**
     * When non-empty, the pager shows only this image instead of the loaded post's images.
     */
    private String coverImg;
    private RelativeLayout.LayoutParams paramsTitle;
    private RelativeLayout.LayoutParams paramsBottom;
    /**
     * True while the bars are slid off-screen.
     */
    private boolean isShow = false;
    /**
     * Only the most recently created GIF target is kept, so onResume and onPause start and stop
     * just that one.
     */
    private GlideDrawableImageViewTarget glideDrawableImageViewTarget;

    private int mode;
    /**
     * Running totals of imageCount per post in mode 4. For example, counts 3, 2, 4 give [3, 5, 9],
     * and each value is the pager position of the first image of the next post.
     */
    private ArrayList<Integer> indexs = new ArrayList<>();
    /**
     * Flattened images of all posts in mode 4, one pager page each, in the same order as items.
     */
    private ArrayList<UserSelfDynamicBean.ImageItem> images = new ArrayList<>();

    private String nick, avatar;
    /**
     * One PhotoView per entry of images, built up front; the pager adds and removes these same
     * views instead of creating new ones.
     */
    private ArrayList<PhotoView> photoViews = new ArrayList<>();

    /**
     * Message 1 clears isClick and re-enables the praise button. It is sent from onUpdate once the
     * praise for this post is confirmed, and it runs on the thread that created the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                isClick = false;
            }
        }
    };
    /**
     * Post time in milliseconds. It is 0 when the "time" extra is absent, which skips the age
     * check in init.
     */
    private long addTime;

    /**
     * Only a "discover" PRAISE event whose integer id equals shareId counts, so shareId has to
     * parse as an int whenever such an event arrives.
     */
    @Subscribe
    public void onUpdate(Event event) {
        if (event.eventSource.equals("discover")) {
            if (event.what == EventSource.PRAISE) {
                int id = (int) event.obj;
                if (id == Integer.parseInt(shareId)) {
                    handler.obtainMessage(1, true).sendToTarget();
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_dynamic);
        // Views must be bound before init reads or changes them.
        ButterKnife.bind(this);
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The guard is needed because onResume runs on every return to the foreground, and
        // EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (glideDrawableImageViewTarget != null)
            glideDrawableImageViewTarget.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (glideDrawableImageViewTarget != null)
            glideDrawableImageViewTarget.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the possibly edited post list, with its praise state and counts, to "user"
        // listeners before unsubscribing.
        EventBus.getDefault().post(new Event("user", EventSource.USER_DYNAMIC, items));
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        // 50dp in pixels is the distance the title and bottom bars slide.
        animator = ValueAnimator.ofInt(0, DipToPixelsUtils.dipToPixels(this, 50));
        shareId = getIntent().getStringExtra("shareId");
        int type = getIntent().getIntExtra("type", 1);
        coverImg = getIntent().getStringExtra("coverImg");
        mode = getIntent().getIntExtra("mode", 0);
        int index = getIntent().getIntExtra("index", 0);
        // In mode 4, items and images must both be present, because the loops below read them
        // without a null check.
        items = getIntent().getParcelableArrayListExtra("imageItems");
        images = getIntent().getParcelableArrayListExtra("images");
        nick = getIntent().getStringExtra("nick");
        avatar = getIntent().getStringExtra("userImg");
        // The extra is in seconds, so it is multiplied by 1000; for example, 90 becomes 90000 ms.
        addTime = getIntent().getLongExtra("time", 0) * 1000;
        // Mode 4 builds the pager locally from the Intent; other modes fetch the post and build
        // the pager in onChildResult.
        if (mode == 4) {
            int count = 0;
            // Example: counts 3, 2, 4 make indexs [3, 5, 9].
            for (int i = 0; i < items.size(); i++) {
                count += items.get(i).imageCount;
                indexs.add(count);
            }
            for (int i = 0; i < images.size(); i++) {
                PhotoView photoView = getPhotoView(images.get(i).bigImage);
                photoView.setOnPhotoTapListener(this);
                photoViews.add(photoView);
            }
            initAdapter(index);
            title.setText(nick + getResources().getString(R.string.single_dynamic_title));
        } else {
            DiscoverFragmentManager.getSingleDynamicData(this, shareId);
        }
        // Types 1 and 3 hide delete. Type 2 hides chat, shows delete and sets the praise block's
        // right margin to 10dp.
        if (type == 1) {
            delete.setVisibility(View.GONE);
        } else if (type == 2) {
            chatTo.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) praiseTo.getLayoutParams();
            params.setMargins(0, 0, DipToPixelsUtils.dipToPixels(this, 10), 0);
            praiseTo.setLayoutParams(params);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.createNormalDialog(SingleDynamicActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runs only when the dialog's confirm button is pressed; success is
                            // handled in onChildResult under tag 1541.
                            if (mode == 4)
                                shareId = String.valueOf(items.get(currentIndex).shareId);
                            DiscoverFragmentManager.deleteDynamic(SingleDynamicActivity.this, shareId);
                        }
                    }, null, "是否删除该动态？");
                }
            });
        } else if (type == 3) {
            delete.setVisibility(View.GONE);
        }
        // A "from" value of 1 hides both delete and chat, overriding the type settings above.
        int socketType = getIntent().getIntExtra("from", 0);
        if (socketType == 1) {
            delete.setVisibility(View.GONE);
            chatTo.setVisibility(View.GONE);
        }

        // chatting is no longer offered three days after the dynamic was posted
        if (addTime != 0 && System.currentTimeMillis() - addTime >= 3 * 24 * 3600 * 1000) {
            chatTo.setVisibility(View.GONE);
        }
        // Lets long text scroll inside the TextView.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mode 4 maps the flat pager position to the post that owns it. currentIndex is
                // that post, and currentPosition is updated only when a post's first page is
                // reached.
                if (mode == 4) {
                    // A position equal to a running total is the first page of the next post. With
                    // indexs [3, 5, 9], position 3 has indexOf 0, plus 1 gives post 1.
                    if (indexs.contains(position)) {
                        int indexA = indexs.indexOf(position) + 1;
                        currentPosition = position;
                        setData(indexA);
                        currentIndex = indexA;
                    } else {
                        // Otherwise the page is inside a post, and lastPosition is the first page
                        // of the current post (0 for post 0).
                        int lastPosition;
                        if (currentIndex == 0) {
                            lastPosition = 0;
                        } else {
                            lastPosition = indexs.get(currentIndex - 1);
                        }
                        // Moving left past that first page steps back one post. At post 1, going
                        // from page 3 to page 2 gives lastPosition 3 > 2, so currentIndex becomes
                        // 0 and that post's data is shown.
                        if (currentPosition > position && lastPosition > position) {
                            if (currentIndex == 0) {
                                currentIndex = 0;
                            } else {
                                currentIndex -= 1;
                            }
                            setData(currentIndex);
                        }
                        // count is the first page of the current post, so the counter shows the
                        // position within the post. For post 1 at position 4, this is 4 - 3 + 1 =
                        // 2, shown as 2/2.
                        int count = 0;
                        if (currentIndex > 1) {
                            count = indexs.get(currentIndex - 1);
                        } else if (currentIndex == 1) {
                            count = indexs.get(0);
                        }
                        currentCount.setText(String.valueOf(position - count + 1) + "/" + String.valueOf(items.get(currentIndex).imageCount));
                    }
                } else {
                    // bean is loaded by now, because pages exist only after onChildResult sets the
                    // adapter.
                    currentCount.setText(String.valueOf(position + 1) + "/" + String.valueOf(bean.shareImages.size()));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private int currentIndex = 0;
    private int currentPosition = 0;

    /**
     * Returns a new PhotoView at once while Glide loads path into it. Non-GIF paths load as a
     * Bitmap that is scaled down when it is larger than the screen. Paths containing ".gif" go
     * through a GlideDrawableImageViewTarget capped at 100 loops. isDestroyed needs API 17, hence
     * the RequiresApi annotation.
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private PhotoView getPhotoView(String path) {
        final PhotoView photoView = new PhotoView(this);
        if (!path.contains(".gif")) {
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Bitmaps within the screen size on both axes are shown unchanged.
                    if (resource.getWidth() > IntConstant.SCREEN_WIDTH || resource.getHeight() > IntConstant.SCREEN_HEIGHT){
                        Matrix matrix = new Matrix();
                        // When both sides are too large, the image shrinks by the larger ratio so
                        // it fits. A 2160x3840 bitmap on a 1080x1920 screen gives scale 2 and a
                        // 1080x1920 result.
                        if (resource.getWidth() > IntConstant.SCREEN_WIDTH
                                && resource.getHeight() > IntConstant.SCREEN_HEIGHT){
                            float scale = Math.max(resource.getWidth() / IntConstant.SCREEN_WIDTH,resource.getHeight() / IntConstant.SCREEN_HEIGHT);
                            matrix.postScale(1/scale, 1/scale);
                        }else if (resource.getWidth() > IntConstant.SCREEN_WIDTH
                                && resource.getHeight() < IntConstant.SCREEN_HEIGHT){
                            // When only the width is too large, the image is fitted to the width,
                            // and zoom is allowed up to scale squared but never below 2. A
                            // 2160-wide bitmap on a 1080-wide screen scales by 0.5 and gets a
                            // maximum zoom of 4.
                            float scale = resource.getWidth() / IntConstant.SCREEN_WIDTH;
                            matrix.postScale(1/scale, 1/scale);
                            if ((scale*scale) <= 1.75){
                                photoView.setMaximumScale(2.0f);
                            } else {
                                photoView.setMaximumScale(scale*scale);
                            }
                        }else {
                            // The remaining cases keep the identity matrix, so the bitmap is
                            // copied at its own size. Only the maximum zoom is set, from the
                            // screen-to-bitmap width ratio: 540 wide on a 1080-wide screen gives 2
                            // and a maximum zoom of 4.
                            float scale = IntConstant.SCREEN_WIDTH / resource.getWidth() ;
                            if ((scale*scale) <= 1.75){
                                photoView.setMaximumScale(2.0f);
                            } else {
                                photoView.setMaximumScale(scale*scale);
                            }
                        }
                        // The filter flag smooths the pixels when the matrix shrinks the bitmap.
                        Bitmap newBitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                        photoView.setImageBitmap(newBitmap);
                    }else {
                        photoView.setImageBitmap(resource);
                    }
                }
            };
            // Skipped when the activity is already destroyed, so no load is started for it.
            if (!isDestroyed())
                GlideUtils.loadBitmap(this, path, target);
        } else {
            // The second argument caps GIF playback at 100 loops.
            glideDrawableImageViewTarget = new GlideDrawableImageViewTarget(photoView, 100);
            // RESULT caches the transformed output on disk rather than the source file.
            Glide.with(this).load(path).diskCacheStrategy(DiskCacheStrategy.RESULT).into(glideDrawableImageViewTarget);
        }
        return photoView;
    }

    /**
     * Shows post indexA of items in the bottom bar and resets the counter to 1. When a post is
     * entered from its end, onPageSelected overwrites that counter right after.
     */
    private void setData(int indexA) {
        currentCount.setText(String.valueOf(1) + "/" + String.valueOf(items.get(indexA).imageCount));
        tvPraise.setText(items.get(indexA).praiseCount + getResources().getString(R.string.praise_count));
        tvTime.setText(items.get(indexA).timeStr);
        // isPraise 0 means not yet praised; any other value shows the liked icon.
        if (items.get(indexA).isPraise == 0) {
            praise.setImageResource(R.mipmap.ic_single_dynamic_praise);
        } else
            praise.setImageResource(R.mipmap.ic_discover_bottom_like_p);
        if (!TextUtils.isEmpty(items.get(indexA).content)) {
            content.setVisibility(View.VISIBLE);
            content.setText(TextUtil.changeHttpText(items.get(indexA).content));
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Pattern mPattern = Pattern.compile(TextUtil.pattern);
                    Matcher matcher = mPattern.matcher(items.get(indexA).content);
                    if (matcher.find()) {
                        String url = matcher.group();
                        if (!url.contains("http"))
                            url = "http://" + url;
                        Intent intent = new Intent(SingleDynamicActivity.this, WebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }

                }
            });
        } else {
            content.setVisibility(View.GONE);
        }
    }

    /**
     * Posts passed in for mode 4, indexed by currentIndex. praise edits them in place, and
     * onDestroy posts them back.
     */
    private ArrayList<UserSelfDynamicBean.UserSelfItem> items = new ArrayList<>();


    /**
     * Sets up the mode 4 pager over the prebuilt photoViews, jumps to the first page of post index
     * and shows that post.
     */
    private void initAdapter(int index) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                container.addView(photoViews.get(position));
                return photoViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                    // Removes only positions that have a view in photoViews.
                    if (position < photoViews.size())
                        container.removeView(photoViews.get(position));
            }
        });
        // Post 0 starts at page 0, and post n starts at indexs[n - 1]; for example, index 2 with
        // [3, 5, 9] opens page 5.
        if (index == 0) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(indexs.get(index - 1));
        }
        setData(index);

        currentIndex = index;
        // indexs.get(index) is the running total through this post, e.g. 9 for index 2 above, so
        // index must be below items.size().
        currentPosition = indexs.get(index);
    }


    private ArrayList<ImageView> imageViews = new ArrayList<>();

    /**
     * When type is CHAT, finishing returns to the screen below. Otherwise it builds a card item
     * from the shown post, passes it to ChatManager, and either finishes back to an open chat with
     * the same user or starts ChatDetailActivity.
     */
    @OnClick(R.id.ll_single_dynamic_chat_to)
    public void chat() {
        if (getIntent().getIntExtra("type", 1) == CHAT) {
            finish();
        } else {
            // Uid of the open chat when ChatManager has a chat list bean; null otherwise.
            Long chatUid = null;
            if (ChatManager.getInstance().getChatListBean() != null) {
                chatUid = ChatManager.getInstance().getTargetUid();
            }
            CardDataBean.CardDataItem item = new CardDataBean.CardDataItem();
            // Outside mode 4 the data comes from bean, so nothing happens before it loads. In mode
            // 4 it comes from the current post plus the nick, avatar and tags extras.
            if (mode != 4) {
                if (bean == null)
                    return;
                item.avatar = bean.avatar;
                item.distance = bean.distance;
                item.nick = bean.nick;
                item.tags = bean.tags;
                item.userId = bean.userId;
                item.share = new CardDataBean.HomeShare();
                item.share.addTime = Long.valueOf(bean.addTime);
                item.share.content = bean.content;
                if (bean.shareImages != null && bean.shareImages.size() > 0) {
                    item.share.coverImg = bean.shareImages.get(0);
                }
                item.share.shareId = shareId;
            } else {
                item.avatar = avatar;
                item.distance = items.get(currentIndex).distance;
                item.nick = nick;
                item.userId = items.get(currentIndex).userId;
                item.tags = getIntent().getStringArrayListExtra("tags");
                item.share = new CardDataBean.HomeShare();
                item.share.addTime = items.get(currentIndex).addTime;
                item.share.content = items.get(currentIndex).content;
                if (items.get(currentIndex).shareImages != null && items.get(currentIndex).shareImages.size() > 0) {
                    item.share.coverImg = items.get(currentIndex).shareImages.get(0).bigImage;
                }
                item.share.shareId = String.valueOf(items.get(currentIndex).shareId);
            }

            UserChatDetailBean userChatDetailBean = ChatManager.getInstance().dynamicChat(item);

            // Same user as the open chat: it posts CloseActivityBean and finishes instead of
            // opening another chat screen, then posts the refreshed detail bean.
            if (chatUid != null && chatUid.equals(Long.valueOf(item.userId))) {
                CloseActivityBean closeActivityBean = new CloseActivityBean();
                closeActivityBean.close = true;
                EventBus.getDefault().post(closeActivityBean);
                finish();
                //顺便把最新的更新一下
                if (userChatDetailBean != null) {
                    EventBus.getDefault().post(userChatDetailBean);
                }
            } else {
                Intent intent = new Intent(this, ChatDetailActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Set when a praise request is sent and cleared through the handler when the matching praise
     * event arrives; while it is true, further taps send nothing.
     */
    private boolean isClick = false;

    /**
     * Marks the current post as praised and bumps its count locally, then sends the request
     * through DynamicManager. A post that is already praised only shows a toast.
     */
    @OnClick(R.id.ll_single_dynamic_praise)
    public void praise() {
        // Set before any check, so every tap shows the liked icon.
        praise.setImageResource(R.mipmap.ic_discover_bottom_like_p);
        if (mode == 4) {
            // Points shareId at the current post so that onUpdate matches the confirmation for it.
            shareId = String.valueOf(items.get(currentIndex).shareId);
            if (items.get(currentIndex).isPraise == 0) {
                //点赞
                if (!isClick) {
                    isClick = true;
                    items.get(currentIndex).isPraise = 1;
                    items.get(currentIndex).praiseCount++;
                    tvPraise.setText(items.get(currentIndex).praiseCount + getResources().getString(R.string.praise_count));
                    DynamicManager.getInstance().praise(new DynamicManager.OnNoNetworkListener() {
                        @Override
                        public void onNoNetwork() {
                            CustomToast.makeText(SingleDynamicActivity.this, getString(R.string.no_net_work), 0).show();
                        }
                    }, shareId, items.get(currentIndex).userId, 3);
                }
            } else {
                CustomToast.makeText(this, getResources().getString(R.string.isPraise), 0).show();
            }
        } else {
            // Before the post loads, a tap changes only the icon.
            if (bean != null) {
                //点赞
                if (bean.isPraise == 0) {
                    if (!isClick) {
                        bean.isPraise = 1;
                        bean.praiseCount++;
                        tvPraise.setText(bean.praiseCount + getResources().getString(R.string.praise_count));
                        praise.setImageResource(R.mipmap.ic_discover_bottom_like_p);
                        isClick = true;
                        DynamicManager.getInstance().praise(new DynamicManager.OnNoNetworkListener() {
                            @Override
                            public void onNoNetwork() {
                                CustomToast.makeText(SingleDynamicActivity.this, getString(R.string.no_net_work), 0).show();
                            }
                        }, shareId, bean.userId, 3);
                    }
                } else {
                    CustomToast.makeText(this, getResources().getString(R.string.isPraise), 0).show();
                }
            }

        }
    }

    @OnClick(R.id.iv_title_cancel)
    public void onClick() {
        finish();
    }

    /**
     * Slides the title bar up and the bottom bar down by up to 50dp through negative margins, or
     * back again. start runs 0 to 50dp and reverse runs 50dp to 0, over 150 ms.
     */
    @OnClick(R.id.rl_title)
    public void showPicture() {
        paramsTitle = (RelativeLayout.LayoutParams) relativeTitle.getLayoutParams();
        paramsBottom = (RelativeLayout.LayoutParams) relativeBottom.getLayoutParams();
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                if (!isShow && height == DipToPixelsUtils.dipToPixels(SingleDynamicActivity.this, 50)) {
                    isShow = true;
                }
                if (isShow && height == 0) {
                    isShow = false;
                }
                // Negative margins push the bars past the top and bottom edges.
                paramsTitle.setMargins(0, 0 - height, 0, 0);
                paramsBottom.setMargins(0, 0, 0, 0 - height);
                relativeTitle.setLayoutParams(paramsTitle);
                relativeBottom.setLayoutParams(paramsBottom);
            }
        });
        if (!isShow) {
            animator.start();
        } else {
            animator.reverse();
        }

        isShow = !isShow;
    }

    /**
     * Tag 1537 carries a SingleDynamicBean that fills the screen and builds the pager; tag 1541 is
     * handled as a finished delete.
     */
    @Override
    protected void onChildResult(ResultBean result) {
        super.onChildResult(result);
        if (result.getTag() == NetworkConfig.TAG_GET_SINGLE_DYNAMIC) {
            bean = (SingleDynamicBean) result.getData();
            String nick;
            if (bean != null) {
                // The user's own post shows a fixed label in place of the nick.
                if (bean.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
                    nick = "我";
                    bean.nick = nick;
                }
                title.setText(bean.nick + getResources().getString(R.string.single_dynamic_title));
                tvPraise.setText(bean.praiseCount + getResources().getString(R.string.praise_count));
                tvTime.setText(bean.timeStr);
                if (!TextUtils.isEmpty(bean.content)) {
                    content.setText(TextUtil.changeHttpText(bean.content));
                    content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Pattern mPattern = Pattern.compile(TextUtil.pattern);
                            Matcher matcher = mPattern.matcher(bean.content);
                            if (matcher.find()) {
                                String url = matcher.group();
                                if (!url.contains("http"))
                                    url = "http://" + url;
                                Intent intent = new Intent(SingleDynamicActivity.this, WebViewActivity.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        }
                    });
                } else
                    content.setVisibility(View.GONE);
                if (bean.isPraise == 0)
                    praise.setImageResource(R.mipmap.ic_single_dynamic_praise);
                else
                    praise.setImageResource(R.mipmap.ic_discover_bottom_like_p);
                // A coverImg extra replaces the post's image list with that one image, so the
                // pager and counter show 1/1.
                if (!TextUtils.isEmpty(coverImg)) {
                    bean.shareImages.clear();
                    bean.shareImages.add(coverImg);
                    PhotoView imageView = new PhotoView(this);
                    imageView.setOnPhotoTapListener(this);
                    GlideUtils.loadImage(this, coverImg, imageView);
                    imageViews.add(imageView);
                } else {
                    // Otherwise one view is made per image, each loaded and scaled by
                    // getPhotoView.
                    for (int i = 0; i < bean.shareImages.size(); i++) {
                        PhotoView imageView = getPhotoView(bean.shareImages.get(i));
                        imageView.setOnPhotoTapListener(this);
                        imageViews.add(imageView);
                    }
                }
                viewPager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return bean.shareImages.size();
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        container.addView(imageViews.get(position));
                        return imageViews.get(position);
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        container.removeView(imageViews.get(position));
                    }
                });
                // The counter starts at 1 of the image total.
                currentCount.setText(String.valueOf(1) + "/" + String.valueOf(bean.shareImages.size()));
            }
        } else if (result.getTag() == NetworkConfig.TAG_DELETE_DYNAMIC) {
            // Sets the flag, closes the screen, removes the post from the local store and posts
            // its id to "discover" listeners.
            IS_DELETE = true;
            finish();
            UserDynamicHelper.getInstance().deleteOne(shareId);
            EventBus.getDefault().post(new Event("discover", EventSource.DELETE_DYNAMIC, shareId));
        }
    }

    @Override
    protected void onErrorResult(ResultBean result) {
        super.onErrorResult(result);
        // On result code 2056 the screen closes after 500 ms; posting on viewPager runs the finish
        // on the main thread.
        if (result.getResultCode() == 2056) {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        showPicture();
    }
}
