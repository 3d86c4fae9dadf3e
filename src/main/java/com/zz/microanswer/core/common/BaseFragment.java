/*
 * Routes results the way BaseActivity does, except that code 2000 also goes to onChildResult. Each
 * toast first checks getContext(), which is null once the fragment is detached, so late callbacks
 * show nothing.
 */
package com.zz.microanswer.core.common;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.zz.microanswer.R;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;

/**
 * Fragment基类：结果码0和2000（没有更多数据）交给onChildResult，其余交给onErrorResult
 */
public class BaseFragment extends Fragment implements NetResultCallback {

	@Override
	public void onResult(ResultBean result) {
		// Both 0 and 2000 arrive in onChildResult, so a subclass has to read the code to tell them
		// apart.
		if (result.getResultCode() == 0 || result.getResultCode() == 2000) {
			onChildResult(result);
		} else {
			onErrorResult(result);
		}
	}

	@Override
	public void onFailure(int tag) {
		if (getContext() != null) {
			Toast.makeText(getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
		}
	}

	protected void onChildResult(ResultBean result) {
	}

	protected void onErrorResult(ResultBean result) {
		if (getContext() != null && !TextUtils.isEmpty(result.getMessage())) {
			Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
