/*
 * Lays out adapter-supplied items in five fixed slots: one large square on the left and four small
 * squares in a two-by-two block beside it. When editing is enabled, the user can reorder image
 * items by dragging them. A RecyclerView.Adapter creates and binds the item holders, and its
 * change notifications reach methods here that rebind, replace, remove or reorder views. Each
 * slot's top-left corner is cached in mOffsetX/mOffsetY the first time a view is placed there, and
 * hit testing, dragging and the animations all read those cached corners. Children are sized and
 * placed by direct measure and layout calls, and during a drag the holder list is swapped in step
 * with the views while ItemCallback tells the adapter of each swap.
 */
package com.zz.microanswer.core.user.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.user.adapter.ItemCallback;
import com.zz.microanswer.core.user.userInfo.PhotoItemInterface;
import com.zz.microanswer.core.user.viewholder.PhotoItemHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.DipToPixelsUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 支持删除和排序
 */
public class PhotosView extends ViewGroup {

    /**
     * Pixel size of one dp, the unit for the 5dp horizontal and 6dp vertical gaps between slots.
     */
    private int oneDp = 0;
    /**
     * Finger displacement in pixels from the ACTION_DOWN point, recomputed on each move.
     */
    private int dx;
    private int dy;

    /**
     * Top-left corner of each slot, keyed by slot index and written once per slot by insertView.
     * SparseIntArray.get yields 0 for a key never stored, and every real corner is at least 5dp
     * in, so 0 also means "not placed yet".
     */
    private SparseIntArray mOffsetX = new SparseIntArray();
    private SparseIntArray mOffsetY = new SparseIntArray();
    /**
     * Layout cursor used only while slots are first placed: it starts at the 5dp/6dp margin and is
     * advanced past each newly placed slot.
     */
    private int offsetX;
    private int offsetY;

    /**
     * Item holders in slot order: index i is the item now shown in slot i, so this list is
     * reordered together with the views on every swap or move.
     */
    private ArrayList<BaseItemHolder> itemCacah = new ArrayList<>();

    /**
     * Side of a small slot (83dp); bLenght is the side of the large slot 0 (172dp).
     */
    private int sLenght = 0;
    private int bLenght = 0;
    private int cLenght = 0;
    /**
     * Last rectangle computed by insertView, move or the removal and move helpers. ACTION_UP
     * passes l and t to moveFinish as the release point, so they must still hold what the last
     * move call set.
     */
    private int l = 0;
    private int t = 0;
    private int r = 0;
    private int b = 0;
    private Handler handler;
    /**
     * When true, image items can be dragged and ACTION_DOWN is consumed; children inserted while
     * it is true are made non-clickable.
     */
    private boolean canEdit = false;
    private Runnable runnable;
    /**
     * Holds one of the STATUS_ constants; the dragged view only follows the finger once this is
     * STATUS_MOVE.
     */
    private int touchStatus = 0;

    public static final int STATUS_DOWN = 1; // 按下
    public static final int STATUS_MOVE = 2; // 移动
    public static final int STATUS_UP = 3; // 弹起
    public static final int STATUS_LONG_CLICK = 4; // 长按

    /**
     * Bounds the finger position is clamped to while dragging: the screen width by 184dp.
     */
    private int width = 0;
    private int height = 0;
    private int x;
    private int y;
    /**
     * Slot under the finger at ACTION_DOWN. It stays fixed for the whole drag and gives the base
     * corner that the dragged view is offset from.
     */
    private int sourcePosition = -1;
    /**
     * targetPosition is the slot currently under the finger; movePosition is the slot the dragged
     * item occupies after any swaps so far.
     */
    private int targetPosition = -1;
    private int movePosition = -1;
    // 当前拖动view
    private View source;
    private View target;
    // 操作的数据类型
    private int itemType = 0;
    public static final int TYPE_ADD = 0x101; // 添加的数据
    public static final int TYPE_IMG = 0x102; // 图片数据

    public static final int TYPE_SLIDE = 0x110; // 拖动交换的数据
    public static final int TYPE_MOVE = 0x112; // 换位置的数据


