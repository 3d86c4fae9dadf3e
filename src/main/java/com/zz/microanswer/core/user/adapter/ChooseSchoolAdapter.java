/*
 * Backs the school picker list. Callers fill it with add or set, and each call is followed by a
 * full refresh. Rows are inflated from item_choose_school and show the school name, and a tap
 * hands the name and id to the registered listener.
 */
package com.zz.microanswer.core.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.bean.SchoolBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * 选择学校：one row per school; a tap reports the school's name and id.
 */
public class ChooseSchoolAdapter extends DyRecyclerViewAdapter {
    private ArrayList<SchoolBean.SchoolItem> schools = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String name, String schoolId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void add(ArrayList<SchoolBean.SchoolItem> schools) {
        this.schools.addAll(schools);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list; clearing first and then delegating to add gives one refresh instead of
     * two.
     */
    public void set(ArrayList<SchoolBean.SchoolItem> schools) {
        this.schools.clear();
        add(schools);
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_school, parent, false);
        return new BaseItemHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // Positions outside the school list are left unbound instead of indexing past its end.
        if ((position < 0) || (position >= getAdapterItemCount())) return;
        final SchoolBean.SchoolItem item = schools.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_college)).setText(item.name);
        // The listener is reset on every bind, so a recycled row always reports the school it
        // currently shows; with no listener set, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item.name, item.id);
                }
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return schools.size();
    }
}
