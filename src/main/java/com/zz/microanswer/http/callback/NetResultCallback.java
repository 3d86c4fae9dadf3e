/*
 * Receives a request's outcome: its int tag on failure, or the parsed bean.
 */
package com.zz.microanswer.http.callback;

import com.zz.microanswer.http.bean.ResultBean;

public interface NetResultCallback {

	void onFailure(int flag);

	void onResult(ResultBean result);

}
