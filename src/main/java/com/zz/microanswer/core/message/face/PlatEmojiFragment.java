/*
 * Shows one page of a face category as a four-column grid of up to eight entries read through
 * EmojiDBHelper. The page number, category id and count come from the fragment arguments. For the
 * saved-face category it also registers on EventBus, so insert() can add or drop entries as they
 * change. onDestroy unregisters it.
 */
package com.zz.microanswer.core.message.face;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlatEmojiFragment extends BaseFragment {
    @BindView(R.id.plat_recycler_view)
    RecyclerView platRecyclerView;
    /**
     * Both stay -1 when the fragment has no arguments.
     */
    private int                 index          = -1;
    private String              parentId;
    private PlatFaceAdapter     platFaceAdapter;
    private int                 parentCount    = -1;

    public PlatEmojiFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.fragment_plat_face, null);
        ButterKnife.bind(this, parent);
        init();
        return parent;
    }

    private void init() {
        ArrayList<EmojiBean> emojiBeens = null;
        if (getArguments() != null) {
            index = getArguments().getInt("index");
            parentId = getArguments().getString("parentId");
            parentCount = getArguments().getInt("count");

            //说明是显示我的收藏的表情。
            if (parentId.equals(EmojiDataHelper.ID_DEAFULT_USER_EMOJI)) {
                // The third argument is built as an offset and a count. Page 0 asks for only 7
                // entries because the adapter puts the add tile in the first cell.
                if (index == 0) {
                    emojiBeens = EmojiDBHelper.getInstance().queryChild(parentId, 3, "7");
                } else {
                    // Later pages start one entry earlier to make up for the tile. For example,
                    // page 1 gives "7 ,8", covering entries 7 to 14.
                    emojiBeens = EmojiDBHelper.getInstance().queryChild(parentId, 3, (index * 8 - 1) + " ,8");
                }
                // The guard keeps a recreated view from registering the same fragment twice, which
                // EventBus rejects.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            } else {
                // Categories without the tile use plain pages of eight, e.g. page 2 gives "16 ,8".
                emojiBeens = EmojiDBHelper.getInstance().queryChild(parentId, 3, (index * 8) + " ,8");
            }
        }
        platRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        platFaceAdapter = new PlatFaceAdapter(index, parentId);
        platRecyclerView.setAdapter(platFaceAdapter);
        platFaceAdapter.setData(emojiBeens);
    }

    @Subscribe
    public void insert(EmojiBean emojiBean) {
        // Events for other categories, or for a type other than 3, are ignored, so each page
        // reacts only to its own category.
        if (emojiBean.getParentId().equals(parentId) && emojiBean.getType() == 3) {
            switch (emojiBean.eventStatus) {
                case 260:
                    // getItemCount includes the add tile on page 0, so that page accepts a new
                    // face only while it holds at most 6. Later pages stop at 8.
                    if (platFaceAdapter.getItemCount() < 8) {
                        platFaceAdapter.insert(emojiBean);
                    }
                    break;
                case 261:
                    // Removal matches by id inside the adapter, so an event for a face not on this
                    // page changes nothing.
                    platFaceAdapter.remove(emojiBean);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
