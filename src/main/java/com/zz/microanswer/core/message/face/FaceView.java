/*
 * Chat input panel that switches between an extras area (photo, camera, location) and an emoji
 * area made of a ViewPager of face pages, a row of page dots and the tab strip driven by
 * FaceRecyclerViewAdapter. setFragmentManager has to be called first: it loads the groups from
 * EmojiDBHelper, parses and orders them, and fills the pager. The pager is one flat run of pages
 * where each group in emojis takes getCount() consecutive pages in list order; curIndex,
 * pagerIndex, pageCount and lastPositon turn a flat position into a group and a page inside it for
 * the dots and tab selection. EmojiBean events, dispatched on eventStatus, drive downloads, group
 * switches, user-emoji page changes, deletions and resyncs.
 */
package com.zz.microanswer.core.message.face;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.message.ChatFaceManager;
import com.zz.microanswer.core.message.ChatViewPagerAdapter;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NotifyUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.zz.microanswer.http.NetworkConfig;

public class FaceView extends RelativeLayout implements NetResultCallback {


    private ViewPager mFacePager;
    private LinearLayout mPointView;
    private RelativeLayout mOtherView;
    private FragmentManager mFragmentManager;
    /**
     * Receives the ITEM_* codes; button taps are dropped while it is null.
     */
    private OnOtherListener mItemListener;

    private ImageView editBut;//编辑按钮

    private ChatViewPagerAdapter adapter;

    private RecyclerView mRecyclerView;
    private FaceRecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * Group waiting for the server's delete reply; onResult removes it on success and then clears
     * this field.
     */
    private EmojiBean mDeleteItemBean;

    /**
     * Shared by reference with mRecyclerViewAdapter, so index i here is also row i in the strip;
     * clickParentEmoji and selectParentItem get pager offsets by summing getCount() in this order.
     */
    private ArrayList<EmojiBean> emojis;

    //当前表情分组内的页索引
    private int curIndex = 0;
    //当前显示的pager所在列表的索引
    private int pagerIndex = 0;
    //当前显示的这一组pager总数
    private int pageCount = 0;
    //标记上一次滚动到的pager位置
    private int lastPositon = 0;
    //小圆点
    private View lastView = null;
    //标记小圆点数量
    private int pointCount = 0;


    public FaceView(Context context) {
        super(context);
        init(context);
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the panel and wires its buttons; the pager stays empty until setFragmentManager
     * runs initViewPager.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_input_face, null);
        addView(view);

