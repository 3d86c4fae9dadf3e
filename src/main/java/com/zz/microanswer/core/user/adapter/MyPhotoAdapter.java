/*
 * Shows a user's album photos in a grid of at most five slots and lets them be rearranged, added
 * and deleted. In edit mode five slots are always shown, with empty ones turned into add tiles.
 * Moves arrive through the ItemCallback methods, which update positions and the touched range;
 * changeId later turns this into a comma-separated id order, and clear resets the tracking and
 * copies the first photo into the stored avatar. Deletions are handled by the EventBus subscriber
 * removeImg.
 */
package com.zz.microanswer.core.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.SimpleImageActivity;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.album.AlbumActivity;
import com.zz.microanswer.core.user.bean.AlbumOptionBean;
import com.zz.microanswer.core.user.bean.RemoveImgBean;
import com.zz.microanswer.core.user.bean.UserAlbumBean;
import com.zz.microanswer.core.user.viewholder.PhotoItemHolder;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc: 我的相册 图片适配器
 */
public class MyPhotoAdapter extends RecyclerView.Adapter<BaseItemHolder> implements ItemCallback, NetResultCallback {
    // 是否可编辑
    private boolean canEdit = false;
    private AlertDialog alertDialog;
    // 分组编辑更新位置
    public int startIndex = 1000;
    public int endIndex = -1;
    public boolean isChange = false;
    private ArrayList<UserAlbumBean.Album> userAlbums = new ArrayList<>();
    private Context context;
    //用户Id
    private String targetUserId;

    public MyPhotoAdapter(Context context, String targetUserId) {
        this.context = context;
        this.targetUserId = targetUserId;
    }

    public void setData(ArrayList<UserAlbumBean.Album> albums) {
        if (null != userAlbums && userAlbums.size() > 0) {
            userAlbums.clear();
            userAlbums.addAll(albums);
            int item = userAlbums.size() > 5 ? 5 : userAlbums.size();
            for (int i = 0; i < item; i++) {
                notifyItemInserted(i);
            }
        } else {
            userAlbums.addAll(albums);
            notifyDataSetChanged();
        }

        // Each album's index and changeIndex are reset to its new position, giving changeId a
        // baseline to compare against.
        for (int i = 0; i < userAlbums.size(); i++) {
            userAlbums.get(i).index = i;
            userAlbums.get(i).changeIndex = i;
        }
    }

    public void insert(UserAlbumBean.Album albus) {
        userAlbums.add(albus);
        notifyItemInserted(userAlbums.size() - 1);
        // Only the first album added to an empty list is given statu 100 and posted on EventBus;
        // later inserts just update the grid.
        if ((userAlbums.size() - 1) == 0) {
            albus.statu = 100;
            EventBus.getDefault().post(albus);
        }
    }


    public void change(ArrayList<UserAlbumBean.Album> albums) {
        userAlbums.clear();
        userAlbums.addAll(albums);
        notifyDataSetChanged();
    }

