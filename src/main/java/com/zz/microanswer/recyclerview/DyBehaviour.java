/*
 * Adds pull-to-refresh to a CoordinatorLayout: the child carrying this behaviour becomes the
 * refresh header, and the RecyclerView sibling is laid out directly below it. Nested scrolls arm
 * touch interception while the list sits at its very top. Touch moves then drag the header by half
 * the finger travel and pick one of four slide states. On release the header either hides again or
 * stays open while the OnLoadDataListener is told to refresh. headerTop is shared by layout, touch
 * handling and both animators; it runs from -headerHeight (hidden) to 0 (fully shown) and is the
 * base for each drag.
 */
package com.zz.microanswer.recyclerview;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;

/**
 * 操纵RecyclerView 的Behaviour
 *
 */

public class DyBehaviour extends CoordinatorLayout.Behavior {
    // 无需刷新
    private static final int STATE_SLIDE_NORMAL = 0x101;
    // 向下滑动下拉刷新
    private static final int STATE_SLIDE_DOWN = 0x102;
    // 下拉刷新可松开，松开即刷新
    private static final int STATE_SLIDE_REALESE_TO_REFRESH = 0x103;
    // 正在刷新
    private static final int STATE_SLIDE_REFRESHING = 0x104;

    // 刷新头部的布局view，也就是刷新区域的布局
    private View mHeaderView;
    // 刷新头部的布局的高度
    private int headerHeight;
    // 刷新头部的布局的宽度
    private int headerWidth;
    // 刷新头部的布局距离顶部(topLayout)的距离
    private int headerTop;
    // 当前滑动刷新状态
    private int mSlideState = STATE_SLIDE_NORMAL;
    // MoveSuperitemLayout需要适配的RecyclerView
    private RecyclerView mRecyclerView;
    // 屏幕宽高
    private int mScreenWidth, mScreenHeight;
    // 暂时貌似没用了保留
    private int mPrevFirstVisiblePosition;
    private int mPrevFirstVisibleChildHeight = -1;
    private int mPrevScrolledChildrenHeight;
    private int mPrevScrollY;
    private int mScrollY = -1;
    private SparseIntArray mChildrenHeights = new SparseIntArray();
    private boolean mFirstScroll;
    private boolean isScrollTop;
    /**
     * Created once by showOrHideHeaderAnimation and then reused, so a new show or hide first
     * cancels the one still running.
     */
    private ValueAnimator mHeaderAnimator;

    /**
     * When true, every layout pass calls startRefresh, and that method's guard decides whether
     * anything happens.
     */
    private boolean isAutoRefresh = true;

    /**
     * Set by onNestedScroll to whether the list is at its very top; while true,
     * onInterceptTouchEvent takes the gesture so that onTouchEvent can drag the header, and
     * ACTION_UP clears it.
     */
    private boolean intercept = false;
    private int mInterDownY = 0;

    // 内部触碰的一些信息
    private int downX = -1, downY = -1;
    /**
     * Header top during the current drag, clamped to no less than -headerHeight; ACTION_UP copies
     * it into headerTop.
     */
    private int slideTop = 0;

    // 刷新监听器
    private OnLoadDataListener mLoadListener;

    /**
     * No-argument form for attaching the behaviour in code.
     */
    public DyBehaviour() {
    }

    /**
     * CoordinatorLayout uses this form when the behaviour is named in a layout's XML.
     */
    public DyBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init(Context context) {
    }

