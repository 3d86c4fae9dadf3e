package com.zz.microanswer.core.home.card;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片滑动面板: a stack of CardItemView children. The top card is dragged with ViewDragHelper and
 * springs back or flies out; a flown-out card goes to the bottom of the stack and takes the next
 * item. Types: 0 left (dislike), 1 right (like), 2 up (chat).
 */
public class CardSlidePanel extends ViewGroup {
    private static final int VIEW_COUNT = 4;

    // Top card first; the card at position i shows dataList[isShowing + i].
    private List<CardItemView> viewList = new ArrayList<>();
    private List<CardDataBean.CardDataItem> dataList = new ArrayList<>();
    private int isShowing = 0;
    private boolean isFirstAdd = true;
    private boolean lock = false;

    private ViewDragHelper dragHelper;
    private int touchSlop;
    private float downX, downY;
    private int originX, originY;
    private boolean laidOut = false;

    private CardItemView vanishView;
    private int vanishType = -1;

    private CardSwitchListener cardSwitchListener;
    private DismissListener dismissListener;

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSlidePanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        for (int i = 0; i < VIEW_COUNT; i++) {
            CardItemView view = new CardItemView(context);
            view.setParentView(this);
            view.setVisibility(INVISIBLE);
            viewList.add(view);
            // Added bottom first, so the top card is the last child and draws above the others.
            addView(view, 0);
        }
    }

    public void setCardSwitchListener(CardSwitchListener cardSwitchListener) {
        this.cardSwitchListener = cardSwitchListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setFirstAddData(boolean firstAddData) {
        this.isFirstAdd = firstAddData;
    }

    public void setIsShow(int isShow) {
        this.isShowing = isShow;
    }

    /**
     * Keeps the caller's list. After setFirstAddData(true) every card is bound again from
     * isShowing; otherwise only cards left empty take the items appended since.
     */
    public void fillData(List<CardDataBean.CardDataItem> list) {
        dataList = list;
        boolean fresh = isFirstAdd;
        boolean topEmpty = viewList.get(0).getVisibility() != VISIBLE;
        isFirstAdd = false;
        for (int i = 0; i < viewList.size(); i++) {
            CardItemView view = viewList.get(i);
            int index = isShowing + i;
            if (index >= dataList.size()) {
                view.setVisibility(INVISIBLE);
            } else if (fresh || view.getVisibility() != VISIBLE) {
                resetPosition(view);
                view.fillData(dataList.get(index));
                view.setVisibility(VISIBLE);
            }
        }
        adjustStack(0);
        if ((fresh || topEmpty) && isShowing < dataList.size() && cardSwitchListener != null) {
            cardSwitchListener.onShow(isShowing);
        }
    }

    /**
     * Flies the top card out as if swiped: 0 left, 1 right, 2 up. The panel stays locked until the
     * dismiss listener unlocks it or the card has left.
     */
    public void vanishOnBtnClick(int type) {
        CardItemView top = viewList.get(0);
        if (lock || type < 0 || vanishView != null || top.getVisibility() != VISIBLE || isShowing >= dataList.size()) {
            return;
        }
        lock = true;
        vanish(top, type);
    }

    public void showChileGif(boolean show) {
        for (CardItemView view : viewList) {
            view.showGif(show);
        }
    }

    private void vanish(CardItemView view, int type) {
        vanishView = view;
        vanishType = type;
        int x = originX, y = originY;
        if (type == 0) {
            x = -getWidth();
        } else if (type == 1) {
            x = getWidth() * 2;
        } else {
            y = -getHeight();
        }
        view.animTo(x, y);
        if (dismissListener != null) {
            dismissListener.onDismiss(type);
        }
    }

    /**
     * Called on every move of a card. Lower cards grow towards the place of the card above as the
     * top card leaves its place; a vanishing card that has left the panel goes to the bottom.
     */
    public void onViewPosChanged(CardItemView changedView) {
        if (changedView != viewList.get(0)) {
            return;
        }
        int dx = changedView.getLeft() - originX;
        int dy = changedView.getTop() - originY;
        float rate = Math.min(1f, (float) Math.sqrt(dx * dx + dy * dy) / Math.max(1, getWidth() / 2));
        adjustStack(rate);
        if (changedView == vanishView && (changedView.getRight() <= 0 || changedView.getLeft() >= getWidth()
                || changedView.getBottom() <= 0)) {
            orderViewStack();
        }
    }

    private void orderViewStack() {
        CardItemView view = vanishView;
        int type = vanishType;
        vanishView = null;
        lock = false;
        resetPosition(view);
        viewList.remove(view);
        viewList.add(view);
        removeView(view);
        addView(view, 0);
        int index = isShowing;
        isShowing++;
        int next = isShowing + viewList.size() - 1;
        if (next < dataList.size()) {
            view.fillData(dataList.get(next));
        } else {
            view.setVisibility(INVISIBLE);
        }
        adjustStack(0);
        if (cardSwitchListener != null) {
            cardSwitchListener.onCardVanish(index, type);
            if (isShowing < dataList.size()) {
                cardSwitchListener.onShow(isShowing);
            }
        }
    }

    // Puts the card back at the origin and brings its springs to rest there.
    private void resetPosition(CardItemView view) {
        view.offsetLeftAndRight(originX - view.getLeft());
        view.offsetTopAndBottom(originY - view.getTop());
        view.animTo(originX, originY);
    }

    // Position i is drawn smaller and lower; rate 1 puts each lower card in the place of the one above.
    private void adjustStack(float rate) {
        int step = getHeight() / 40;
        for (int i = 1; i < viewList.size(); i++) {
            CardItemView view = viewList.get(i);
            float pos = Math.min(i, VIEW_COUNT - 2) - rate;
            view.setScaleX(1f - 0.05f * pos);
            view.setScaleY(1f - 0.05f * pos);
            view.setTranslationY(step * pos * 2);
            view.maskView.setAlpha(Math.min(1f, 0.3f * pos));
        }
        viewList.get(0).maskView.setAlpha(0f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        return !lock && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lock) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        dragHelper.processTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) < touchSlop
                && Math.abs(event.getY() - downY) < touchSlop && cardSwitchListener != null
                && viewList.get(0).getVisibility() == VISIBLE && isShowing < dataList.size()) {
            cardSwitchListener.onItemClick(viewList.get(0), isShowing);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        int width = MeasureSpec.getSize(parentWidthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(parentHeightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A card being dragged or flying keeps its offset from the origin through a new layout.
        int oldX = originX, oldY = originY;
        originX = getPaddingLeft();
        originY = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int offX = laidOut ? child.getLeft() - oldX : 0;
            int offY = laidOut ? child.getTop() - oldY : 0;
            child.layout(originX + offX, originY + offY, originX + offX + child.getMeasuredWidth(),
                    originY + offY + child.getMeasuredHeight());
        }
        laidOut = true;
        adjustStack(0);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            CardItemView top = viewList.get(0);
            return !lock && child == top && vanishView == null && top.getVisibility() == VISIBLE
                    && top.shouldCapture((int) downX - top.getLeft(), (int) downY - top.getTop());
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            ((CardItemView) capturedChild).onStartDragging();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onViewPosChanged((CardItemView) changedView);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            CardItemView view = (CardItemView) releasedChild;
            int dx = view.getLeft() - originX;
            if (Math.abs(dx) > getWidth() / 4 && isShowing < dataList.size()) {
                lock = true;
                vanish(view, dx < 0 ? 0 : 1);
            } else {
                view.animTo(originX, originY);
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return top;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }
    }

    public interface CardSwitchListener {
        /** The card at index is now on top. */
        void onShow(int index);

        /** The card at index left the stack to the side given by type. */
        void onCardVanish(int index, int type);

        /** The top card, showing index, was tapped. */
        void onItemClick(View cardView, int index);
    }

    public interface DismissListener {
        /** A card starts to fly out to the side given by type. */
        void onDismiss(int type);
    }
}
