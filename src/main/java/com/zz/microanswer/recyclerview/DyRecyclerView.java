/*
 * Wraps a RecyclerView inside a SwipeRefreshLayout to add pull-to-refresh, load-more at the list
 * bottom, an empty or offline placeholder, and an estimated vertical scroll offset that is passed
 * to a scroll callback. The host supplies an OnLoadDataListener, and refresh gestures and reaching
 * the bottom call it. The host's later adapter notifications are caught by a registered data
 * observer. They end the refreshing and loading-more state and swap the placeholder in or out. The
 * footer reuses one load-more view that shows either a progress bar or a lazily inflated no-more
 * view, and RecyclerBuilder collects options and applies them in a fixed order through buid().
 */
package com.zz.microanswer.recyclerview;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.recyclerview.rvInterface.OnScrollCallBack;
import com.zz.microanswer.utils.NetUtils;

/**
 * simple-desc：
 * 1. 列表刷新
 * 2. 列表加载更多
 * 3. 沉浸式效果滚动
 */
public class DyRecyclerView extends FrameLayout {

    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private OnLoadDataListener mLoadListener;
    private DyRecyclerViewAdapter mAdapter;

    /**
     * Set by enableLoadMore; the scroll handler asks the listener for more data only while this is
     * true.
     */
    private boolean isCanLoadMore = false;
    // 是否能显示加载更多
    private boolean canShowLoadMoreView = false;
    // 是否能显示没有更多可加载
    private boolean canShowNoMoreView = true;
    /**
     * True from the moment onLoadMore is called until the next adapter data change, so reaching
     * the bottom repeatedly while waiting sends a single request.
     */
    private boolean isLoadingMore = false;

    // 是否能刷新
    private boolean canRefresh = true;
    /**
     * Copied from the builder; when true, onLayout starts one refresh on the first qualifying
     * layout pass.
     */
    private boolean isAutoRefresh = false;
    // 第一次刷新
    private boolean isFristRefresh = true;

    /**
     * While true, the RecyclerView's touch listener consumes every touch, so the list can't be
     * dragged during a refresh or load-more; any adapter data change or stopRefresh clears it.
     */
    private boolean mIsRefreshing = false;

    // 是否显示没有更多-动态控制显示。网络无、空数据、没有更多数据等禁止显示
    private boolean showNoMore = false;

    // 空数据/网络为结果提示布局
    private RelativeLayout mNoDataView;
    /**
     * Inflated at most once, by showNoNetwork or showNoData; after that mNoDataView is reused and
     * only toggled visible or gone.
     */
    private ViewStub mNoDataViewStub;

    /**
     * Inflated from a stub inside the load-more view the first time the no-more state is shown.
     */
    private View mNoMoreView;
    /**
     * One footer view serves both the loading progress and the no-more state; setFooterView or the
     * builder can replace it.
     */
    private View mLoadMoreView;

    // ======================================动画效果变量=================================================
    private RelativeLayout mRrefrashLayout;
    /**
     * Receives touch down and up/cancel events and the computed scroll offset; the touch hooks do
     * nothing while it is null.
     */
    private OnScrollCallBack mScrollCallBack;
    /**
     * Kept so setOnScrollCallBack can remove it before adding a replacement, which leaves a single
     * listener attached.
     */
    private RecyclerView.OnScrollListener mScrollListener;
    private DyBehaviour mBehavior;
    /**
     * //scroll相关
     */
    private SparseIntArray mChildrenHeights = new SparseIntArray();
    /**
     * Adapter position that was first visible on the previous scroll event.
     */
    private int mPrevFirstVisiblePosition;
    /**
     * Height of that previous first item; it starts at -1 and is clamped to 0 after each
     * computation.
     */
    private int mPrevFirstVisibleChildHeight = -1;
    /**
     * Running sum of the heights of items above the previous first visible item, that is, the
     * offset of its top edge from the start of the list.
     */
    private int mPrevScrolledChildrenHeight;
    /**
     * mScrollY from the previous scroll event, kept for comparison on the next one.
     */
    private int mPrevScrollY;
    /**
     * Estimated pixels scrolled from the top of the list, recomputed on every onScrolled.
     */
    private int mScrollY = -1;

    /**
     * 是否有效cancel判断
     */
    private boolean dragging = false;
    /**
     * True from ACTION_DOWN until the first scroll event after it, so onScroll can tell the first
     * scroll of a gesture.
     */
    private boolean mFirstScroll;
    // ===========================================END===========================================================

