/*
 * Builds and queues GET requests against the common API for the friend list and for the pending
 * friend-request count. The numeric tag lets a shared callback's onResult tell replies apart;
 * ContactsFragment matches 16385.
 */
package com.zz.microanswer.core.message.contact;

import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;

public class ContactsRequestManager {

	/**
	 * 获取好友列表
	 * @param callback
	 */
	public static void getUserFriend(NetResultCallback callback) {
		GetRequest getRequest = NetworkManager.getInstance().get()
				.url(NetworkConfig.COMMAN_NET_API)
				.tag(NetworkConfig.TAG_GET_USER_FRIEND)
				.addAcParams("friend/friendList")
				.callback(callback)
				.addResultClass(FriendListBean.class);
		NetworkManager.getInstance().runTask(getRequest);
	}

	/**
	 * 请求申请添加好友的数量
	 */
	public static void getApplyNum(NetResultCallback callback) {
		GetRequest getRequest = NetworkManager.getInstance().get()
				.url(NetworkConfig.COMMAN_NET_API)
				.tag(NetworkConfig.TAG_GET_APPLY_NUM)
				.addAcParams("friend/applyCount")
				.callback(callback)
				.addResultClass(ApplyNumBean.class);
		NetworkManager.getInstance().runTask(getRequest);

	}

}