    @Override
    public BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseItemHolder holder;
        // 257: "add photo" item
        if (viewType == 257) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_add, parent, false);
            holder = new BaseItemHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
            holder = new PhotoItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseItemHolder holder, int position) {
        if (holder instanceof PhotoItemHolder) {
            ((PhotoItemHolder) holder).setData(userAlbums, position);
            // Outside edit mode the fifth slot (position 4) switches to its more-album display and
            // receives targetUserId.
            if (!canEdit && position == 4) {
                ((PhotoItemHolder) holder).showMoreAlbum();
                ((PhotoItemHolder) holder).setTargetUserId(targetUserId);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 3 albums, view mode gives 3 items and edit mode 5; with 8 albums, both
        // modes give 5.
        return canEdit ? 5
                : ((userAlbums.size() > 5) ? 5 : (userAlbums.size() - (userAlbums.size() > 5 ? 1 : 0)));
    }

    @Override
    public int getItemViewType(int position) {
        // Add tiles appear only in edit mode with fewer than five albums, at positions past the
        // last album; for example, 3 albums make positions 3 and 4 type 257 and all others 258.
        return (userAlbums.size() < 5) && canEdit
                && (position >= userAlbums.size()) ?
                257
                : 258;
    }

    @Override
    public void move(int type, int start, int end) {
        // 272: swap during drag
        if (type == 272) {
            moveItem(start, end);
        } else {
            // Other move types shift the item instead of swapping it: removing at start and
            // inserting at end moves everything in between by one place, and changeIndex and the
            // range are not touched.
            UserAlbumBean.Album u = userAlbums.get(start);
            userAlbums.remove(start);
            userAlbums.add(end, u);
        }
        // Whenever position 0 takes part in the move, the album now first is given statu 100 and
        // posted on EventBus.
        if (start == 0 || end == 0) {
            userAlbums.get(0).statu = 100;
            EventBus.getDefault().post(userAlbums.get(0));
        }
    }

    @Override
    public void onClick(View v, int position) {
        if (getItemViewType(position) == 258) {
            if (position > userAlbums.size() || position < 0) {
                return;
            }
            // Taps reach here only while editing, where slot 4 shows the "more" title, so it opens
            // the full album instead of the image.
            if (position == 4) {
                // 跳转相册馆
                Intent i = new Intent(v.getContext(), AlbumActivity.class);
                for (UserAlbumBean.Album u : userAlbums) {
                    u.statu = 0;
                }
                i.putParcelableArrayListExtra("albums", userAlbums);
                v.getContext().startActivity(i);
                return;
            }
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(v,
                    v.getWidth() / 2, v.getHeight() / 2, 0, 0);
            Intent i = new Intent(v.getContext(), SimpleImageActivity.class);
            i.putExtra("path", userAlbums.get(position).smallImage);
            i.putExtra("type", 1);
            i.putExtra("index", position);
            if (null != userAlbums && userAlbums.size() > 0) {
                ArrayList<String> imgs = new ArrayList<>();
                // paths lists the big images in reverse order, so for albums A, B, C it holds C,
                // B, A, while index is the tapped position in forward order.
                for (int j = userAlbums.size() - 1; j >= 0; j--) {
                    imgs.add(userAlbums.get(j).bigImage);
                }
                i.putStringArrayListExtra("paths", imgs);
            }

            ActivityCompat.startActivity(v.getContext(), i, options.toBundle());
        } else {
            // 点击了添加相册
            AlbumOptionBean albumOptionBean = new AlbumOptionBean();
            // The add tile does no work here; it posts an AlbumOptionBean of type 257 for
            // whichever EventBus subscriber handles adding.
            albumOptionBean.type = 257;
            EventBus.getDefault().post(albumOptionBean);
        }
    }

    private void remove(int position) {
        // Comparing item counts before and after decides the notification. With 3 albums in view
        // mode, the count drops from 3 to 2 and one row is removed. With 7 albums, or in edit
        // mode, the count stays at 5, so the whole grid is refreshed.
        int before = getItemCount();
        userAlbums.remove(position);
        if (getItemCount() < before) {
            notifyItemRemoved(position);
        } else {
            notifyDataSetChanged();
        }
    }

    private void moveItem(int from, int to) {
        // Both swapped albums record their new positions in changeIndex, and the range grows to
        // cover both ends; for example, moving 3 to 1 brings startIndex down to at most 1 and
        // endIndex up to at least 3.
        Collections.swap(userAlbums, from, to);
        userAlbums.get(from).changeIndex = from;
        userAlbums.get(to).changeIndex = to;
        isChange = true;
        if (from < to) {
            if (from < startIndex) {
                startIndex = from;
            }
            if (to > endIndex) {
                endIndex = to;
            }
        } else {
            if (to < startIndex) {
                startIndex = to;
            }
            if (from > endIndex) {
                endIndex = from;
            }
        }
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    @Override
    public void onResult(ResultBean resultBean) {
        resultBean.getTag();
    }

    @Override
    public void onFailure(int errorNum) {

    }

    //部分改变id
    public String changeId() {
        // Joins the ids of the first five or fewer albums with commas, for example 7,9,4. The
        // string is returned only when a change was recorded, either earlier by a swap or here by
        // a changeIndex that differs from its index. An empty list clears the flag and returns an
        // empty string.
        StringBuilder change = new StringBuilder();
        for (int i = 0; i < ((userAlbums.size() > 5) ? 5 : userAlbums.size()); i++) {
            change.append(userAlbums.get(i).id).append(",");
            if (userAlbums.get(i).changeIndex != userAlbums.get(i).index) {
                isChange = true;
            }

        }
        if (change.length() > 0) {
            change.deleteCharAt(change.length() - 1);
        } else {
            isChange = false;
        }
        return isChange ? change.toString() : "";
    }

    public void clear() {
        // Reads the first album, so the list must not be empty. The avatar becomes that photo's
        // small image, the whole user info is saved as JSON, and then every changeIndex is reset
        // to its current position.
        startIndex = 100;
        endIndex = -1;
        UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar = userAlbums.get(0).smallImage;
        UserInfoManager.getInstance().updateUserInfoDB(GsonUtils.getInstance().generateJson(UserInfoManager.getInstance()
                .getUserInforBean()));

        for (int i = 0; i < userAlbums.size(); i++) {
            userAlbums.get(i).changeIndex = i;
        }
        isChange = false;
    }

    //删除相册照片
    @Subscribe
    public void removeImg(RemoveImgBean bean) {
        // Finds the album whose big image matches the event URL, calls UserManager.deleteUserAlbum
        // with its id and this adapter as callback, then removes the album locally and shows a
        // toast without waiting for the reply. A lone remaining photo is refused with a toast
        // instead.
        int index = -1;
        if (!TextUtils.isEmpty(bean.url)) {
            for (int i = 0; i < userAlbums.size(); i++) {
                if (userAlbums.get(i).bigImage.equals(bean.url)) {
                    index = i;
                    if (index == 0 && userAlbums.size() == 1) {
                        Toast.makeText(context, "封面不能删除", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    UserManager.deleteUserAlbum(this, userAlbums.get(index).id);
                    break;
                }
            }
            if (index != -1) {
                remove(index);
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public int getAlbumsSize() {
        return userAlbums.size();
    }
}
