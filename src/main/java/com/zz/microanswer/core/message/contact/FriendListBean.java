/*
 * Friend list grouped by letter, used both as the network reply and as the in-memory form rebuilt
 * from the contact table. Every class here is Serializable, so the whole tree can travel in an
 * Intent extra. Instance initializers give every new object empty lists rather than null.
 */
package com.zz.microanswer.core.message.contact;

import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.http.bean.ResultBean;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendListBean extends ResultBean<FriendListBean> implements Serializable{
	public ArrayList<FriendHeadList> friendList;

	{
		friendList = new ArrayList<>();
	}

	public static class FriendHeadList implements Serializable {
		public String alphabet;
		public ArrayList<Friend> users;

		{
			users = new ArrayList<>();
		}

		@Override
		public String toString() {
			return "FriendHeadList{" +
					"alphabet='" + alphabet + '\'' +
					", users=" + users +
					'}';
		}

		/**
		 * Copies avatar, nick, uid and remark name from a table row into a new Friend and appends
		 * it; alphabet is left for the caller to set.
		 */
		public void addFriend(UserContactBean bean) {
			Friend friend = new Friend();
			friend.avatar = bean.getAvatar();
			friend.nick = bean.getNick();
			friend.userId = bean.getUid();
			friend.remarkName = bean.getRemarkName();
			users.add(friend);
		}
	}

	public static class Friend implements Serializable {
		/**
		 * Boxed Long, so it can be null.
		 */
		public Long userId;
		public String avatar;
		public String nick;
		public String remarkName;

		@Override
		public String toString() {
			return "Friend{" +
					"userId='" + userId + '\'' +
					", avatar='" + avatar + '\'' +
					", nick='" + nick + '\'' +
					'}';
		}
	}

	@Override
	public String toString() {
		return "FriendListBean{" +
				" friendList=" + friendList +
				'}';
	}
}