    /**
     * 返回true 为开启对改试图将会进行的滑动进行监听， 这个时候如果Recycler在开始滑动时就到了顶部就会走onNestedScroll,  如果Recycler不是处于顶部在开始滑动，就不会走了
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts every nested scroll on any axis, so onNestedScroll sees each scroll step of the
        // RecyclerView.
        return true;
    }

    /**
     * 用来实现交互监听的初始化工作
     */
    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Re-evaluated on each nested scroll step; it is true only while item 0 is both the first
        // attached child and completely visible.
        intercept = checkRecyclerScrollState();
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    /**
     * 测量自身大小时调用
     *
     * @param parent
     * @param child
     * @param parentWidthMeasureSpec
     * @param widthUsed
     * @param parentHeightMeasureSpec
     * @param heightUsed
     * @return
     */
    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    /**
     * 布局加载时调用
     *
     * @param parent
     * @param child
     * @param layoutDirection
     * @return
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // child is the view this behaviour is attached to, so it serves as the header, and its
        // measured size fixes the drag and animation ranges.
        headerHeight = child.getMeasuredHeight();
        headerWidth = child.getMeasuredWidth();
        // Outside a refresh, the header is hidden, shifted up by exactly its own height.
        if (mSlideState != STATE_SLIDE_REFRESHING) {
            headerTop = -headerHeight;
        }

        // Header and list are looked up once; the loop keeps the last RecyclerView child it meets.
        if (mHeaderView == null || mRecyclerView == null) {
            mHeaderView = child;
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof RecyclerView) {
                    mRecyclerView = (RecyclerView) parent.getChildAt(i);
                }
            }
        }

        // Puts the header at headerTop and the list right below it, so a layout pass during a
        // refresh keeps the header open.
        changeLayout(headerTop);
        if (isAutoRefresh) {
            startRefresh();
        }

        // Returning true tells CoordinatorLayout that the header was laid out here, so its default
        // layout of that child is skipped.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInterDownY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
        }
        // While intercept is set, CoordinatorLayout claims the events and they go on to
        // onTouchEvent; otherwise the default decision applies.
        return intercept ? intercept : super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // A value of -1 means no move has been seen yet in this gesture, so the first
                // ACTION_MOVE becomes the drag origin; the DOWN event may already have gone to the
                // list before interception began.
                if (downY == -1 || downX == -1) {
                    downY = (int) ev.getY();
                    downX = (int) ev.getX();
                }
                if (slideTop >= -headerHeight) {
                    // The header follows half the finger travel. For example, with headerHeight
                    // 100 and headerTop -100, a 120 px pull gives -100 + 60 = -40
                    // (STATE_SLIDE_DOWN), and a 240 px pull gives 20 (release to refresh).
                    slideTop = headerTop + ((int) ev.getY() - downY) / 2;
                    if (slideTop < -headerHeight) {
                        slideTop = -headerHeight;
                    }
                    // During a refresh headerTop is 0, so any upward drag gives slideTop <= 0 and
                    // is swallowed without moving the open header.
                    if (mSlideState == STATE_SLIDE_REFRESHING && slideTop <= 0) {
                        return true;
                    }
                    changeLayout(slideTop);
                    // A running refresh keeps its state while the header is dragged.
                    if (mSlideState == STATE_SLIDE_REFRESHING) {
                        break;
                    }
                    // A partly shown header means STATE_SLIDE_DOWN, a top at or below 0 means
                    // release to refresh, and a fully hidden header means normal.
                    if (slideTop > -headerHeight && slideTop < 0) {
                        mSlideState = STATE_SLIDE_DOWN;
                    } else if (slideTop >= 0) {
                        mSlideState = STATE_SLIDE_REALESE_TO_REFRESH;
                    } else {
                        mSlideState = STATE_SLIDE_NORMAL;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The release animation starts from the release position.
                headerTop = slideTop;
                doSomethingAfterUp();
                // Reset so that the next gesture's first move sets a new origin.
                downY = -1;
                downX = -1;
                // Clears interception, so a later gesture goes to the list until a nested scroll
                // re-arms it.
                intercept = false;
                break;
        }
        return true;
    }

    /**
     * 改变布局， 对子View重新根据top布局
     *
     * @param top
     */
    private void changeLayout(int top) {
        if (mHeaderView != null && mRecyclerView != null) {
            // The header spans headerHeight from top, and the list starts at the header's bottom
            // while its bottom stays at its measured height, so a shown header shortens the list's
            // frame by headerHeight; the list also takes headerWidth as its width.
            mHeaderView.layout(0, top, headerWidth, headerHeight + top);
            mRecyclerView.layout(0, mHeaderView.getTop() + headerHeight, headerWidth, mRecyclerView.getMeasuredHeight());
        }
    }