    /**
     * Side the dragged view keeps while it follows the finger; set on the first move of a drag and
     * reset to 0 on ACTION_UP.
     */
    private int scaleLenght = 0;

    public PhotosView(Context context) {
        super(context);
        init(context);
    }

    public PhotosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotosView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Fixes slot sizes and drag bounds from the display density once. insertView derives every
     * slot corner from these values, so changing sLenght or bLenght moves all slots.
     */
    private void init(Context context) {
        oneDp = DipToPixelsUtils.dipToPixels(getContext(), 1);
        sLenght = DipToPixelsUtils.dipToPixels(getContext(), 83);
        bLenght = DipToPixelsUtils.dipToPixels(getContext(), 172);
        cLenght = DipToPixelsUtils.dipToPixels(getContext(), 78);

        offsetX = oneDp * 5;
        offsetY = oneDp * 6;

        width = AppInfo.getInstance().getScreenWidth();
        height = DipToPixelsUtils.dipToPixels(getContext(), 184);

        handler = new Handler();
        // Runs 150ms after ACTION_DOWN on an image item. If the finger is still down and editing
        // is on, it starts the drag without waiting for the 20px threshold and shrinks the item.
        // For slot 0 the factor is sLenght/bLenght, 83/172 ≈ 0.48, so the large photo shrinks to
        // small-slot size; other items go to 0.8.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (touchStatus == STATUS_UP || !canEdit) return; // UP 状态 放弃longClick
                touchStatus = STATUS_MOVE;
                float s = 0.8f;
                if (sourcePosition == 0) {
                    s = ((float) sLenght / bLenght);
                }
                ViewCompat.animate(source).scaleY(s).scaleX(s).setDuration(150).start();

            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Left empty: children are positioned only by the explicit layout calls in insertView, move
     * and the animators, so a layout pass does not move them.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * 当数据变化时重新绘制界面布局 重新获取可能已经缓存起来的 view 防止绘制混乱
     */
    private void initChildrenItem() {
        // On a full data change with views already present, image items are rebound in place and
        // every other item is reported removed, walking from the last position down.
        // notifyItemRemoved reaches this view's own observer, which runs removeItem before the
        // loop continues.
        if (itemCacah.size() > 0) {
            if (adapter != null) {
                for (int position = adapter.getItemCount() - 1; position >= 0; position--) {
                    if (adapter.getItemViewType(position) == TYPE_IMG) {
                        adapter.onBindViewHolder(itemCacah.get(position), position);
                    } else {
                        adapter.notifyItemRemoved(position);
                    }
                }
            }
        } else if (mOffsetX.size() == 0 && adapter != null) {
            if (adapter.getItemCount() > 0 && adapter != null) {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    insertView(i);
                }
            }
        }
    }


