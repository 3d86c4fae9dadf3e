/*
 * A swipeable card view that inflates its own layout and fills it with one card's data: a static
 * or GIF cover, avatar, nick, distance, text, up to three coloured tags and an image count. Two
 * springs move it. animTo seeds both springs from the view's current left and top, then each
 * spring update offsets the view and reports the new position to the panel given to setParentView,
 * so that panel must be set before any animation or touch. A touch-down inside the area spanning
 * the top and bottom layouts asks the panel's parent not to intercept. showGif pauses or restarts
 * a GIF cover from the URL that fillData stored.
 */
package com.zz.microanswer.core.home.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.zz.microanswer.R;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.TextUtil;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 卡片 item
 */
@SuppressLint("NewApi")
public class CardItemView extends FrameLayout{
    /**
     * Springs whose values are this view's left (x) and top (y) positions in pixels.
     */
    private Spring springX, springY;

    public static final int WHERE_CARD_ITEM = 1;
    /**
     * Tag background colours, one per tag index, so the i-th tag always gets color[i]; with only
     * three entries, fillData shows at most three tags.
     */
    public static final int [] color = new int[]{0xffffa6a6, 0xfff5abed, 0xffba8ee3};

    private CardSlidePanel parentView;
    public ImageView imageView;
    public View maskView;

    private View topLayout;

    private ImageView userImg;
    private TextView userNick;
    private TextView distance;
    private TextView content;
    private LinearLayout tags;
    private RelativeLayout bottom;
    private TextView countImg;

    /**
     * URL of the last GIF cover, which showGif(true) reloads; it is reset to null when a static
     * cover replaces a GIF.
     */
    private String resumeGifUrl;
    /**
     * Non-null only while the current cover is a GIF; showGif treats null as "no GIF" and does
     * nothing.
     */
    private SoftReference<GlideDrawableImageViewTarget> targetWeakReference;
    private GlideDrawableImageViewTarget glideDrawableImageViewTarget;

	public CardItemView(Context context) {
		this(context,null);
	}
	
