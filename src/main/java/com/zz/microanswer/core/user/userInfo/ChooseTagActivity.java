/*
 * Lets the user pick tags, create new ones up to a count limit, and confirm a selection. The full
 * tag list is cached in the TagItemData singleton. init shows the cached list when it is not empty
 * and otherwise fetches it, and that answer arrives as tag 12297. Creating a tag runs a dialog,
 * then UserManager.addTag; the answer, tag 12304, inserts the new tag at the top. Confirming posts
 * the selected tags on EventBus and saves the full list to the cache. Going back only saves the
 * cache.
 */
package com.zz.microanswer.core.user.userInfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.adapter.ChooseTagAdapter;
import com.zz.microanswer.core.user.bean.AddTagBean;
import com.zz.microanswer.core.user.bean.TagBean;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.EditTextDialog;
import com.zz.microanswer.utils.eventbus.Event;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.utils.eventbus.EventSource;

public class ChooseTagActivity extends BaseActivity {

    @BindView(R.id.tv_user_part_title)
    TextView title;
    @BindView(R.id.recycler_choose_tag)
    DyRecyclerView chooseTag;

    private ChooseTagAdapter adapter;

    @OnClick(R.id.ll_create_tag)
    public void createTag() {
        // The create dialog opens only while the adapter reports fewer than five tags. At five or
        // more, a toast is shown instead.
        if (adapter.getTagCount() < 5) {
            DialogUtils.setNickOrSign(this, getResources().getString(R.string.create_tag), getResources().getString(R.string.edit_tag), "", 1, new EditTextDialog.OnClickListener() {
                @Override
                public void onClick(String text) {
                    if (!TextUtils.isEmpty(text)) {
                        // The name is saved because the 12304 response handler reads tagName when
                        // it builds the new item.
                        tagName = text;
                        UserManager.addTag(ChooseTagActivity.this, text);
                    }
                }
            });
        } else {
            CustomToast.makeText(this, getResources().getString(R.string.tag_count), 0).show();
        }
    }

    @OnClick(R.id.tv_sure)
    public void onClick() {
        back();
    }

    @OnClick(R.id.iv_back)
    public void onClickBack() {
        // Both branches leave the cache holding exactly the adapter's current list. Clearing first
        // keeps old entries from being duplicated.
        if (TagItemData.getInstance().items.size() == 0) {
            TagItemData.getInstance().items.addAll(adapter.getmLabels());
        } else {
            TagItemData.getInstance().items.clear();
            TagItemData.getInstance().items.addAll(adapter.getmLabels());
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Filled by back() and posted as the event payload.
     */
    private ArrayList<TagBean.TagItem> items = new ArrayList<>();
    private String tagName;

    private void back() {
        // Only labels whose selected field equals 1 are collected.
        for (int i = 0; i < adapter.getmLabels().size(); i++) {
            if (adapter.getmLabels().get(i).selected == 1) {
                items.add(adapter.getmLabels().get(i));
            }
        }
        // Subscribers receive the selected tags as the event's data.
        EventBus.getDefault().post(new Event("user", EventSource.USER_TAG, items));
        if (TagItemData.getInstance().items.size() == 0) {
            TagItemData.getInstance().items.addAll(adapter.getmLabels());
        } else {
            TagItemData.getInstance().items.clear();
            TagItemData.getInstance().items.addAll(adapter.getmLabels());
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tag);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        title.setText(getResources().getString(R.string.tag_title));
        adapter = new ChooseTagAdapter();
        chooseTag.Builder()
                .layoutManager(new LinearLayoutManager(this))
                .adapter(adapter)
                .buid();
        // A non-empty cache skips the network request entirely.
        if (TagItemData.getInstance().items.size() != 0) {
            adapter.setData(TagItemData.getInstance().items);
        } else {
            getData();
        }
    }

    private void getData() {
        UserManager.getTagData(this);
    }

    @Override
    protected void onChildResult(ResultBean result) {
        super.onChildResult(result);
        // Tag 12297 replaces the whole adapter list with the fetched labels.
        if (result.getTag() == NetworkConfig.TAG_GET_TAG_DATA) {
            TagBean bean = (TagBean) result.getData();
            if (bean != null) {
                adapter.setData(bean.labels);
            }
        } else if (result.getTag() == NetworkConfig.TAG_ADD_TAG_DATA) {
            AddTagBean bean = (AddTagBean) result.getData();
            if (bean != null) {
                // The new item combines the lid from the server with the name kept locally. It is
                // marked selected and placed at index 0, so it shows first and already checked.
                TagBean.TagItem item = new TagBean.TagItem();
                item.lid = bean.lid;
                item.selected = 1;
                item.labelName = tagName;
                adapter.getmLabels().add(0, item);
                adapter.notifyTag();
            }
        }
    }
}