        mFacePager = (ViewPager) view.findViewById(R.id.face_view_pager);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.face_recycler_view);
        mOtherView = (RelativeLayout) view.findViewById(R.id.chat_detail_send_msg_add);
        mPointView = (LinearLayout) view.findViewById(R.id.face_point);

        view.findViewById(R.id.face_edit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入自己的表情编辑
                Intent intent = new Intent(v.getContext(), MyEmojiActivity.class);
                v.getContext().startActivity(intent);
            }
        });

        view.findViewById(R.id.send_msg_photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.onItem(OnOtherListener.ITEM_PHOTO);
                }
            }
        });

        view.findViewById(R.id.send_msg_camera).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.onItem(OnOtherListener.ITEM_CAMERA);
                }
            }
        });

        view.findViewById(R.id.send_msg_location).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.onItem(OnOtherListener.ITEM_LOCATION);
                }
            }
        });
    }

    private void initViewPager() {
        // Must come first: it loads and orders emojis, which the group insertion below reads.
        initRecyclerView();
        ChatFaceManager.getInstance().initFace(MaApplication.getGloablContext());
        //拿到文件夹下的所有表情fragment
        ArrayList<BaseFragment> fragments = ChatFaceManager.getInstance().getChatFaceFragments();
        //拼接默认+自己+平台
        if (ChatFaceManager.getInstance().getPaths().length != 0) {
            adapter = new ChatViewPagerAdapter(mFragmentManager, fragments);
            mFacePager.setAdapter(adapter);
        }
        //下载了的平台表情添加到vp中
        // adapter is created only when getPaths() is non-empty, so without it no group is added.
        if (adapter != null && emojis != null && emojis.size() > 1) {
            //默认表情分组至少6页
            if (emojis.get(0).getCount() < 6) {
                emojis.get(0).setCount(6);
                EmojiDBHelper.getInstance().update(emojis.get(0));
            }
            // Adds pages for each downloaded group in list order, skipping the default group.
            for (EmojiBean bean : emojis) {
                if (bean.getDownload() == 1) {
                    if (!bean.getParentId().equals(EmojiDataHelper.ID_DEAFULT_EMOJI)) {
                        adapter.insertPlatFragments(bean.getCount(), bean.getParentId());
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

        // Dots for the first group are drawn here because onPageSelected only fires on later page
        // changes.
        pageCount = emojis.get(0).getCount();
        curIndex = 0;
        //初始化的时候画点
        addPointView(pageCount, curIndex);

        mFacePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (lastView != null) {
                    lastView.setBackgroundResource(R.drawable.bg_face_point);
                }

                //向右滑动
                if (position > lastPositon) {
                    //滚到下一页
                    curIndex++;
                    if (curIndex > pageCount - 1) {
                        //执行滚到一个表情的下一页（会刷新小圆点的显示）
                        next(++pagerIndex);
                    }
                } else if (position < lastPositon) {
                    //滚到上一页
                    curIndex--;
                    if (curIndex < 0) {
                        //执行滚到一个表情的上一页
                        last(--pagerIndex);
                    }
                }
                //当当前pager为自己的表情时特殊处理，判断是否有自定义表情决定是否显示小圆点
                if (position == 6) {
                    // Same check as in updateFace for pager position 6.
                    if (EmojiDBHelper.getInstance().queryChildCount(EmojiDataHelper.ID_DEAFULT_USER_EMOJI, 3) == 0) {
                        //未设置自己的表情时需隐藏小圆点
                        mPointView.setVisibility(View.GONE);
                    } else {
                        mPointView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mPointView.setVisibility(View.VISIBLE);
                }

                // Skips highlighting when curIndex is out of range, as after last ignored a
                // negative index.
                if (curIndex >= 0 && curIndex < pageCount) {
                    lastView = mPointView.getChildAt(curIndex);
                    if (lastView != null)
                        lastView.setBackgroundResource(R.drawable.shape_gray_circle);
                }

                // Kept so the next selection can tell the swipe direction.
                lastPositon = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 滚到下一个表情显示
     *
     * @param index
     */
    private void next(int index) {
        if (index >= 0) {
            // Redraws the dots for the new group with its first dot lit, and moves the strip
            // selection with it.
            pageCount = emojis.get(index).getCount();
            addPointView(pageCount, 0);
            curIndex = 0;

            //更新recyclerview选中item
            mRecyclerViewAdapter.select(index);
        }
    }

    /**
     * 滚到上一个表情显示
     *
     * @param index
     */
    private void last(int index) {
        // A negative index, reached by stepping back from the first group, changes nothing.
        if (index >= 0) {
            pageCount = emojis.get(index).getCount();
            // Entering a group from its right lands on its last page, so the last dot is lit.
            addPointView(pageCount, pageCount - 1);
            curIndex = pageCount - 1;

            //更新recyclerview选中item
            mRecyclerViewAdapter.select(index);
        }
    }

    private void initRecyclerView() {
        mRecyclerViewAdapter = new FaceRecyclerViewAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The query must return at least one group, since index 0 is used without a check.
        emojis = EmojiDBHelper.getInstance().query(1);
        //需要回显默认选中状态
        emojis.get(0).eventStatus = 259;
        //检测已下载未解析的表情分组并解析
        for (EmojiBean bean : emojis) {
            // Flag 0 marks a package present but not yet parsed; a successful parse sets the page
            // count at 8 faces per page (20 faces give ceil(2.5) = 3) and the flag to 1.
            if (bean.getDownload() == 0) {
                int count = ChatFaceManager.getInstance().parserEmoji(bean);
                if (count > 0) {
                    //表情包解析成功
                    bean.setCount((int) Math.ceil(count / 8f));
                    bean.setDownload(1);
                    EmojiDBHelper.getInstance().update(bean);
                }
            } else if (bean.getDownload() == 1) {
                //已下载表情包未解析的情况
                if (bean.getCount() <= 0) {
                    // Fills in a missing page count the same way; a parse result of 0 leaves it 0.
                    bean.setCount((int) Math.ceil(ChatFaceManager.getInstance().parserEmoji(bean) / 8f));
                    EmojiDBHelper.getInstance().update(bean);
                }
            }
        }
        //默认表情置换到首位，自己的表情置换到第二位
        for (int i = 0; i < emojis.size(); i++) {
            if (emojis.get(i).getParentId().equals(EmojiDataHelper.ID_DEAFULT_EMOJI)) {
                if (i != 0) {
                    Collections.swap(emojis, i, 0);
                }
            }
            if (emojis.get(i).getParentId().equals(EmojiDataHelper.ID_DEAFULT_USER_EMOJI)) {
                if (i != 1) {
                    Collections.swap(emojis, i, 1);
                }
            }
        }
        // From index 2 on, groups without a link are dropped; i is stepped back so the item
        // shifted into slot i is checked too.
        for (int i = 2; i < emojis.size(); i++) {
            if (TextUtils.isEmpty(emojis.get(i).getLink())) {
                emojis.remove(i);
                i--;
            }
        }
        // The adapter keeps this same list, so later changes made by either class are seen by
        // both.
        mRecyclerViewAdapter.setData(emojis);
        // Selects the first group, the default one after the reorder above.
        mRecyclerViewAdapter.select(0);
    }


    /**
     * Fills the panel; it has to run before any event or method that uses adapter, emojis or
     * mRecyclerViewAdapter.
     */
    public void setFragmentManager(FragmentManager manager) {
        mFragmentManager = manager;
        initViewPager();
    }

    /**
     * Rebuilds the row with count dots, lighting the one at position and storing it in lastView; a
     * position outside 0..count-1 lights none.
     */
    private void addPointView(int count, int position) {
        mPointView.removeAllViews();
        for (int i = 0; i < count; i++) {
            View pointView = new View(getContext());
            if (i == position) {
                pointView.setBackgroundResource(R.drawable.shape_gray_circle);
                lastView = pointView;
            } else {
                pointView.setBackgroundResource(R.drawable.bg_face_point);
            }
            mPointView.addView(pointView);
            // The layout params exist only after addView, which supplies LinearLayout params, so
            // sizing has to follow it.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pointView.getLayoutParams();
            params.width = DipToPixelsUtils.dipToPixels(getContext(), 8);
            params.height = DipToPixelsUtils.dipToPixels(getContext(), 8);
            params.leftMargin = DipToPixelsUtils.dipToPixels(getContext(), 4);
            params.rightMargin = DipToPixelsUtils.dipToPixels(getContext(), 4);
            pointView.setLayoutParams(params);
        }
    }

    /**
     * Runs on the main thread; eventStatus picks the handler, and other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void faceParentClick(final EmojiBean bean) {
        switch (bean.eventStatus) {
            case 257:
                doSomethingAfterDownloadFinish(bean);
                break;
            case 258:
                clickParentEmoji(bean);
                break;
            case 262:
                addUserEmojiPager(bean);
                break;
            case 263:
                mDeleteItemBean = bean;
                // The group is removed only once the server's reply reaches onResult.
                UserManager.deleteEmojiData(this, 1, bean.getParentId());
                break;
            case 264:
                updateFace(bean);
                break;
            case 265:
                parseFromHelperData(bean);
                break;
            default:
                break;
        }
    }

    /**
     * 点击了表情父item
     *
     * @param bean
     */
    private void clickParentEmoji(EmojiBean bean) {
        // Finds the clicked group by faceId and sums the page counts of the groups before it to
        // get its first pager position. Example: counts [6,2,3] and a click on the third group
        // give index 8.
        int index = 0;
        int pagePosition = 0;
        for (int i = 0; i < emojis.size(); i++) {
            if (emojis.get(i).getFaceId().equals(bean.getFaceId())) {
                pageCount = emojis.get(i).getCount();
                //移动前没有刷新点的情况，移动后需手动改小点
                if (pagerIndex == i) {
                    changePoint(0);
                }
                pagePosition = i;
                //其余情况翻pager后会自动刷新点
                break;
            } else {
                index += emojis.get(i).getCount();
            }
        }
        // Set before setCurrentItem so the resulting onPageSelected sees no position change and
        // leaves curIndex alone.
        lastPositon = index;
        mFacePager.setCurrentItem(index, true);
        //这个地方手动刷新点的显示
        if (pagePosition > pagerIndex) {
            //执行滚到一个表情的下一页（会刷新小圆点的显示）
            next(pagePosition);
        } else {
            //执行滚到一个表情的上一页
            last(pagePosition);
            // last lights the final dot, but the pager shows the group's first page, so dot 0 is
            // lit again.
            changePoint(0);
        }
        // Pins the state to the group's first page whatever next or last set.
        curIndex = 0;
        pagerIndex = pagePosition;
    }


    /**
     * 下载完成后解析表情包并添加到pager
     *
     * @param bean
     */
    private void doSomethingAfterDownloadFinish(final EmojiBean bean) {
        //解析表情包
        int count = ChatFaceManager.getInstance().parserEmoji(bean);
        // Eight faces per page: 17 faces give 3 pages.
        bean.setCount((int) Math.ceil(count / 8f));
        // changeItem moves the group into the downloaded part of the strip and returns its row,
        // used here as the current group index.
        pagerIndex = mRecyclerViewAdapter.changeItem(bean);
        adapter.insertPlatFragments(bean.getCount(), bean.getParentId());
        adapter.notifyDataSetChanged();
        pageCount = bean.getCount();
        curIndex = 0;
        // The new group's pages are taken to sit at the end of the pager: with 20 pages in all and
        // 3 new ones, the target is 17, stored in lastPositon so the scroll does not step
        // curIndex.
        lastPositon = adapter.getCount() - bean.getCount();
        addPointView(bean.getCount(), 0);
        // The scroll runs 300 ms later on a Handler bound to the calling thread's looper, after
        // notifyDataSetChanged has been posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFacePager.setCurrentItem(adapter.getCount() - bean.getCount(), true);
            }
        }, 300);
    }

    /**
     * 增加自定义表情分页
     *
     * @param bean
     */
    private void addUserEmojiPager(EmojiBean bean) {
        // Index 1 holds the user's own group after the reorder in initRecyclerView; this adds one
        // page to it, saves the count and jumps to the new last page.
        final EmojiBean parentBean = emojis.get(1);
        pageCount = parentBean.getCount();
        pageCount++;
        parentBean.setCount(pageCount);
        curIndex = pageCount - 1;
        pagerIndex = 1;
        mRecyclerViewAdapter.select(1);
        // The returned pager index is also written to lastPositon so the jump does not step
        // curIndex.
        final int index = adapter.addUserEmojiPage(pageCount, bean.getParentId());
        lastPositon = index;
        addPointView(pageCount, pageCount - 1);

        adapter.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFacePager.setCurrentItem(index);
            }
        }, 200);
        //此时必须显示出小圆点
        if (mPointView.getVisibility() == GONE) {
            mPointView.setVisibility(VISIBLE);
        }
        EmojiDBHelper.getInstance().update(parentBean);
    }

    /**
     * 主动更新小点的选中状态
     *
     * @param index
     */
    private void changePoint(int index) {
        // A missing child at index leaves no dot lit.
        if (lastView != null) {
            lastView.setBackgroundResource(R.drawable.bg_face_point);
        }
        lastView = mPointView.getChildAt(index);
        if (lastView != null) {
            lastView.setBackgroundResource(R.drawable.shape_gray_circle);
        }
    }

    /**
     * 移除父item
     *
     * @param bean
     */
    private void removeParent(EmojiBean bean) {
        //更新vp
        adapter.remove(bean.getParentId());
        // Called after the server confirms a deletion: the group's pages are gone, its tab moves
        // to the not-downloaded end and its stored children are deleted.
        adapter.notifyDataSetChanged();
        mRecyclerViewAdapter.changeToNotDownload(bean);
        //db更新
        EmojiDBHelper.getInstance().deleteChildById(bean.getParentId());
        //点的更新
        pageCount = emojis.get(0).getCount();
        curIndex = 0;
        addPointView(pageCount, 0);
        lastPositon = 0;
        pagerIndex = 0;
        mFacePager.setCurrentItem(0);
        mRecyclerViewAdapter.select(0);
    }

    /**
     * 根据表情分组的下载状态同步recyclerview
     *
     * @param bean
     */
    private void parseFromHelperData(EmojiBean bean) {
        // Brings the strip in line with a bean's download flag: 1 moves the matching group into
        // the downloaded part, -1 sends it to the end, other values do nothing; pager pages are
        // not touched.
        for (EmojiBean emojiBean : emojis) {
            if (bean.getParentId().equals(emojiBean.getParentId())) {
                if (bean.getDownload() == 1) {
                    mRecyclerViewAdapter.changeItem(emojiBean);
                } else if (bean.getDownload() == -1) {
                    mRecyclerViewAdapter.changeToNotDownload(emojiBean);
                }
            }
        }

    }

    /**
     * 功能区域
     */
    public void otherView() {
        //无论是显示其它还是表情，先显示自己再说
        if (mOtherView.getVisibility() == GONE) {
            // Opening the extras area shows the panel and hides the emoji parts; closing it hides
            // the whole panel.
            if (getVisibility() == GONE) {
                setVisibility(View.VISIBLE);
            }
            mOtherView.setVisibility(VISIBLE);
            mFacePager.setVisibility(GONE);
            mRecyclerView.setVisibility(GONE);
        } else {
            mOtherView.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    /**
     * 表情区域
     */
    public void faceView() {
        // Opening the emoji area shows the panel and hides the extras; closing it hides the whole
        // panel.
        if (mFacePager.getVisibility() == GONE) {
            if (getVisibility() == GONE) {
                setVisibility(View.VISIBLE);
            }
            mFacePager.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(VISIBLE);
            mOtherView.setVisibility(GONE);
        } else {
            mFacePager.setVisibility(GONE);
            mRecyclerView.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    private void updateFace(EmojiBean bean) {
        if (emojis == null || emojis.size() == 0) {
            return;
        }
        // Index 1 is the user's own group after the reorder in initRecyclerView.
        final EmojiBean parent = emojis.get(1);
        int firstCount = parent.getCount();
        int userCount = EmojiDBHelper.getInstance().queryChildCount(EmojiDataHelper.ID_DEAFULT_USER_EMOJI, 3);
        // One slot more than the stored faces, 8 per page: 15 faces give ceil(16/8) = 2 pages, 16
        // give 3, and 0 give 1.
        int pagerCount = (int) Math.ceil((userCount + 1) / 8f);
        pagerCount = pagerCount == 0 ? 1 : pagerCount;
        // Same check as in onPageSelected for pager position 6.
        if (mFacePager.getCurrentItem() == 6) {
            if (userCount == 0) {
                //未设置自己的表情的情况下需隐藏小圆点
                mPointView.setVisibility(GONE);
            }
        }
        parent.setCount(pagerCount);
        EmojiDBHelper.getInstance().update(parent);
        // A changed count changes the page set, so both branches rebuild pages and, 150 ms later,
        // jump to the user group through clickParentEmoji; an equal count only refreshes the
        // pages.
        if (firstCount < pagerCount) {
            adapter.addUserEmojiPage(pagerCount, bean.getParentId());
            adapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickParentEmoji(parent);
                }
            }, 150);
            //选中自己的表情parent
            mRecyclerViewAdapter.select(1);
        } else if (firstCount > pagerCount) {
            adapter.removeUserPager(pagerCount, parent.getParentId());
            adapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickParentEmoji(parent);
                }
            }, 150);
            //选中自己的表情parent
            mRecyclerViewAdapter.select(1);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the three areas but, unlike the toggles, leaves the panel itself visible.
     */
    public void hide() {
        mOtherView.setVisibility(GONE);
        mFacePager.setVisibility(GONE);
        mRecyclerView.setVisibility(GONE);
    }

    @Override
    public void onResult(ResultBean result) {
        // A non-zero result code counts as failure: the server message goes to a toast and a
        // failure notification.
        if (result.getResultCode() != 0) {
            CustomToast.makeText(getContext(), result.getMessage(), 0).show();
            NotifyUtils.getInstance().showFailNotify("错误");
            NotifyUtils.getInstance().setContent(result.getMessage());
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_EMOJI_DELETE:
                    Toast.makeText(getContext(), R.string.album_delete_successful, Toast.LENGTH_SHORT).show();
                    // Set by the 263 event; null means no delete is pending.
                    if (mDeleteItemBean != null) {
                        removeParent(mDeleteItemBean);
                        mDeleteItemBean = null;
                    }
                    NotifyUtils.getInstance().dismissDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {

    }

    public void setOnOtherListener(OnOtherListener itemListener) {
        this.mItemListener = itemListener;
    }

    private void selectItem(int position) {
        // pageCount becomes the total pages across all groups here, not one group's count;
        // position is not read.
        pageCount = adapter.getCount();
    }

    /**
     * Maps a flat pager position to its group by summing page counts: with counts [6,2,3],
     * position 7 gives 1 and position 8 gives 2; past the end or with no groups the result is 0.
     */
    private int selectParentItem(int pagePosition) {
        if (emojis != null && emojis.size() > 0) {
            int count = 0;
            for (int i = 0; i < emojis.size(); i++) {
                count += emojis.get(i).getCount();
                if (count > pagePosition) {
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * The ITEM_* code passed to onItem tells which extras button was tapped.
     */
    public interface OnOtherListener {
        static final int ITEM_PHOTO = 1;
        static final int ITEM_CAMERA = 2;
        static final int ITEM_LOCATION = 3;

        void onItem(int item);
    }

}