    /**
     * Creates, binds and places the view for one slot; itemCacah.add needs position to be at most
     * the current cache size. Slot 0 is measured at the large size and all other slots at the
     * small size, both EXACTLY, so the item's own layout params have no effect.
     */
    private void insertView (int position) {
        // 调用外部适配方式绑定数据
        BaseItemHolder baseItemHolder = (BaseItemHolder) adapter.onCreateViewHolder(PhotosView.this, adapter.getItemViewType(position));
        View newChild = baseItemHolder.itemView;
        newChild.setTag(position);
        itemCacah.add(position, baseItemHolder);
        newChild.setClickable(!canEdit);
        adapter.onBindViewHolder(baseItemHolder, position);
        addView(newChild);

        // 先测量自己内部
        if (position == 0) {
            measureItem(newChild, bLenght);
        } else {
            measureItem(newChild, sLenght);
        }
        // 然后再测量自己的位置
        int measuredWidth = newChild.getMeasuredWidth();
        int measuredHeight = newChild.getMeasuredHeight();
        // A slot placed before reuses its cached corner, which is how insertItem and removeItem
        // drop a fresh view into an existing slot.
        if (mOffsetX.get(position) != 0 && mOffsetY.get(position) != 0) {
            l = mOffsetX.get(position);
            t = mOffsetY.get(position);
            r = l + measuredWidth;
            b = t + measuredHeight;
        } else {
            // On first placement the cursor moves slot by slot, in dp: slot 0 sits at (5,6) with
            // side 172, slot 1 at (182,6) and slot 2 at (270,6). Slot 2 then moves the cursor down
            // to y=95, slot 3 steps back left to (182,95), and slot 4 lands at (270,95).
            switch (position) {
                case 0:
                    l = offsetX;
                    t = offsetY;
                    r = l + measuredWidth;
                    b = t + measuredHeight;
                    offsetX = r + 5 * oneDp;
                    mOffsetX.put(position, l);
                    mOffsetY.put(position, t);
                    break;
                case 1:
                    l = offsetX;
                    t = offsetY;
                    r = l + measuredWidth;
                    b = t + measuredHeight;
                    offsetX = r + 5 * oneDp;
                    mOffsetX.put(position, l);
                    mOffsetY.put(position, t);
                    break;

                case 2:
                    l = offsetX;
                    t = offsetY;
                    r = l + measuredWidth;
                    b = t + measuredHeight;
                    offsetY = b + 6 * oneDp;
                    mOffsetX.put(position, l);
                    mOffsetY.put(position, t);
                    break;

                case 3:
                    l = offsetX - measuredWidth - 5 * oneDp;
                    t = offsetY;
                    r = offsetX - 5 * oneDp;
                    b = t + measuredHeight;
                    offsetX = r + 5 * oneDp;
                    mOffsetX.put(position, l);
                    mOffsetY.put(position, t);
                    break;

                case 4:
                    l = offsetX;
                    t = offsetY;
                    r = l + measuredWidth;
                    b = t + measuredHeight;
                    mOffsetX.put(position, l);
                    mOffsetY.put(position, t);
                    break;
            }
        }

        newChild.layout(l, t, r, b);
    }

    private RecyclerView.Adapter adapter;

    /**
     * Stores the adapter and maps its notifications onto this view. Each range callback uses only
     * positionStart, so a notification covering several items acts on the first one, and the
     * payload variant of onItemRangeChanged is overridden to do nothing.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                initChildrenItem();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changeItem(positionStart);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {

            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                insertItem(positionStart);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removeItem(positionStart);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                moveItem(fromPosition, toPosition);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from intercepting the rest of this gesture, so a drag is not
                // taken over by a scrolling container.
                getParent().requestDisallowInterceptTouchEvent(true);
                x = (int) event.getX();
                y = (int) event.getY();
                touchStatus = STATUS_DOWN;
                // Records the slot and item type under the finger. A drag and the delayed long
                // press are armed only for TYPE_IMG items that have a cached holder.
                sourcePosition = calculatePosition(x, y);
                if (adapter != null) {
                    itemType = adapter.getItemViewType(sourcePosition);
                }
                if (sourcePosition != -1 && itemType == TYPE_IMG && itemCacah.size() > sourcePosition) {
                    source = itemCacah.get(sourcePosition).itemView;
                    movePosition = sourcePosition;
                    targetPosition = sourcePosition;
                    handler.postDelayed(runnable, 150);
                    if (itemCacah.get(sourcePosition) instanceof PhotoItemInterface) {
                        ((PhotoItemInterface) itemCacah.get(sourcePosition)).itemSelected(sourcePosition);
                    }
                }
                // Outside edit mode this returns false, and under Android's touch dispatch this
                // view then gets no further events of the gesture.
                return canEdit;
            case MotionEvent.ACTION_MOVE: // 当处于编辑状态下且类型为图片数据
                if (itemCacah.size() > 0 && canEdit && itemType == TYPE_IMG) {
                    move((int) event.getX(), (int) event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag that got going animates the item from its last position (l, t) into the
                // slot it now occupies and restores full scale. Otherwise the release is treated
                // as a click on the slot under the original down point and reported through
                // ItemCallback.onClick.
                if (canEdit && touchStatus == STATUS_MOVE) {
                    moveFinish(source, movePosition, l, t);
                    ViewCompat.animate(source).scaleY(1.0f).scaleX(1.0f).setDuration(150).start();
                } else {
                    if (adapter != null) {
                        if (calculatePosition(x, y) != -1 && itemCacah.size() > calculatePosition(x, y)) {
                            ((ItemCallback) adapter).onClick(source, calculatePosition(x, y));
                        }
                    }
                }
                // Clears the selection state set on ACTION_DOWN for whichever slot the item ended
                // in.
                if (movePosition >= 0 && itemCacah.get (movePosition) instanceof PhotoItemInterface) {
                    ((PhotoItemInterface)itemCacah.get(movePosition)).itemClear(movePosition);
                }
                touchStatus = STATUS_UP;
                scaleLenght = 0;
                break;
        }
        return true;
    }

    /**
     * Example: down at (100,100) px and a move to (130,105) gives dx=30, which exceeds the 20px
     * threshold, so the view's corner becomes its source slot's corner plus (30,5).
     */
    private void move(int moveX, int moveY) {
        if (moveX < 0) moveX = 0;
        if (moveY < 0) moveY = 0;
        if (moveX > width) moveX = width;
        if (moveY > height) moveY = height;
        dx = moveX - x;
        dy = moveY - y;
        if (Math.abs(dx) > 20 || Math.abs(dy) > 20) touchStatus = STATUS_MOVE;
        targetPosition = calculatePosition(moveX, moveY);
        if (targetPosition != -1 && source != null && touchStatus == STATUS_MOVE) {
            l = mOffsetX.get(sourcePosition) + dx;
            t = mOffsetY.get(sourcePosition) + dy;
            if (scaleLenght == 0) {
                scaleLenght = sourcePosition == 0 ? bLenght : sLenght;
            }
            r = l + scaleLenght;
            b = t + scaleLenght;
            source.layout(l, t, r, b);
            // A swap happens only when the finger enters a different image slot. movePosition then
            // follows the finger, so hovering over the same slot again does nothing.
            if (movePosition != targetPosition && getItemType(targetPosition) == TYPE_IMG)
                change(targetPosition);
        }
    }