    /**
     * 松开手指后的一些处理
     */
    private void doSomethingAfterUp() {
        // Decides where the header settles after release, based on the state that the last move
        // set.
        switch (mSlideState) {
            case STATE_SLIDE_NORMAL:
                break;
            case STATE_SLIDE_DOWN:
                // This animation moves the views; headerTop takes the hidden value.
                headerSlideAnimation(headerTop, -headerHeight);
                headerTop = -headerHeight;
                mSlideState = STATE_SLIDE_NORMAL;
                break;
            case STATE_SLIDE_REFRESHING:
                // A drag made during a refresh is animated back from the header's current top to
                // fully shown, and the state stays refreshing.
                headerSlideAnimation(mHeaderView.getTop(), 0);
                headerTop = 0;
                break;
            case STATE_SLIDE_REALESE_TO_REFRESH:
                headerSlideAnimation(headerTop, 0);
                headerTop = 0;
                // Only this path and startRefresh enter the refreshing state and notify the
                // listener.
                mSlideState = STATE_SLIDE_REFRESHING;
                if (mLoadListener != null) {
                    mLoadListener.onRefresh();
                }
                break;
        }
    }

    /**
     * 下拉刷新树松开后的动画
     *
     * @param startValue 起点距离顶部的距离
     * @param endValue   最终距离顶部的距离
     */
    private void headerSlideAnimation(int startValue, int endValue) {
        if (mHeaderView != null && mRecyclerView != null) {
            // Only moves the views frame by frame; callers set headerTop to endValue themselves,
            // so headerTop already holds the final value while the 150 ms animation runs.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
            valueAnimator.setDuration(150);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    changeLayout((int) animation.getAnimatedValue());
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * 是否在进入自动刷新数据
     *
     * @param autoRefresh
     */
    public void autoRefresh(boolean autoRefresh) {
        this.isAutoRefresh = autoRefresh;
    }

    /**
     * 设置刷新监听器
     *
     * @param loadDataListener
     */
    public void setOnLoadDataListener(OnLoadDataListener loadDataListener) {
        mLoadListener = loadDataListener;
    }

    /**
     * 开始刷新数据
     */
    public void startRefresh() {
        // Acts only from the hidden, normal state, so repeated calls while a refresh is open do
        // not notify the listener again.
        if (headerTop == -headerHeight && mSlideState == STATE_SLIDE_NORMAL) {
            showOrHideHeaderAnimation(true);
            // The state changes at once, though headerTop only reaches 0 when the 200 ms show
            // animation ends.
            mSlideState = STATE_SLIDE_REFRESHING;
            if (mLoadListener != null) {
                mLoadListener.onRefresh();
            }
        }
    }

    /**
     * 停止刷新数据
     */
    public void stopRefresh() {
        // Acts only once the header is fully shown; because the show animation updates headerTop
        // frame by frame, a call made before it finishes is ignored.
        if (headerTop == 0 && mSlideState == STATE_SLIDE_REFRESHING) {
            showOrHideHeaderAnimation(false);
            mSlideState = STATE_SLIDE_NORMAL;
        }
    }

    private void showOrHideHeaderAnimation(boolean toShow) {
        if (mHeaderAnimator == null) {
            // The range from -headerHeight to 0 uses headerHeight as it was at the first call;
            // reverse() plays it back toward hidden.
            mHeaderAnimator = ValueAnimator.ofInt(-headerHeight, 0);
            mHeaderAnimator.setDuration(200);
            mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Unlike headerSlideAnimation, each frame here writes headerTop, which is the
                    // value that startRefresh and stopRefresh check.
                    headerTop = (int) animation.getAnimatedValue();
                    changeLayout(headerTop);
                }
            });
        }
        // Stops any run in progress before starting or reversing.
        mHeaderAnimator.cancel();
        if (toShow)
            mHeaderAnimator.start();
        else
            mHeaderAnimator.reverse();
    }


    private void calculateRecyclerScrollData(CoordinatorLayout parent, RecyclerView recyclerView) {
        if (parent.getChildCount() <= 0) {
            return;
        }

        int firstVisiblePosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
        int lastVisiblePosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        /* 记录可见item的高度 */
        for (int i = firstVisiblePosition, j = 0; i <= lastVisiblePosition; i++, j++) {
            try {
                View child = recyclerView.getChildAt(j);
                int h = 0;
                if (mChildrenHeights.indexOfKey(i) >= 0) {
                    if (child != null && child.getHeight() != mChildrenHeights.get(i)) {
                        // 当键存在且 View 不为空时，才需要更新
                        if (child != null)
                            h = child.getHeight();
                    }
                } else {
                    if (child != null)
                        h = child.getHeight();
                }
                mChildrenHeights.put(i, h);
            } catch (NullPointerException e) {
                e.printStackTrace();
                break;
            }
        }

        /* 最上面的item高度处理 */
        View firstVisibleChild = recyclerView.getChildAt(0);    //获取可视的第一个view
        if (firstVisibleChild != null) {
            if (mPrevFirstVisiblePosition < firstVisiblePosition) {
                // scroll down 向下滚动
                int skippedChildrenHeight = 0;
                if (firstVisiblePosition - mPrevFirstVisiblePosition != 1) {
                    for (int i = firstVisiblePosition - 1; i > mPrevFirstVisiblePosition; i--) {
                        if (mChildrenHeights.indexOfKey(i) > 0) {
                            skippedChildrenHeight += mChildrenHeights.get(i);
                        } else {
                            // Approximate each item's height to the height of the first visible child
                            skippedChildrenHeight += firstVisibleChild.getHeight();
                        }
                    }
                }
                mPrevScrolledChildrenHeight += mPrevFirstVisibleChildHeight + skippedChildrenHeight;
                mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
            } else if (firstVisiblePosition < mPrevFirstVisiblePosition) {
                // scroll up
                int skippedChildrenHeight = 0;
                if (mPrevFirstVisiblePosition - firstVisiblePosition != 1) {
                    for (int i = mPrevFirstVisiblePosition - 1; i > firstVisiblePosition; i--) {
                        if (mChildrenHeights.indexOfKey(i) > 0) {
                            skippedChildrenHeight += mChildrenHeights.get(i);
                        } else {
                            // Approximate each item's height to the height of the first visible child
                            skippedChildrenHeight += firstVisibleChild.getHeight();
                        }
                    }
                }
                mPrevScrolledChildrenHeight -= firstVisibleChild.getHeight() + skippedChildrenHeight;
                mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
            } else {
                // no scroll
                if (firstVisiblePosition == 0) {
                    mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
                    mPrevScrolledChildrenHeight = 0;
                }
            }
            if (mPrevFirstVisibleChildHeight < 0) {
                mPrevFirstVisibleChildHeight = 0;
            }
            mScrollY = mPrevScrolledChildrenHeight - firstVisibleChild.getTop();
            mPrevFirstVisiblePosition = firstVisiblePosition;

            if (mPrevScrollY < mScrollY && mFirstScroll) {
                mFirstScroll = false;
            }
            if (mFirstScroll) {
                mFirstScroll = false;
            }
            mPrevScrollY = mScrollY;
        }
    }

    /**
     * 检测Recyclerview的滚动状态
     *
     * @return 探测Recyclerview是否滚动至顶部
     */
    private boolean checkRecyclerScrollState() {
        if (mRecyclerView == null) {
            return false;
        } else {
            // Position of the first attached child, which may be partly scrolled off the top.
            int fristVisiablePosition = mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(0));// 第一个可见位置
            int fristCompletelyVisiablePosition = -1;
            // A layout manager matching none of these branches leaves the value at -1, so the
            // check returns false.
            if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {  //第一个完全可见的位置
                fristCompletelyVisiablePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            } else if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                fristCompletelyVisiablePosition = ((GridLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            } else if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                // One slot per span; each receives that span's first completely visible position,
                // or -1.
                int[] postion = new int[((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).getSpanCount()];
                ((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPositions(postion);
                fristCompletelyVisiablePosition = findMinPosition(postion);
            }
            // Both must be item 0: the list is at its very top with item 0 fully in view.
            return fristCompletelyVisiablePosition == 0 && fristVisiablePosition == 0;
        }
    }

    /**
     * 寻找最小的int值
     * @param position
     * @return 数组中最小的数值, 全是-1则会返回Integer.MAX_VALUE
     */
    private int findMinPosition(int[] position) {
        // For example, {3, -1, 0} skips the -1 and returns 0; the MAX_VALUE result never equals 0,
        // so the caller reports that the list is not at its top.
        int mMin = Integer.MAX_VALUE;
        for (int i : position) {
            if (i != -1 && i < mMin) {
                mMin = i;
            }
        }
        return mMin;
    }
}
