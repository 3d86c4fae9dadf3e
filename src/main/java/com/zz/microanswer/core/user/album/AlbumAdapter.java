/*
 * Backs the album grid with one list of albums. In edit mode, adapter position 0 is the add tile
 * and album i sits at position i+1; while moreItemCount is 2, the last position is a more tile.
 * Read-only mode shows the albums alone. Drags, uploads, deletes and selection marks change the
 * list and set isChanged. startIndex and endIndex track the span of list indexes touched by drags,
 * so changeId can report that span's new order.
 */
package com.zz.microanswer.core.user.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.bean.UserAlbumBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.recyclerview.rvInterface.ItemDragInterface;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends DyRecyclerViewAdapter implements ItemDragInterface {
    // item类型
    private static final int ITEM_ADD = 16;
    /**
     * View type of the trailing tile, used only in edit mode while moreItemCount is 2.
     */
    private static final int ITEM_MORE = 18;

    private ArrayList<UserAlbumBean.Album> albums = new ArrayList<>();

    /**
     * Extra positions after the albums in edit mode: 2 means add tile plus more tile, and 1 means
     * add tile only.
     */
    private int moreItemCount = 2;
    private boolean isChanged = false;
    private boolean canEdit = false;

    private AlbumAddItemHolder mAddHolder;

    /**
     * 1000 and -1 stand for no drag yet. itemMove widens the span, and changeId returns nothing
     * while these values are in place.
     */
    public int startIndex = 1000;
    public int endIndex = -1;

    public void setData(List<UserAlbumBean.Album> list) {
        albums.clear();
        albums.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The first new position skips the add tile when editable. Example: 8 albums in edit mode
     * notify a range starting at 9. An existing drag span keeps its indexes, as appended albums
     * follow it.
     */
    public void insert(List<UserAlbumBean.Album> list) {
        int i = 0;
        if (canEdit) {
            i = albums.size() + 1;
        } else {
            i = albums.size();
        }
        albums.addAll(list);
        notifyItemRangeInserted(i, list.size());
    }

    /**
     * New albums fill list indexes from 1 onward, behind the first existing album, which is
     * adapter position 2 in edit mode. The list must hold at least one album, or add(1, …) throws
     * IndexOutOfBoundsException.
     */
    public void insertToHeader(ArrayList<UserAlbumBean.Album> list) {
        for (int i = 0; i < list.size(); i++) {
            albums.add(i + 1, list.get(i));
        }
        notifyItemRangeInserted(2, list.size());
        isChanged = true;
    }

    public void insert(UserAlbumBean.Album album) {
        albums.add(album);
        notifyItemInserted(canEdit ? albums.size() : albums.size() - 1);
        isChanged = true;
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View layout;
        if (viewType == ITEM_ADD) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_add, parent, false);
            AlbumAddItemHolder holder = new AlbumAddItemHolder(layout);
            mAddHolder = holder;
            return holder;
        } else if (viewType == ITEM_MORE) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_more, parent, false);
            return new AlbumMoreItemHolder(layout);
        }
        layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        return new AlbumItemHolder(layout);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // The ternary binds as (non-empty and editable) ? position > 0 : 0..size. The holder
        // receives the whole list and the edit flag, not a single album.
        if (albums.size() > 0 && canEdit ? position > 0 : position >= 0 && position <= albums.size()) {
            if (holder instanceof AlbumItemHolder) {
                ((AlbumItemHolder) holder).setData(albums, canEdit);
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        return canEdit ? albums.size() + moreItemCount : albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (canEdit) {
            if (position == 0) {
                return ITEM_ADD;
            }
            // Without this match the last position falls through to the base type and is drawn as
            // an ordinary album.
            if (moreItemCount == 2 && position == getAdapterItemCount() - 1) {
                return ITEM_MORE;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void itemMove(int fromPosition, int toPosition) {
        // Adapter positions are one past list indexes because of the add tile. Example: a drag
        // from 3 to 6 moves index 2 to 5, so a first drag gives a span of 2..5. A later move from
        // 4 to 2 lowers startIndex to 1 and leaves endIndex at 5.
        UserAlbumBean.Album album = albums.get(fromPosition - 1);
        albums.remove(fromPosition - 1);
        albums.add(toPosition - 1, album);
        notifyItemMoved(fromPosition, toPosition);
        isChanged = true;
        if (fromPosition < toPosition) {
            if (fromPosition - 1 < startIndex) {
                startIndex = fromPosition - 1;
            }
            if (toPosition - 1 > endIndex) {
                endIndex = toPosition - 1;
            }
        } else {
            if (toPosition - 1 < startIndex) {
                startIndex = toPosition - 1;
            }
            if (fromPosition - 1 > endIndex) {
                endIndex = fromPosition - 1;
            }
        }
    }

    /**
     * Shared by the add tile's picker and AlbumActivity's result handling.
     */
    public static final int REQUEST_CODE_CHOOSE = 17;

    @Override
    public void itemRemove(int position) {

    }

    /**
     * Sets statu to 1 on every album and blocks the add tile's picker. The change range starts at
     * 1 to skip that tile.
     */
    public void selected() {
        if (albums.size() > 0) {
            for (UserAlbumBean.Album album : albums) {
                album.statu = 1;
            }
            mAddHolder.setSelected(true);
            notifyItemRangeChanged(1, getItemCount());
        }
    }

    public void cancelSelected() {
        if (albums.size() > 0) {
            for (UserAlbumBean.Album album : albums) {
                album.statu = 0;
            }
            mAddHolder.setSelected(false);
            notifyItemRangeChanged(1, getItemCount());
        }
    }

    /**
     * Example: albums 5 and 9 marked with -1 give "5,9". isChanged is set even when nothing is
     * marked.
     */
    public String deleteId() {
        StringBuilder deleteItem = new StringBuilder();
        if (albums.size() > 0) {
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).statu == -1) {
                    deleteItem.append(albums.get(i).id + ",");
                }
            }
            if (deleteItem.length() > 0) {
                deleteItem.deleteCharAt(deleteItem.length() - 1);
            }
        }
        isChanged = true;
        return deleteItem.toString();
    }

    /**
     * Needs startIndex below endIndex and endIndex inside the list. Otherwise it returns an empty
     * string, and AlbumActivity finishes without sending an order.
     */
    public String changeId() {
        StringBuilder changeId = new StringBuilder();
        if (startIndex < endIndex && albums.size() > endIndex) {
            for (int i = startIndex; i <= endIndex; i++) {
                changeId.append(albums.get(i).id);
                changeId.append(",");
            }
            if (changeId.length() > 0) {
                changeId.deleteCharAt(changeId.length() - 1);
            }
        }
        return changeId.toString();
    }

    /**
     * After a removal, i is stepped back so the album that moved into index i is checked too. Each
     * removal is reported at i+1 because of the add tile. endIndex is then stretched to the last
     * album.
     */
    public void delete() {
        if (albums.size() > 0) {
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).statu == -1) {
                    albums.remove(i);
                    notifyItemRemoved(i + 1);
                    i--;
                }
            }
        }
        notifyItemChanged(1);
        endIndex = albums.size() - 1;
    }

    /**
     * Callers report the added or removed tile themselves, as AlbumActivity does after each
     * change.
     */
    public void setMoreItemCount(int count) {
        moreItemCount = count;
    }

    public boolean isChanged() {
        return isChanged;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<UserAlbumBean.Album> getAlbums() {
        return albums;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }
}
