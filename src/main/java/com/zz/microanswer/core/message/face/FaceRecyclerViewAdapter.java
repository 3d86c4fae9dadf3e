/*
 * Backs the horizontal strip of emoji-group tabs under the face pager: it holds the EmojiBean
 * groups, marks one as selected, and reorders items as packages become downloaded or not.
 * Selection lives both in mLastItemPosition and in each bean's eventStatus (259 selected, 0
 * cleared), so every reorder has to recompute that index. A tap either starts a package download
 * through EmojiDataHelper or posts the bean on the EventBus with eventStatus 257 or 258, which
 * FaceView's subscriber routes to its handlers. Order changes are saved through EmojiDBHelper with
 * each bean's new position.
 */
package com.zz.microanswer.core.message.face;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.recyclerview.BaseItemHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FaceRecyclerViewAdapter extends RecyclerView.Adapter<BaseItemHolder> implements NetResultCallback {

    /**
     * Held by reference: FaceView passes in its own emojis list, so both classes read and change
     * the same instance.
     */
    private ArrayList<EmojiBean> platEmojiBeen;
    /**
     * Index of the bean carrying eventStatus 259; select clears that bean first, so the index must
     * stay inside the list after every insert, move or remove.
     */
    private int mLastItemPosition = 0;

    public FaceRecyclerViewAdapter() {
    }

    /**
     * A null list is ignored; otherwise every item is announced as inserted from index 0.
     */
    public void setData(ArrayList<EmojiBean> da) {
        if (da != null) {
            platEmojiBeen = da;
            notifyItemRangeInserted(0, da.size());
        }
    }

    /**
     * Moves a newly usable group in front of the first item whose download flag is -1 or 0, marks
     * it 1, selects it and returns its new index. Example: flags [1,1,0,-1] with the bean at index
     * 3 give oldPosition 3 and newPosition 2, so the list becomes [1,1,bean,0]. The bean's own
     * flag is checked before it is set to 1.
     */
    public int changeItem(EmojiBean bean) {
        int oldPosition = 0;
        int newPosition = -1;

        for (int i = 0; i < platEmojiBeen.size(); i++) {
            if (bean.getParentId().equals(platEmojiBeen.get(i).getParentId())) {
                oldPosition = i;
            }
            if (newPosition == -1) {
                if (platEmojiBeen.get(i).getDownload() == -1 || platEmojiBeen.get(i).getDownload() == 0) {
                    //找到第一个未下载的表情,将新下载的表情插到其前面
                    newPosition = i;
                }
            }
        }
        bean.setDownload(1);
        // Captured before the move, because removing and reinserting shifts every item between the
        // two positions.
        EmojiBean selected = platEmojiBeen.get(mLastItemPosition);
        platEmojiBeen.remove(bean);
        platEmojiBeen.add(newPosition, bean);
        mLastItemPosition = platEmojiBeen.indexOf(selected);
        notifyItemMoved(oldPosition, newPosition);
        select(newPosition);

        // Rewrites each bean's position to its list index and saves it, so the stored order
        // matches the strip.
        for (int i = 0; i < platEmojiBeen.size(); i++) {
            platEmojiBeen.get(i).setPosition(i);
            EmojiDBHelper.getInstance().update(platEmojiBeen.get(i));
        }
        return newPosition;
    }

    /**
     * position must be a valid index; both the old and new rows are redrawn.
     */
    public void select(int position) {
        platEmojiBeen.get(mLastItemPosition).eventStatus = 0;
        notifyItemChanged(mLastItemPosition);
        platEmojiBeen.get(position).eventStatus = 259;
        notifyItemChanged(position);
        mLastItemPosition = position;
    }

    public void remove(EmojiBean bean) {
        for (int i = 0; i < platEmojiBeen.size(); i++) {
            if (platEmojiBeen.get(i).getParentId().equals(bean.getParentId())) {
                platEmojiBeen.remove(i);
                // An earlier removal shifts the selected bean down by one; removing the selected
                // bean itself moves the index to the item before it, except at 0.
                if (mLastItemPosition > i || (mLastItemPosition == i && i > 0)) {
                    mLastItemPosition--;
                }
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Sets the flag to -1, saves it and moves the group to the end; only the first match is
     * handled. removeParent reselects index 0 afterwards.
     */
    public void changeToNotDownload(EmojiBean bean) {
        for (int i = 0; i < platEmojiBeen.size(); i++) {
            if (platEmojiBeen.get(i).getParentId().equals(bean.getParentId())) {
                EmojiBean moveBean = platEmojiBeen.get(i);
                moveBean.setDownload(-1);
                EmojiDBHelper.getInstance().update(moveBean);
                platEmojiBeen.remove(moveBean);
                platEmojiBeen.add(moveBean);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View textView;
        textView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_face_parent, parent, false);
        return new FaceParentItemHolder(textView);
    }

    @Override
    public void onBindViewHolder(final BaseItemHolder holder, int position) {
        if (platEmojiBeen.size() > 0 && position < platEmojiBeen.size()) {
            if (holder instanceof FaceParentItemHolder) {
                ((FaceParentItemHolder) holder).setData(platEmojiBeen.get(holder.getAdapterPosition()));
                ((FaceParentItemHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row being removed or rebound has no adapter position, so the tap is
                        // dropped.
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // A visible overlay means the group is not usable yet, so the tap
                        // downloads it; otherwise the tap shows the group.
                        if (((FaceParentItemHolder) holder).faceParentBackground.getVisibility() == View.VISIBLE) {
                            //点击后视为下载
                            if (((FaceParentItemHolder) holder).faceParentProgressbar.getVisibility() == View.VISIBLE) {
                                // A visible progress bar means this row's download is already
                                // running.
                                return;
                            }
                            // True means the package is already on the device; otherwise the
                            // download starts and the row switches to its progress bar.
                            boolean isExisit = EmojiDataHelper.downloadEmojiPackage(platEmojiBeen.get(holder.getAdapterPosition()).getLink(), (FaceParentItemHolder) holder);
                            if (!isExisit) {
                                ((FaceParentItemHolder) holder).faceParentDownloadText.setVisibility(View.GONE);
                                ((FaceParentItemHolder) holder).faceParentProgressbar.setVisibility(View.VISIBLE);
                            } else {
                                ((FaceParentItemHolder) holder).faceParentDownloadText.setVisibility(View.GONE);
                                ((FaceParentItemHolder) holder).faceParentProgressbar.setVisibility(View.GONE);
                                ((FaceParentItemHolder) holder).faceParentBackground.setVisibility(View.GONE);
                                //这里是表情已经存在，但没有和用户建立联系的情况，所以需重新建立关联
                                UserManager.addEmoji(FaceRecyclerViewAdapter.this, 1, platEmojiBeen.get(holder.getAdapterPosition()).getLink());
                                // 257 makes FaceView's subscriber run
                                // doSomethingAfterDownloadFinish.
                                platEmojiBeen.get(holder.getAdapterPosition()).eventStatus = 257;
                                EventBus.getDefault().post(platEmojiBeen.get(holder.getAdapterPosition()));

                            }
                        } else {
                            //点击后显示该表情
                            platEmojiBeen.get(holder.getAdapterPosition()).eventStatus = 258;
                            // 258 makes FaceView's subscriber run clickParentEmoji, which scrolls
                            // the pager to this group.
                            EventBus.getDefault().post(platEmojiBeen.get(holder.getAdapterPosition()));
                            select(holder.getAdapterPosition());
                        }
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        return platEmojiBeen.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The reply to addEmoji is not acted on.
     */
    @Override
    public void onResult(ResultBean result) {

    }

    @Override
    public void onFailure(int tag) {

    }
}
