/*
 * Asks the server for a did and passes a usable answer to AppInfo, which persists it. The request
 * runs asynchronously with this object as its callback. Failures are ignored, so the cached did
 * stays in use.
 */
package com.zz.microanswer.core.common;

import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.utils.SPUtils;

/**
 * 详述：发送请求，获取did
 */

public class GetDidManager implements NetResultCallback {
	private static GetDidManager instance;
	/**
	 * Holds the last parsed response, or null before one arrives; getDidResult returns it.
	 */
	private DidResult didResult;

	public static GetDidManager getInstance() {
		if (instance == null) {
			synchronized (GetDidManager.class) {
				if (instance == null) {
					instance = new GetDidManager();
				}
			}
		}

		return instance;
	}

	public void getDidFromNet() {
		GetRequest getRequest = NetworkManager.getInstance()
														   .get()
														   .url(NetworkConfig.COMMAN_NET_API)
														   .tag(NetworkConfig.TAG_GET_DID)
														   .addAcParams("micro/on")
														   .callback(this);
		getRequest = getRequest.addResultClass(DidResult.class);
		NetworkManager.getInstance().runTask(getRequest);
	}

	/**
	 * Sends the request first and then loads the cached did at once, so AppInfo holds the local
	 * value until onResult replaces it.
	 */
	public void initDid() {
		GetDidManager.getInstance().getDidFromNet();
		AppInfo.getInstance().getDid();
	}

	@Override
	public void onResult(ResultBean result) {
		didResult = (DidResult) result.getData();
		if (didResult != null) {
			String didTemp = didResult.did;
			// Spaces are removed only for this check: a did made only of spaces is ignored, while
			// a stored did keeps its spacing. The ad display time is saved only when a usable did
			// came back.
			if (didTemp != null && didTemp.replaceAll(" ", "").length() > 0) {
				AppInfo.getInstance().setDid(didTemp);

				if (didResult != null && didResult.startAds != null) {
					SPUtils.putIntShareData("displaySeconds", didResult.startAds.displaySeconds);
				}
			}
		}
	}

	public DidResult getDidResult() {
		return didResult;
	}

	@Override
	public void onFailure(int tag) {

	}
}