    /**
     * 触发后移动动画
     *
     * @param targetPosition
     */
    private void change(int targetPosition) {
        // Animates the item in the hovered slot into the dragged item's current slot, swaps their
        // holders and tags, and reports the swap with TYPE_SLIDE. The dragged view is not re-laid
        // here; it keeps following the finger. When called from move, the parameter and the field
        // targetPosition hold the same value.
        if (targetPosition != -1) {
            target = itemCacah.get(targetPosition).itemView;
            ((PhotoItemInterface)itemCacah.get(targetPosition)).itemClear(movePosition);
            if (targetPosition == 4 && itemCacah.get(movePosition) instanceof PhotoItemInterface) {
                ((PhotoItemInterface)itemCacah.get(targetPosition)).itemSelected(4);
            }
            int tx = mOffsetX.get(this.targetPosition);
            int ty = mOffsetY.get(this.targetPosition);
            int dx = mOffsetX.get(movePosition) - tx;
            int dy = mOffsetY.get(movePosition) - ty;
            animotion(target, tx, ty, dx, dy);
            Collections.swap(itemCacah, movePosition, this.targetPosition);
            if (adapter != null) {
                ((ItemCallback) adapter).move(TYPE_SLIDE, movePosition, this.targetPosition);
            }
            source.setTag(this.targetPosition);
            target.setTag(movePosition);
            // Updated last because animotion has already captured the old movePosition as the slot
            // the target is entering.
            this.movePosition = this.targetPosition;
        }
    }