    public DyRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public DyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout with this view as root and wires the refresh listener. It then installs
     * a default LinearLayoutManager and the default scroll listener, and prepares the load-more
     * footer and the placeholder stub.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_dy_recyclerview, this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.cu_swipe_refresh_layout);
        initRefreshLayout();
        mRecyclerView = (RecyclerView) layout.findViewById(R.id.cu_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list ignores touches while a refresh
                // or load-more is in progress.
                return mIsRefreshing;
            }
        });
        // Inflated with no parent, so the XML root's layout params are not applied; they are set
        // explicitly on the next line.
        mLoadMoreView = LayoutInflater.from(context).inflate(R.layout.item_default_load_more_view, null);
        mLoadMoreView.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 默认的滚动适配
        setDefaultScrollListener();
        mNoDataViewStub = (ViewStub) layout.findViewById(R.id.viewstub_no_data_or_no_net);
    }

    private void initRefreshLayout() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The whole refresh reaction runs only when a listener is set; without one,
                    // the spinner stays until stopRefresh or an adapter change hides it.
                    if (null != mLoadListener) {
                        mIsRefreshing = true;
                        mLoadListener.onRefresh();
                        // Clearing showNoMore and removing the footer keeps the previous page's
                        // no-more footer from coming back until load-more is enabled again.
                        showNoMore = false;
                        if (mAdapter != null) {
                            mAdapter.setCustomFooterView(null);
                        }
                        // Offline with an empty list shows the no-network placeholder; offline
                        // with items leaves the old items on screen.
                        if (!NetUtils.checkNetWork(getContext())) {
                            if (mAdapter != null && mAdapter.getAdapterItemCount() <= 0) {
                                showNoNetwork();
                            }
                        }
                    }
                }
            });
            setRefreshColors(R.color.swipe_refresh_colors_1,
                    R.color.swipe_refresh_colors_2,
                    R.color.swipe_refresh_colors_3,
                    R.color.swipe_refresh_colors_4);
        }
    }

    /**
     * 设置刷新的颜色
     */
    public void setRefreshColors(int... colorId) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(colorId);
        }
    }

    /**
     * Stores the flag for onLayout's auto-refresh check and also turns the swipe gesture on or
     * off.
     */
    public void setRefreshable(boolean canRefresh) {
        this.canRefresh = canRefresh;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(canRefresh);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * A plain adapter gets the data observer but is not stored in mAdapter, so the methods that
     * check mAdapter do nothing for it.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        registerAdapter(adapter);
    }

    /**
     * 设置Adapter
     */
    public void setAdapter(DyRecyclerViewAdapter adapter) {
        // Stored so the load-more, footer and empty-state methods can use DyRecyclerViewAdapter's
        // header and footer calls.
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        registerAdapter(mAdapter);
    }

    /**
     * 打开加载更多功能
     */
    public void enableLoadMore(boolean canLoadMore) {
        // Has no effect until a DyRecyclerViewAdapter has been set.
        if (null != mAdapter) {
            if (canLoadMore) {
                // Enabling also sets showNoMore, so a later enableLoadMore(false) can show the
                // no-more footer.
                isCanLoadMore = true;
                showNoMore = true;
                mAdapter.showFooterView(mLoadMoreView);
                ((ProgressBar) mLoadMoreView.findViewById(R.id.rv_load_more_progress)).setVisibility(View.VISIBLE);
                if (null != mNoMoreView) {
                    mNoMoreView.setVisibility(View.GONE);
                }
                if (null != mNoDataView) {
                    mNoDataView.setVisibility(View.GONE);
                }
            } else {
                isCanLoadMore = false;
                // Disabling with an empty adapter shows the empty or offline placeholder instead
                // of any footer.
                if (mAdapter.getAdapterItemCount() == 0) {
                    showNoData();
                } else {
                    // Example: after enableLoadMore(true) with no refresh since, showNoMore is
                    // true. With canShowNoMoreView true, the footer stays but swaps its progress
                    // bar for the no-more view. After a refresh showNoMore is false, so the footer
                    // is removed.
                    if (canShowNoMoreView && showNoMore) {
                        // 显示没有加载更多的view
                        mAdapter.showFooterView(mLoadMoreView);
                        // A ViewStub can be inflated only once, so the inflated view is kept and
                        // reused on later calls.
                        if (mNoMoreView == null) {
                            mNoMoreView = ((ViewStub) mLoadMoreView.findViewById(R.id.viewstub_no_more_view)).inflate();
                        }
                        ((ProgressBar) mLoadMoreView.findViewById(R.id.rv_load_more_progress)).setVisibility(GONE);
                        mNoMoreView.setVisibility(View.VISIBLE);
                    } else {
                        mAdapter.setCustomFooterView(null);
                    }
                }
            }
        }
    }

    private boolean canShow() {
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int endPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (endPosition < mAdapter.getItemCount()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 无网络提示
     */
    public void showNoNetwork() {
        // The first call inflates the stub, which also makes the view visible; later calls only
        // make it visible again.
        if (mNoDataView == null) {
            mNoDataView = (RelativeLayout) mNoDataViewStub.inflate();
        } else {
            mNoDataView.setVisibility(VISIBLE);
        }
        ((ImageView) mNoDataView.findViewById(R.id.statu_image)).setImageResource(R.mipmap.ic_no_net_work);
        ((TextView) mNoDataView.findViewById(R.id.statu_text)).setText(R.string.no_view_net_work);
        ((ImageView) mNoDataView.findViewById(R.id.statu_image)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetUtils.checkNetWork(mNoDataView.getContext())) {
                    if (mLoadListener != null) {
                        mLoadListener.onRefresh();
                    }
                    mNoDataView.setVisibility(View.GONE);
                } else {
                    Toast.makeText(mNoDataView.getContext(), R.string.no_view_net_work, Toast.LENGTH_SHORT).show();
                    stopRefresh();
                }
            }
        });
    }

    /**
     * 空数据提示
     */
    public void showNoData() {
        // Offline takes priority over empty, so an empty list with no network shows the no-network
        // placeholder.
        if (!NetUtils.checkNetWork(getContext())) {
            showNoNetwork();
        } else {
            if (mNoDataView == null) {
                mNoDataView = (RelativeLayout) mNoDataViewStub.inflate();
            } else {
                mNoDataView.setVisibility(VISIBLE);
            }
            ((ImageView) mNoDataView.findViewById(R.id.statu_image)).setImageResource(R.mipmap.ic_no_result_view);
            ((TextView) mNoDataView.findViewById(R.id.statu_text)).setText(R.string.no_view_result);
            ((ImageView) mNoDataView.findViewById(R.id.statu_image)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetUtils.checkNetWork(mNoDataView.getContext())) {
                        if (mLoadListener != null) {
                            mLoadListener.onRefresh();
                        }
                        mNoDataView.setVisibility(View.GONE);
                    } else {
                        // If the device is still offline on tap, the placeholder switches to the
                        // no-network image and text.
                        showNoNetwork();
                        stopRefresh();
                    }
                }
            });
        }
    }

    /**
     * Every change notification, including range changes and moves, is treated as the end of a
     * pending refresh or load-more. mIsRefreshing is also cleared here because stopRefresh clears
     * it only when the swipe layout exists.
     */
    private void registerAdapter(RecyclerView.Adapter adapter) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateSomeState();
                mIsRefreshing = false;
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                updateSomeState();
                mIsRefreshing = false;
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                updateSomeState();
                mIsRefreshing = false;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                updateSomeState();
                mIsRefreshing = false;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateSomeState();
                mIsRefreshing = false;
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                updateSomeState();
                mIsRefreshing = false;
            }
        });
    }

    /**
     * Clears the loading-more guard so the next time the bottom is reached another page can be
     * requested. It hides the spinner, and shows or hides the placeholder depending on whether the
     * adapter has items.
     */
    private void updateSomeState() {
        isLoadingMore = false;
        stopRefresh();
        if (mAdapter != null) {
            if (mAdapter.getAdapterItemCount() == 0) {
                showNoData();
            } else {
                if (null != mNoDataView) {
                    mNoDataView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 手动开启刷新
     */
    public void startRefresh() {
        // setRefreshing(true) only shows the spinner; SwipeRefreshLayout does not call its
        // OnRefreshListener for programmatic changes, so no data request is made here.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mIsRefreshing = false;
        }
    }

    /**
     * Lets the host allow or suppress the no-more footer; enableLoadMore(true) and each swipe
     * refresh overwrite the value.
     */
    public void setShowNoMore(boolean showNoMore) {
        this.showNoMore = showNoMore;
    }

    public void setOnLoadDataListener(OnLoadDataListener loadDataListener) {
        this.mLoadListener = loadDataListener;
    }

    /**
     * Removing the current listener first, whether it is the default one or a previous callback's,
     * keeps a single scroll listener attached.
     */
    public void setOnScrollCallBack(OnScrollCallBack callBack) {
        mScrollCallBack = callBack;
        mRecyclerView.removeOnScrollListener(mScrollListener);
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                calculateRecyclerScrollData(recyclerView);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    /**
     * Installed in init so scroll tracking and load-more triggering work even when no scroll
     * callback is set.
     */
    private void setDefaultScrollListener() {
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                calculateRecyclerScrollData(recyclerView);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // isFristRefresh limits this to the first layout pass that meets the other conditions;
        // later layouts never auto-refresh.
        if (isAutoRefresh && null != mSwipeRefreshLayout && canRefresh && !mSwipeRefreshLayout.isRefreshing() && isFristRefresh) {
            isFristRefresh = false;
            this.autoRefresh();
        }

    }

    /**
     * Unlike a swipe, this path does not set mIsRefreshing or clear the footer; it only shows the
     * spinner and asks the listener for data.
     */
    private void autoRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        if (mLoadListener != null) {
            mLoadListener.onRefresh();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception sees events headed for the RecyclerView, so touch down and up are reported
        // for drags on the list. The superclass result is returned, so dispatch is unchanged.
        if (mScrollCallBack != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = true;
                    mFirstScroll = true;
                    mScrollCallBack.onMotionDown();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    mScrollCallBack.onMotionUpOrCancel();
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Covers touches that reach this view itself rather than a child; the handling matches
        // onInterceptTouchEvent.
        if (mScrollCallBack != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = true;
                    mFirstScroll = true;
                    mScrollCallBack.onMotionDown();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    mScrollCallBack.onMotionUpOrCancel();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Estimates the vertical scroll offset by caching each item's height under its adapter
     * position and adding up the heights of items that scrolled past the top. It then reports the
     * offset and checks whether to load more.
     */
    private void calculateRecyclerScrollData(RecyclerView recyclerView) {
        if (getChildCount() <= 0) {
            return;
        }
        // Adapter positions of the first and last attached children; child index j walks alongside
        // position i in the loop below.
        int firstVisiblePosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
        int lastVisiblePosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        for (int i = firstVisiblePosition, j = 0; i <= lastVisiblePosition; i++, j++) {
            try {
                View child = recyclerView.getChildAt(j);
                int childHeight = mChildrenHeights.get(i);
                // A height is re-read only when the position has no cached entry or the child's
                // height changed; otherwise the cached value is kept.
                if ((mChildrenHeights.indexOfKey(i) < 0 || (child != null && child.getHeight() != mChildrenHeights.get(i))) && child != null) {
                    childHeight = child.getHeight();
                }
                mChildrenHeights.put(i, childHeight);
            } catch (NullPointerException e) {
                e.printStackTrace();
                // A missing child ends the caching pass, and the heights gathered so far stay in
                // the map.
                break;
            }
        }
        View firstVisibleChild = recyclerView.getChildAt(0);
        if (firstVisibleChild != null) {
            // Example scrolling down: the previous first position was 2 with height 100 and the
            // new one is 5. Positions 4 and 3 were skipped with cached heights 80 and 90, so 100 +
            // 170 = 270 is added to the sum, and item 5's height becomes the new previous height.
            if (mPrevFirstVisiblePosition < firstVisiblePosition) {
                // scroll down
                int skippedChildrenHeight = 0;
                // A step of exactly one position skips no items, so the loop is not needed.
                if (firstVisiblePosition - mPrevFirstVisiblePosition != 1) {
                    for (int i = firstVisiblePosition - 1; i > mPrevFirstVisiblePosition; i--) {
                        // The check is >= 0, so a row stored at SparseIntArray index 0 is treated
                        // as cached.
                        if (mChildrenHeights.indexOfKey(i) >= 0) {
                            skippedChildrenHeight += mChildrenHeights.get(i);
                        } else {
                            // Approximate each item's height to the first visible child.
                            // It may be incorrect, but without this, scrollY will be broken
                            // when scrolling from the bottom.
                            skippedChildrenHeight += firstVisibleChild.getHeight();
                        }
                    }
                }
                // The previous first item has fully left the top, so its whole height joins the
                // sum.
                mPrevScrolledChildrenHeight += mPrevFirstVisibleChildHeight + skippedChildrenHeight;
                mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
            } else if (firstVisiblePosition < mPrevFirstVisiblePosition) {
                // scroll up
                int skippedChildrenHeight = 0;
                if (mPrevFirstVisiblePosition - firstVisiblePosition != 1) {
                    for (int i = mPrevFirstVisiblePosition - 1; i > firstVisiblePosition; i--) {
                        if (mChildrenHeights.indexOfKey(i) >= 0) {
                            skippedChildrenHeight += mChildrenHeights.get(i);
                        } else {
                            // Approximate each item's height to the first visible child.
                            // It may be incorrect, but without this, scrollY will be broken
                            // when scrolling from the bottom.
                            skippedChildrenHeight += firstVisibleChild.getHeight();
                        }
                    }
                }
                // Scrolling up, the new first item and the skipped ones are below the top edge
                // again, so their heights come off the sum. For example, going from 5 back to 2
                // with item 2 at 100 and skips of 170 subtracts 270.
                mPrevScrolledChildrenHeight -= firstVisibleChild.getHeight() + skippedChildrenHeight;
                mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
            } else if (firstVisiblePosition == 0) {
                mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
                mPrevScrolledChildrenHeight = 0;
            }
            // Keeps the stored previous height non-negative for the next event.
            if (mPrevFirstVisibleChildHeight < 0) {
                mPrevFirstVisibleChildHeight = 0;
            }
            // The offset is the distance from the list start to the first item's top plus how far
            // that top sits above the view; for example, a sum of 500 and a top of -30 give 530.
            mScrollY = mPrevScrolledChildrenHeight - firstVisibleChild.getTop();
            mPrevFirstVisiblePosition = firstVisiblePosition;
            if (mScrollCallBack != null) {
                mScrollCallBack.onScroll(mScrollY, mFirstScroll, dragging);
            }

            // Requests the next page once each time the bottom is reached. isLoadingMore blocks
            // repeats until the adapter reports a change, and mIsRefreshing blocks list touches in
            // the meantime.
            if (isCanLoadMore && isScrollToBottom() && null != mLoadListener && !isLoadingMore && null != mLoadMoreView) {
                isLoadingMore = true;
                mIsRefreshing = true;
                mLoadListener.onLoadMore();
            }
            // Both checks end with mFirstScroll false, so the callback saw true only on the first
            // scroll event after a touch down.
            if (mPrevScrollY < mScrollY) {
                if (mFirstScroll) {
                    mFirstScroll = false;
                }
            }
            if (mFirstScroll) {
                mFirstScroll = false;
            }
            mPrevScrollY = mScrollY;
        }
    }

    /**
     * 判断是否滚动到底部
     */
    private boolean isScrollToBottom() {
        if (null == mRecyclerView) {
            return false;
        }
        // Stays -1 for any other layout manager, which matches only when getItemCount is 0.
        int lastCompletelyVisiablePosition = -1;
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            lastCompletelyVisiablePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        } else if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
            lastCompletelyVisiablePosition = ((GridLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        } else if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int[] postion = new int[((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).getSpanCount()];
            ((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPositions(postion);
            lastCompletelyVisiablePosition = findMaxPosition(postion);
        }
        return lastCompletelyVisiablePosition == mAdapter.getItemCount() - 1;
    }

    /**
     * Returns the largest entry but never less than 0, so an array holding only -1 values (no
     * completely visible item in any span) yields 0.
     */
    private int findMaxPosition(int[] position) {
        int index = 0;
        for (int aP : position) {
            if (aP > index) {
                index = aP;
            }
        }
        return index;
    }

    /**
     * 设置header footer
     */
    public void setHeaderView(View headerView) {
        // Full-width, wrap-content params are set before the view is handed over; nothing is
        // attached when no DyRecyclerViewAdapter is set, so call this after setAdapter.
        headerView.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (null != mAdapter) {
            mAdapter.setCustomHeaderView(headerView);
        }
    }

    public void setFooterView(View footerView) {
        footerView.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Replaces the view that enableLoadMore uses, and that method looks up the progress bar
        // and no-more stub ids inside whichever view is stored here.
        mLoadMoreView = footerView;
        if (null != mAdapter) {
            mAdapter.setCustomFooterView(mLoadMoreView);
        }
    }

    public void canShowNoMoreView(boolean canShowNoMoreView) {
        this.canShowNoMoreView = canShowNoMoreView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }


    /**
     * Each call returns a new builder bound to this view, and nothing is applied until buid().
     */
    public RecyclerBuilder Builder() {
        return new RecyclerBuilder(this);
    }

    /**
     * An inner class, so its mRecyclerView field is the DyRecyclerView being configured and hides
     * the outer RecyclerView field of the same name.
     */
    public class RecyclerBuilder {
        private DyRecyclerView mRecyclerView;

        private View headerView;
        private View mLoadMoreView;
        private boolean isAutoRefresh = false;
        /**
         * Defaults to false, so buid() turns off pull-to-refresh unless refreshable(true) was
         * called.
         */
        private boolean canRefresh = false;
        private boolean canShowNoMoreView = true;
        private OnLoadDataListener mLoadListener;
        private DyRecyclerViewAdapter mAdapter;
        private RecyclerView.Adapter adapter;
        private RecyclerView.LayoutManager layoutManager;
        private OnScrollCallBack mScrollCallBack;

        public RecyclerBuilder(DyRecyclerView recyclerView) {
            this.mRecyclerView = recyclerView;
        }

        /**
         * The adapter is set before the header because setHeaderView attaches the header only when
         * mAdapter is already present.
         */
        public void buid() {
            if (null == mRecyclerView) {
                throw new NullPointerException("RecyclerView is null");
            }
            if (null != layoutManager) {
                mRecyclerView.setLayoutManager(layoutManager);
            }
            // Read later by onLayout, so the auto-refresh happens on the next layout pass rather
            // than here.
            mRecyclerView.isAutoRefresh = this.isAutoRefresh;
            mRecyclerView.canShowNoMoreView(canShowNoMoreView);
            if (null != mAdapter) {
                mRecyclerView.setAdapter(mAdapter);
            }
            // When both adapters were given, the DyRecyclerViewAdapter is used.
            if (null == mAdapter && null != adapter) {
                mRecyclerView.setAdapter(adapter);
            }
            if (null != headerView) {
                mRecyclerView.setHeaderView(headerView);
            }
            // A given load-more view takes the place of the default footer.
            if (null != mLoadMoreView) {
                // Assigned directly, unlike setFooterView, so the view gets no layout params and
                // isn't attached to the adapter until enableLoadMore shows it.
                mRecyclerView.mLoadMoreView = mLoadMoreView;
            }
            if (null != mScrollCallBack) {
                mRecyclerView.setOnScrollCallBack(mScrollCallBack);
            }
            if (null != mLoadListener) {
                mRecyclerView.setOnLoadDataListener(mLoadListener);
            }
            if (null != mRecyclerView.mSwipeRefreshLayout) {
                // Only the swipe gesture is toggled; the outer canRefresh field, which onLayout
                // checks, keeps its own value.
                mRecyclerView.mSwipeRefreshLayout.setEnabled(canRefresh);
            }
        }

        /**
         * Each setter only records its value and returns the builder for chaining.
         */
        public RecyclerBuilder layoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public RecyclerBuilder adapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public RecyclerBuilder adapter(DyRecyclerViewAdapter adapter) {
            mAdapter = adapter;
            return this;
        }

        public RecyclerBuilder showNoMoreView(boolean show) {
            this.canShowNoMoreView = show;
            return this;
        }

        public RecyclerBuilder headerView(View headeriew) {
            this.headerView = headeriew;
            return this;
        }

        public RecyclerBuilder loadMoreView(View loadMoreView) {
            this.mLoadMoreView = loadMoreView;
            return this;
        }

        public RecyclerBuilder autoRefresh(boolean auto) {
            isAutoRefresh = auto;
            return this;
        }

        public RecyclerBuilder loadDataListener(OnLoadDataListener loadDataListener) {
            this.mLoadListener = loadDataListener;
            return this;
        }

        public RecyclerBuilder scrollListener(OnScrollCallBack callBack) {
            this.mScrollCallBack = callBack;
            return this;
        }

        public RecyclerBuilder refreshable(boolean canRefresh) {
            this.canRefresh = canRefresh;
            return this;
        }
    }
}
