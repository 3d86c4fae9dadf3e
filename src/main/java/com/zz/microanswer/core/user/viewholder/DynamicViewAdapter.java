/*
 * Feeds image paths to DynamicViewHolder rows, picking the layout and the row count from the type
 * given to setType. Both onCreateViewHolder and getItemCount read mType, and setType does not
 * notify the list, so the type should be set before rows are first created. setData replaces the
 * adapter's own copy of the path list and redraws every row.
 */
package com.zz.microanswer.core.user.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.adapter.DynamicViewHolder;

import java.util.ArrayList;

public class DynamicViewAdapter extends RecyclerView.Adapter<DynamicViewHolder> {

    private ArrayList<String> paths = new ArrayList<>();
    private int mType;

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The viewType argument is ignored, so every row of one adapter shares a layout. Type 1
        // uses view_dynamic_img_1, and any other value, including the default 0, uses
        // view_dynamic_img_2.
        if (mType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dynamic_img_1, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dynamic_img_2, parent, false);
        }
        return new DynamicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DynamicViewHolder holder, int position) {
        // getItemCount can be smaller than paths.size(), so out-of-range positions are skipped.
        if (position >= 0 && position < getItemCount()) {
            holder.setData(paths.get(position), mType);
        }
    }

    @Override
    public int getItemCount() {
        if (mType == 1) {
            return paths.size();
        } else {
            // Any type other than 1 caps the rows at four: six paths give 4 rows, three give 3.
            return paths.size() > 4 ? 4 : paths.size();
        }
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setData(ArrayList<String> paths) {
        this.paths.clear();
        this.paths.addAll(paths);
        notifyDataSetChanged();
    }
}