    /**
     * 触发 move 时移动动画 实时重新测量
     * @param tx
     * @param ty
     * @param dx
     * @param dy
     */
    private void animotion(final View target, int tx, int ty, int dx, int dy) {
        // Slot the target view is moving into, read before change advances movePosition.
        final int changePosition = movePosition;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            float fraction = 0;
            int l = 0;
            int t = 0;
            int r = 0;
            int b = 0;
            int changLenght = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = animation.getAnimatedFraction();
                l = tx + (int) (dx * fraction);
                t = ty + (int) (dy * fraction);
                // Over 200ms the side moves between small and large when slot 0 is left or
                // entered, and stays small otherwise. Example with 1dp = 1px: leaving slot 0 at
                // fraction 0.5 gives 172 - (int)(89*0.5) = 128, and entering slot 0 gives 83 + 44
                // = 127.
                if (sourcePosition == 0 && PhotosView.this.targetPosition == 0) {
                    changLenght = bLenght - (int) ((bLenght - sLenght) * fraction);
                } else if (sourcePosition == 0) {
                    changLenght = sLenght + (int) ((bLenght - sLenght) * fraction);
                    if (changePosition != 0) {
                        changLenght = sLenght;
                    }
                } else if (PhotosView.this.targetPosition == 0) {
                    changLenght = bLenght - (int) ((bLenght - sLenght) * fraction);
                } else {
                    changLenght = sLenght;
                    if (changePosition == 0) {
                        changLenght = sLenght + (int) ((bLenght - sLenght) * fraction);
                    }
                }
                r = l + changLenght;
                b = t + changLenght;

                // Re-measured on every frame so the child's content is sized to the new side
                // before it is laid out.
                measureItem(target, changLenght);
                target.layout(l, t, r, b);
            }
        });
        animator.start();
    }

    /**
     * 松开后的移动动画
     *
     * @param source
     * @param targetPosition
     * @param x
     * @param y
     */
    private void moveFinish(final View source, final int targetPosition, final int x, final int y) {
        // Animates a view over 200ms from (x, y) to the cached corner of targetPosition, growing
        // from small to large when the destination is slot 0 and staying small otherwise. Example:
        // from (300,120) to a corner at (182,95), dx=-118 and dy=-25, so at fraction 0.5 the view
        // is at (241,108).
        int tx = mOffsetX.get(targetPosition);
        int ty = mOffsetY.get(targetPosition);
        final int dx = tx - x;
        final int dy = ty - y;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            float fraction = 0;
            int l = 0;
            int t = 0;
            int r = 0;
            int b = 0;
            int changLenght = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = animation.getAnimatedFraction();
                l = x + (int) (dx * fraction);
                t = y + (int) (dy * fraction);
                changLenght = targetPosition == 0 ?
                        sLenght + (int) ((bLenght - sLenght) * fraction) : sLenght;
                r = l + changLenght;
                b = t + changLenght;
                measureItem(source, changLenght);
                source.layout(l, t, r, b);
            }
        });
        animator.start();
    }

    /**
     * Affects only later touches and later insertions; children inserted before keep the clickable
     * state set in insertView.
     */
    public void canEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * Returns the highest slot whose top-left corner lies at or above and left of the point, or -1
     * if the point is above or left of slot 0. The checks run from 0 to 4 and the last match wins:
     * for (200,100) dp, slots 0, 1 and 3 match, so 3 is returned. There is no right or bottom
     * bound, so a point in a gap resolves to a neighbouring slot.
     */
    private int calculatePosition(int x, int y) {
        int position = -1;
        if (x >= mOffsetX.get(0) && y >= mOffsetY.get(0)) {
            position = 0;
        }
        if (x >= mOffsetX.get(1) && y >= mOffsetY.get(1)) {
            position = 1;
        }

        if (x >= mOffsetX.get(2) && y >= mOffsetY.get(2)) {
            position = 2;
        }

        if (x >= mOffsetX.get(3) && y >= mOffsetY.get(3)) {
            position = 3;
        }

        if (x >= mOffsetX.get(4) && y >= mOffsetY.get(4)) {
            position = 4;
        }
        return position;
    }

    private void measureItem(View itemView, int lenght) {
        // Forces the child to an exact square of the given side.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(lenght, MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(lenght, MeasureSpec.EXACTLY);
        itemView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getItemType(int position) {
        // Returns 0 when no adapter is set, which matches neither TYPE_ADD nor TYPE_IMG, so move
        // makes no swap.
        return adapter == null ? 0 : adapter.getItemViewType(position);
    }

    /**
     * 动态插入
     *
     * @param position
     */
    private void insertItem(int position) {
        // An insertion replaces the view already in the slot instead of shifting later items. The
        // old view and holder are dropped, and a fresh holder is placed at the slot's cached
        // corner, so a holder must already be cached at position.
        removeView(itemCacah.get(position).itemView);
        itemCacah.remove(position);
        insertView(position);
    }

    /**
     * 动态移除
     *
     * @param position
     */
    private void removeItem(int position) {
        // Drops the view at position and animates every later slot up to 4 back by one slot, then
        // refills slot 4 with a new holder bound to adapter position 4. It reads itemCacah up to
        // index 4, so all five slots must be filled.
        View removeView = itemCacah.get(position).itemView;
        removeView(removeView);
        for (int i = position + 1; i < 5; i++) {
            if (adapter != null) {
                l = mOffsetX.get(i);
                t = mOffsetY.get(i);
                View item = itemCacah.get(i).itemView;
                moveFinish(item, i - 1, l, t);
                if (i == 4 && itemCacah.get(i) instanceof PhotoItemHolder) {
                    ((PhotoItemHolder)itemCacah.get(i)).itemSelected(i);
                }
            }
        }
        // Removed before insertView(4) so that the new holder is added as the fifth entry.
        itemCacah.remove(position);
        insertView(4);
    }

    /**
     * 当前位置移动到目标位置
     *
     * @param fromPosition
     * @param toPosition
     */
    private void moveItem(int fromPosition, int toPosition) {
        // Equal positions are ignored; otherwise the direction decides which neighbours shift.
        if (fromPosition == toPosition) return;
        if (fromPosition < toPosition) {
            moveLeft(fromPosition, toPosition);
        } else {
            moveRight(fromPosition, toPosition);
        }
    }

    /**
     * 动态左移  动态变化其余view坐标
     *
     * @param fromPosition
     * @param toPosition
     */
    private void moveLeft(int fromPosition, int toPosition) {
        // Moves one item forward to toPosition, shifts each item between them back one slot, then
        // applies the same reorder to itemCacah and the adapter. Example: from 1 to 3, item 1
        // animates to slot 3 while items 2 and 3 move to slots 1 and 2.
        BaseItemHolder itemHolder = itemCacah.get(fromPosition);
        l = mOffsetX.get(fromPosition);
        t = mOffsetY.get(fromPosition);

        moveFinish(itemHolder.itemView, toPosition, l, t);
        for (int i = fromPosition + 1; i <= toPosition; i++) {
            l = mOffsetX.get(i);
            t = mOffsetY.get(i);
            View item = itemCacah.get(i).itemView;
            moveFinish(item, i - 1, l, t);
        }
        itemCacah.remove(fromPosition);
        itemCacah.add(toPosition, itemHolder);
        if (adapter != null) {
            ((ItemCallback) adapter).move(TYPE_MOVE, fromPosition, toPosition);
        }
    }

    /**
     * 动态右移
     *
     * @param fromPosition
     * @param toPosition
     */
    private void moveRight(int fromPosition, int toPosition) {
        // Works like moveLeft for a move toward the front: from 3 to 0, item 3 grows into slot 0
        // while items 0, 1 and 2 animate to slots 1, 2 and 3 at small size.
        BaseItemHolder itemHolder = itemCacah.get(fromPosition);
        l = mOffsetX.get(fromPosition);
        t = mOffsetY.get(fromPosition);

        moveFinish(itemHolder.itemView, toPosition, l, t);
        for (int i = toPosition; i < fromPosition; i++) {
            l = mOffsetX.get(i);
            t = mOffsetY.get(i);
            View item = itemCacah.get(i).itemView;
            moveFinish(item, i + 1, l, t);
        }
        itemCacah.remove(fromPosition);
        itemCacah.add(toPosition, itemHolder);
        if (adapter != null) {
            ((ItemCallback)adapter).move(TYPE_MOVE, fromPosition, toPosition);
        }
    }

    /**
     * 动态调用外部数据调整相应布局界面
     *
     * @param position
     */
    private void changeItem(int position) {
        // Rebinds the cached holder in place without recreating or moving views; does nothing
        // before the first fill.
        if (adapter != null && itemCacah.size() > 0) {
            adapter.onBindViewHolder(itemCacah.get(position), position);
        }
    }
}
