/*
 * Filters the friend list passed in the "users" Intent extra as the user types, showing friends
 * whose nickname contains the typed text. Each text change clears the shared friends list, refills
 * it by a full scan and hands it to the adapter. Cancel closes the screen.
 */
package com.zz.microanswer.core.message.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.recyclerview.DyRecyclerView;

import java.util.ArrayList;

public class ContactsSearchActivity extends BaseActivity {

	@BindView(R.id.et_search_contact)
	EditText  searchContact;
	@BindView(R.id.recycler_view_contact_search)
	DyRecyclerView  search;

	private SearchAdapter adapter;

	private FriendListBean bean;

	/**
	 * Reused for every search: cleared and refilled on each text change, and the adapter is given
	 * this same list.
	 */
	private ArrayList<FriendListBean.Friend> friends = new ArrayList<>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_search);
		// Must be supplied by the caller, because searchFriend reads it as soon as non-empty text
		// is typed.
		bean = (FriendListBean) getIntent().getSerializableExtra("users");
		ButterKnife.bind(this);
		init();
	}

	private void init() {
		adapter = new SearchAdapter(this);
		search.Builder()
				.layoutManager(new LinearLayoutManager(this))
				.refreshable(false)
				.adapter(adapter)
				.buid();
		searchContact.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (friends.size() != 0) {
					friends.clear();
				}
				searchFriend(s.toString());
				// No match, or empty text, turns load-more off before the empty list is shown.
				if (friends.size() == 0) {
					search.enableLoadMore(false);
				}
				adapter.setData(friends);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 根据输入的内容搜索符合规则的好友
	 *
	 */
	private void searchFriend(String name) {
		// Case-sensitive substring match on nick only, scanning groups and then users in order;
		// remark names are not searched. Empty text adds nothing, so clearing the box empties the
		// results. Example: "an" matches nick "Tan" but not "TAN".
		if (!TextUtils.isEmpty(name)) {
			for (int i = 0; i < bean.friendList.size(); i++) {
				for (int j = 0; j < bean.friendList.get(i).users.size(); j++) {
					if (bean.friendList.get(i).users.get(j).nick.contains(name)) {
						friends.add(bean.friendList.get(i).users.get(j));
					}
				}
			}
		}
	}

	@OnClick(R.id.tv_cancel)
	public void onClick() {
		finish();
	}
}
