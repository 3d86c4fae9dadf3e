/*
 * Shows one page of face images in a seven-column grid and posts each tap on the default EventBus.
 * The faces come as parallel path and name arrays in the fragment arguments. A tap on a face posts
 * the text that TextFaceUtil.replace returns for that position. A tap at or past the face count
 * posts an empty string instead.
 */
package com.zz.microanswer.core.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.utils.TextFaceUtil;

import org.greenrobot.eventbus.EventBus;

public class ChatFaceFragment extends BaseFragment {
    @BindView(R.id.comman_recycler_view)
    DyRecyclerView commanRecyclerView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_face, container, false);
        ButterKnife.bind(this, view);

        // Arguments must be set before the view is created; without them this line throws.
        Bundle arg = getArguments();
        String[] paths = arg.getStringArray("paths");
        String[] names = arg.getStringArray("names");

        init(paths, names);

        return view;
    }

    private void init(String[] paths, String[] names) {
        // Built once per view creation from the same arrays as the adapter, and final so the
        // anonymous listener can capture it.
        final TextFaceUtil textFaceUtil = new TextFaceUtil(getActivity(), paths, names);
        ChatFaceRVAdapter adapter = new ChatFaceRVAdapter(paths, names);
        commanRecyclerView.Builder().adapter(adapter)
                .layoutManager(new GridLayoutManager(getActivity(), 7, GridLayoutManager.VERTICAL, false))
                .buid();
        adapter.setOnItemClickListener(new ChatFaceRVAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int currPosition, int size, String data) {
                // With size 20, positions 0–19 post the replaced face text and position 20 takes
                // the else branch.
                if (currPosition < size) {
                    EventBus.getDefault().post(textFaceUtil.replace(data, currPosition));
                } else {
                    //最后一个发送的点击事件
                    EventBus.getDefault().post("");
                }
            }
        });
    }
}