	public CardItemView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	
	/**
	 * The other constructors end here; the layout must be inflated into this frame before the
	 * findViewById lookups below can find anything.
	 */
	public CardItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.card_item, this);
        imageView = (ImageView) findViewById(R.id.card_image_view);
        maskView = findViewById(R.id.maskView);

        topLayout = findViewById(R.id.card_top_layout);
        userImg = (ImageView) findViewById(R.id.iv_user_img);
        userNick = (TextView) findViewById(R.id.tv_user_nick);
        distance = (TextView) findViewById(R.id.tv_card_distance);
        content = (TextView) findViewById(R.id.tv_card_content);
        tags = (LinearLayout) findViewById(R.id.ll_tags);
        bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        countImg = (TextView) findViewById(R.id.tv_count_card_img);

        initSpring();
	}

    private void initSpring() {
        // Both axes share one config, so x and y settle with the same bounce and speed.
        SpringConfig springConfig = SpringConfig.fromBouncinessAndSpeed(15, 20);
        SpringSystem mSpringSystem = SpringSystem.create();
        springX = mSpringSystem.createSpring()
                .setSpringConfig(springConfig);
        springY = mSpringSystem.createSpring()
                .setSpringConfig(springConfig);

        springX.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // The spring value is truncated to whole pixels before the view is moved.
                int xPos = (int) spring.getCurrentValue();
                setScreenX(xPos);
                // Each update reports to parentView, so setParentView must have been called before
                // any spring moves.
                parentView.onViewPosChanged(CardItemView.this);
            }
        });
        springY.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                int yPos = (int) spring.getCurrentValue();
                setScreenY(yPos);
                parentView.onViewPosChanged(CardItemView.this);
            }
        });
    }

    public void fillData(final CardDataBean.CardDataItem itemData) {
        // GIF detection is a substring test, so "a.gif?x=1" also counts as a GIF.
        if(itemData.share.coverImg.contains(".gif")) {
            // The target is reused while the soft reference still holds it, and rebuilt if it was
            // never made or has been cleared.
            if(targetWeakReference == null || targetWeakReference.get() == null) {
                targetWeakReference = new SoftReference<>(new GlideDrawableImageViewTarget(imageView, 100));
            }
            Glide.with(getContext()).load(itemData.share.coverImg).diskCacheStrategy(DiskCacheStrategy.RESULT).into((Target<GlideDrawable>) targetWeakReference.get());
            resumeGifUrl = itemData.share.coverImg;
        } else {
            GlideUtils.loadImage(getContext(), itemData.share.coverImg, imageView);
            // Switching to a static cover drops the GIF state, which makes later showGif calls do
            // nothing.
            if(targetWeakReference != null) {
                targetWeakReference = null;
                resumeGifUrl = null;
            }
        }

        GlideUtils.loadCircleImage(getContext(), itemData.avatar, userImg);
        userNick.setText(itemData.nick);
        distance.setText(itemData.distance);
        // Null or empty text shows an empty string rather than the previous card's text.
        content.setText(TextUtils.isEmpty(itemData.share.content) ? "" : TextUtil.changeHttpText(itemData.share.content));
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Caps tags to the colour array's length: 5 tags show 3, and an empty list shows none.
        int count = Math.min(itemData.tags.size(), 3);
        // This view is reused for other cards, so old tag views must be removed before new ones
        // are added.
        tags.removeAllViews();
        for (int i = 0; i < count; i++) {
            // mutate gives each tag its own drawable state, so setColor does not recolour other
            // views that share the shape resource.
            GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_home_tag).mutate();
            assert drawable != null;
            drawable.setColor(color[i]);
            TextView textView = new TextView(getContext());
            textView.setBackground(drawable);
            textView.setText(itemData.tags.get(i));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xffffffff);
            textView.setTextSize(11);
            textView.setPadding(DipToPixelsUtils.dipToPixels(getContext(), 12), 0, DipToPixelsUtils.dipToPixels(getContext(), 12), 0);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DipToPixelsUtils.dipToPixels(getContext(), 6), 0);
            textView.setLayoutParams(params);

            tags.addView(textView);
        }
        // Concatenating with "" passes a string; setText(int) would treat the count as a resource
        // id.
        countImg.setText("" + itemData.share.totalImg);

        bottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), UserActivity.class);
                intent.putExtra("type", 1);
                // Opens the card owner's user page with type 1 and the owner's userId.
                intent.putExtra("targetId", itemData.userId);
                getContext().startActivity(intent);
            }
        });
    }

	/**
	 * Seeding from getLeft/getTop makes the spring start where the view actually is, for example
	 * after a drag, instead of jumping from its last spring value.
	 */
	public void animTo(int xPos, int yPos) {
        setCurrentSpringPos(getLeft(), getTop());
        springX.setEndValue(xPos);
        springY.setEndValue(yPos);
	}

    private void setCurrentSpringPos(int xPos, int yPos) {
        springX.setCurrentValue(xPos);
        springY.setCurrentValue(yPos);
    }

	/**
	 * Moves by the difference from the current position: with left 100 and screenX 130, the view
	 * shifts right by 30.
	 */
	public void setScreenX(int screenX) {
        offsetLeftAndRight(screenX - getLeft());
	}
	
	public void setScreenY(int screenY) {
        offsetTopAndBottom(screenY - getTop());
	}
	
    public void setParentView(CardSlidePanel parentView) {
		this.parentView = parentView;
	}
	
	/**
	 * Stops both springs so they do not keep moving the view while it is being dragged.
	 */
	public void onStartDragging() {
        springX.setAtRest();
        springY.setAtRest();
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The touch coordinates are relative to this view, the same space as the child
                // layout bounds.
                boolean shouldCapture = shouldCapture((int) ev.getX(), (int) ev.getY());
                if(shouldCapture) {
                    // The request goes to the panel's own parent, so the panel itself can still
                    // handle the gesture.
                    parentView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when the point is strictly inside the box from the top layout's padded top-left
     * corner to the bottom layout's padded bottom-right corner; points on its edges return false.
     */
    public boolean shouldCapture(int x, int y) {
        int captureLeft = topLayout.getLeft() + topLayout.getPaddingLeft();
        int captureTop =topLayout.getTop() + topLayout.getPaddingTop();
        int captureRight = bottom.getRight() - bottom.getPaddingRight();
        int captureBottom = bottom.getBottom() - bottom.getPaddingBottom();

        return x > captureLeft && x < captureRight && y > captureTop && y < captureBottom;
    }

    /**
     * true restarts GIF playback from resumeGifUrl; false stops the animation and clears the
     * image.
     */
    public void showGif(boolean show) {
        if(targetWeakReference == null) {
            return;
        }
        if(show) {
            if(targetWeakReference == null || targetWeakReference.get() == null) {
                targetWeakReference = new SoftReference<>(new GlideDrawableImageViewTarget(imageView, 100));
            }
            targetWeakReference.get().onStart();
            Glide.with(getContext()).load(resumeGifUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).into((Target<GlideDrawable>) targetWeakReference.get());
        } else {
            targetWeakReference.get().onStop();
            // Resource id 0 clears the ImageView's drawable.
            imageView.setImageResource(0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        EventBus.getDefault().unregister(this);
    }
}
