/*
 * Lists the emoji packs the user has installed in a vertical list through MyFaceAdapter, using the
 * entries returned by EmojiDBHelper.query(1). Entries whose download value is -1 or 0 are filtered
 * out before display, and so are the entries under the two built-in parent groups. The add button
 * opens MyCollectionFaceActivity.
 */
package com.zz.microanswer.core.message.face;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.message.bean.EmojiDataBean;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;
import com.zz.microanswer.http.NetworkConfig;

/**
 * 我的表情页面
 */
public class MyEmojiActivity extends BaseActivity {

    @BindView(R.id.my_face_recycler_view) RecyclerView myFaceRecyclerView;

    MyFaceAdapter myFaceAdapter;
    private EmojiDataBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_emoji);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        myFaceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        myFaceAdapter = new MyFaceAdapter();
        myFaceRecyclerView.setAdapter(myFaceAdapter);

        ArrayList<EmojiBean> emojis = EmojiDBHelper.getInstance().query(1);
        // Removes entries by index while iterating, so i-- re-checks the index the next entry
        // moved into. Example: with [a, b] both filtered, a is removed at 0, b moves to 0, and the
        // loop tests index 0 again.
        for (int i = 0; i < emojis.size(); i++) {
            if (emojis.get(i).getDownload() == -1
                    || emojis.get(i).getDownload() == 0
                    || emojis.get(i).getParentId().equals(EmojiDataHelper.ID_DEAFULT_EMOJI)
                    || emojis.get(i).getParentId().equals(EmojiDataHelper.ID_DEAFULT_USER_EMOJI)) {
                emojis.remove(i);
                i--;
            }
        }
        myFaceAdapter.setData(emojis);
    }


    @OnClick({R.id.chat_face_back, R.id.my_face_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_face_back:
                finish();
                break;
            case R.id.my_face_add:
                Intent intent = new Intent(this, MyCollectionFaceActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResult(ResultBean result) {
        super.onResult(result);
        // Only tag 24580 is handled, storing the returned EmojiDataBean in bean.
        switch (result.getTag()) {
            case NetworkConfig.TAG_DOWNLOAD_EMOJI_DATA:
                bean = (EmojiDataBean) result.getData();

                if (bean != null) {

                }
                break;
        }
    }

}
