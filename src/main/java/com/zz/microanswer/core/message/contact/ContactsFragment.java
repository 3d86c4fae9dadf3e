/*
 * Shows the friend list grouped by first letter, with a side letter strip that jumps the list to a
 * letter. On creation it builds the list from the local contact table. Only when that table is
 * empty does it request the list from the network, store the reply in the table and rebuild from
 * it, so the table is always what is shown. EventBus contact events and the static hasChange flag
 * trigger inserts, deletes or a full reload.
 */
package com.zz.microanswer.core.message.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.StringConstant;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.zz.microanswer.http.NetworkConfig;

public class ContactsFragment extends BaseFragment{

	@BindView(R.id.recycler_view_contacts)
	DyRecyclerView  contacts;

	@BindView(R.id.lv_contacts_name)
	ListView contactsName;

	@BindView(R.id.tv_center)
	TextView centerTextView;

	private FriendListAdapter adapter;
	private FriendListBean bean;
	private ApplyNumBean applyInfoBean;
	/**
	 * Copied from adapter.getPositions(); entry k must belong to entry k of adapter.getAlphabet(),
	 * since moveContacts indexes both with the same index.
	 */
	private ArrayList<Integer> integers;

	/**
	 * Static so other screens can set it; onResume reloads from the table when it is true and
	 * clears it.
	 */
	public static boolean hasChange;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View baseView = inflater.inflate(R.layout.fragment_contacts,container,false);
		ButterKnife.bind(this,baseView);
		initView();
		return baseView;
	}

	private void initView() {
		adapter = new FriendListAdapter(getActivity());
		contacts.Builder()
				.layoutManager(new LinearLayoutManager(getActivity()))
				.adapter(adapter)
				.refreshable(false)
				.showNoMoreView(false)
				.buid();
		// Returning true consumes every touch, so the strip never scrolls or clicks on its own;
		// DOWN and MOVE jump to the letter under the finger, and UP hides the overlay letter.
		contactsName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						moveContacts(event, false);
						break;
					case MotionEvent.ACTION_MOVE:
						moveContacts(event, true);
						break;
					case MotionEvent.ACTION_UP:
						centerTextView.setVisibility(View.GONE);
						break;
				}
				return true;
			}
		});
		integers = new ArrayList<>();
		// The network fetch runs only when the table has no rows; its reply arrives in onResult.
		boolean getFromDB =  getDataFromDB();
		if(!getFromDB) {
			ContactsRequestManager.getUserFriend(this);
		}
	}

	/**
	 * pointToPosition gives -1 outside any row. That hides the overlay only while moving, so a
	 * stray DOWN leaves it as it is. Otherwise it shows the row's letter and, if that letter has a
	 * group, scrolls that group to the top. Example: a letter that is entry 2 of getAlphabet
	 * scrolls to integers.get(2) + 1.
	 */
	private void moveContacts(MotionEvent event, boolean show) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int pos = contactsName.pointToPosition(x, y);
		if (pos == -1) {
			if (show) {
				centerTextView.setVisibility(View.GONE);
			}
		} else {
			centerTextView.setVisibility(View.VISIBLE);
			// pos indexes CONTACTS_FIRST_NAME directly, which holds because the strip adapter's
			// count is that array's length.
			centerTextView.setText(StringConstant.CONTACTS_FIRST_NAME[pos]);
			if ((adapter.getAlphabet()).contains(StringConstant.CONTACTS_FIRST_NAME[pos])) {
				int index = (adapter.getAlphabet()).indexOf(StringConstant.CONTACTS_FIRST_NAME[pos]);
				int position = integers.get(index);
				((LinearLayoutManager) (contacts.getRecyclerView().getLayoutManager())).scrollToPositionWithOffset(position + 1, 0);
			}
		}
	}

	@Override
	public void onResult(ResultBean result) {
		super.onResult(result);
		// A non-zero result code shows the server message and leaves the list untouched.
		if(result.getResultCode() != 0) {
			CustomToast.makeText(getActivity(),result.getMessage(),Toast.LENGTH_SHORT).show();
		} else {
			switch (result.getTag()) {
				// Same tag that ContactsRequestManager.getUserFriend sets on its request.
				case NetworkConfig.TAG_GET_USER_FRIEND:
					FriendListBean friendListBean = (FriendListBean) result.getData();
					if(friendListBean != null && friendListBean.friendList.size() > 0) {
						// Stored first, then reread, so what is shown always comes from the table
						// rather than from the raw reply.
						saveDataIntoDB(friendListBean);
						getDataFromDB();
					} else {
						contacts.showNoData();
					}
					break;
			}
		}
	}

	@OnClick(R.id.iv_back)
	public void onClick() {
		getActivity().finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(hasChange) {
			getDataFromDB();
			hasChange = false;
		}
	}

	/**
	 * Rebuilds a FriendListBean from table rows in query order. Non-'#' rows are grouped by runs
	 * of the same letter, then all '#' rows form one group placed last. A run closes only when the
	 * next row's letter differs, so rows of one letter must be adjacent. Example: A, A, #, B gives
	 * [A,A], [B], [#]. Returns true only when the table had rows; with none, it just turns
	 * load-more off.
	 */
	private boolean getDataFromDB() {
		ArrayList<UserContactBean> contactBeen =  UserContactHelper.getInstance().queryByASC();
		if(contactBeen != null && contactBeen.size() > 0) {
			FriendListBean bean = new FriendListBean();
			FriendListBean.FriendHeadList headList = null;
			int size = contactBeen.size();
			for(int i = 0 ; i < size ; i++) {
				if(!contactBeen.get(i).getLetter().equals("#")) {
					if(headList == null) {
						headList = new FriendListBean.FriendHeadList();
					}
					headList.addFriend(contactBeen.get(i));
					headList.alphabet = contactBeen.get(i).getLetter();
					// True when this row is last or the next row has the same letter; the group is
					// then added only on the last row, otherwise it keeps growing.
					if(!((i + 1) < size && !contactBeen.get(i).getLetter().equals(contactBeen.get(i+1).getLetter()))) {
						if(i == size - 1) {
							bean.friendList.add(headList);
						}
					} else {
						bean.friendList.add(headList);
						headList = null;
					}
				}
			}

			// Second pass: every '#' row, wherever it sits, joins one trailing group.
			headList = null;
			for(int i = 0 ; i < size ; i++) {
				if(contactBeen.get(i).getLetter().equals("#")) {
					if(headList == null) {
						headList = new FriendListBean.FriendHeadList();
					}
					headList.addFriend(contactBeen.get(i));
					headList.alphabet = contactBeen.get(i).getLetter();
				}
			}
			if(headList != null)
				bean.friendList.add(headList);

			this.bean = bean;
			adapter.setData(bean);
			// Replaced rather than appended, so a reload never keeps stale positions.
			if (integers.size() != 0) {
				integers.clear();
			}
			integers.addAll(adapter.getPositions());
			if (hasChange) {
				hasChange = false;
			}
			contactsName.setAdapter(new ContactsNameAdapter());

		} else {
			contacts.enableLoadMore(false);
		}

		return contactBeen != null && contactBeen.size() > 0;
	}

	/**
	 * Runs on the main thread. attention 1 inserts the contact into the adapter, -1 deletes it and
	 * -100 rebuilds everything from the table; any other value is ignored.
	 */
	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void postContact(UserContactBean userContactBean){
		if (userContactBean != null) {
			if(userContactBean.attention == 1){
				if(adapter != null){
					adapter.insert(userContactBean);
				}
			} else if(userContactBean.attention == -1){
				if(adapter != null){
					adapter.delete(userContactBean);
				}
			} else if(userContactBean.attention == -100) {
				getDataFromDB();
			}
		}
	}

	/**
	 * 将好友从网络请求到的数据添加到数据库中
	 */
	private void saveDataIntoDB(FriendListBean bean) {
		// The table is cleared before the null/empty check, so an empty reply still empties it.
		UserContactHelper.getInstance().deleteAll();
		if(bean == null || bean.friendList.size() <= 0)
			return;

		for(FriendListBean.FriendHeadList friendHeadList : bean.friendList) {
			for(FriendListBean.Friend friend : friendHeadList.users) {
				UserContactBean contactBean = new UserContactBean();
				contactBean.setUid(friend.userId);
				contactBean.setAvatar(friend.avatar);
				contactBean.setNick(friend.nick);
				// Each row takes its group's letter, which getDataFromDB later regroups on.
				contactBean.setLetter(friendHeadList.alphabet);
				contactBean.setRemarkName(friend.remarkName);
				contactBean.setIsFriend(1);

				// finally makes the insert run even if checkDBStatu throws; that exception still
				// propagates afterwards.
				try {
					UserContactHelper.getInstance().checkDBStatu();
				} finally {
					UserContactHelper.getInstance().insert(contactBean);
				}

			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Registered until destroy, so events also arrive while the screen is stopped.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// EventBus rejects a second register of the same subscriber, and onStart repeats after
		// every restart.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Feeds the letter strip with one row per CONTACTS_FIRST_NAME entry; only the count and the
	 * row views carry data.
	 */
	public class ContactsNameAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return StringConstant.CONTACTS_FIRST_NAME.length;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_simple_text, viewGroup, false);
				TextView textView = (TextView) view.findViewById(R.id.tv_simple_text);
				textView.setText(StringConstant.CONTACTS_FIRST_NAME[i]);
			}
			return view;
		}
	}
}
