/*
 * Backs the installed-pack list. Each row shows a pack's circular image and title with a delete
 * button, while the two built-in groups get fixed icons, fixed names and no delete button. A
 * delete tap removes the row from the list, posts the bean on EventBus with status 263 and opens a
 * progress dialog. This adapter does not touch the database.
 */
package com.zz.microanswer.core.message.face;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 我安装的表情列表
 */

public class MyFaceAdapter extends RecyclerView.Adapter<BaseItemHolder> {

    private ArrayList<EmojiBean> platEmojiBeen = new ArrayList<>();

    /**
     * Appends without clearing; MyEmojiActivity calls it once, right after creating the adapter.
     */
    public void setData(ArrayList<EmojiBean> list) {
        platEmojiBeen.addAll(list);
        notifyItemRangeInserted(0, list.size());
    }

    @Override
    public BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_my_face, parent, false);
        MyFaceItemHolder myFaceItemHolder = new MyFaceItemHolder(itemView);
        return myFaceItemHolder;
    }

    @Override
    public void onBindViewHolder(BaseItemHolder holder, int position) {
        // Positions outside the list bind nothing, so the row keeps whatever it showed before.
        if (platEmojiBeen.size() > 0 && position >= 0 && position < platEmojiBeen.size()) {
            ((MyFaceItemHolder) holder).editFaceDeleteBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than at bind time, so the right
                    // row is removed even after earlier rows were deleted and the rest shifted.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    EmojiBean bean = platEmojiBeen.get(pos);
                    platEmojiBeen.remove(bean);
                    notifyItemRemoved(holder.getAdapterPosition());

                    //通知删除表情
                    bean.eventStatus = 263;
                    // Status 263 is set on the removed bean just before it is posted.
                    EventBus.getDefault().post(bean);

                    NotifyUtils.getInstance().showProgressDialog(v.getContext());
                    NotifyUtils.getInstance().setContent("正在删除...");
                    NotifyUtils.getInstance().setTitle("删除");
                }
            });
            // Built-in groups are recognised by their parent id. Hiding their delete button is
            // what keeps them from being removed.
            if (platEmojiBeen.get(holder.getAdapterPosition()).getParentId().equals(EmojiDataHelper.ID_DEAFULT_USER_EMOJI)) {
                ((MyFaceItemHolder) holder).editFaceImg.setImageResource(R.mipmap.ic_face_user_add);
                ((MyFaceItemHolder) holder).editFaceDeleteBut.setVisibility(View.GONE);
                ((MyFaceItemHolder) holder).editFaceName.setText("我的收藏");
            } else if (platEmojiBeen.get(holder.getAdapterPosition()).getParentId().equals(EmojiDataHelper.ID_DEAFULT_EMOJI)) {
                ((MyFaceItemHolder) holder).editFaceImg.setImageResource(R.mipmap.ic_face_deafult);
                ((MyFaceItemHolder) holder).editFaceDeleteBut.setVisibility(View.GONE);
                ((MyFaceItemHolder) holder).editFaceName.setText("默认表情");
            } else {
                GlideUtils.loadCircleImage(holder.itemView.getContext(), platEmojiBeen.get(holder.getAdapterPosition()).getFirstImage(), ((MyFaceItemHolder) holder).editFaceImg);
                ((MyFaceItemHolder) holder).editFaceDeleteBut.setVisibility(View.VISIBLE);
                ((MyFaceItemHolder) holder).editFaceName.setText(platEmojiBeen.get(position).getTitle());
            }
        }
    }

    @Override
    public int getItemCount() {
        return platEmojiBeen.size();
    }
}
