/*
 * Shows one page of face icons as 40dp image cells loaded from the app's assets, and reports taps
 * to a listener. The constructor counts the faces as the leading non-null entries of paths. That
 * count sets the item total (faces plus one) and decides which cell acts as delete. A tap reports
 * the cell's current position, the face count, and the face name, or an empty string for the
 * delete cell.
 */
package com.zz.microanswer.core.message;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.DipToPixelsUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of the built-in face grid: a cell per face (image from assets "default/"+path), then a
 * trailing delete cell. The page arrays are 20 long with nulls after the last face.
 */
public class ChatFaceRVAdapter extends RecyclerView.Adapter<BaseItemHolder> {
    private String[] paths;
    private String[] names;
    /**
     * Number of leading non-null entries in paths. For example, 17 faces followed by 3 nulls gives
     * 17: cells 0–16 are faces and cell 17 is delete.
     */
    private int size;
    private OnItemClickListener onItemClickListener;

    public ChatFaceRVAdapter(String[] paths, String[] names) {
        this.paths = paths;
        this.names = names;
        // Counting stops at the first null, so a null in the middle hides every face after it.
        while (size < paths.length && paths[size] != null) {
            size++;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells are built in code rather than inflated: 6dp padding on every side, a fixed 40dp
        // height, and the full width of the cell slot.
        ImageView cell = new ImageView(parent.getContext());
        int padding = DipToPixelsUtils.dipToPixels(parent.getContext(), 6);
        cell.setPadding(padding, padding, padding, padding);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DipToPixelsUtils.dipToPixels(parent.getContext(), 40)));
        return new BaseItemHolder(cell);
    }

    @Override
    public void onBindViewHolder(final BaseItemHolder holder, int position) {
        ImageView cell = (ImageView) holder.itemView;
        // Positions from size upward can only be the single delete cell, because getItemCount is
        // size + 1.
        if (position < size) {
            try {
                InputStream is = cell.getContext().getAssets().open("default/" + paths[position]);
                cell.setImageBitmap(BitmapFactory.decodeStream(is));
                is.close();
            } catch (IOException e) {
                cell.setImageDrawable(null);
            }
        } else {
            cell.setImageResource(android.R.drawable.ic_input_delete);
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind, so a moved
                // cell reports where it is now. Taps on a cell that has left the adapter are
                // ignored.
                int current = holder.getAdapterPosition();
                if (onItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    // Passing size lets the listener tell a face tap (position below size) from
                    // the delete cell, which sends an empty name.
                    onItemClickListener.setOnItemClickListener(current, size, current < size ? names[current] : "");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return size + 1;
    }

    public interface OnItemClickListener {
        void setOnItemClickListener(int currPosition, int size, String data);
    }
}
