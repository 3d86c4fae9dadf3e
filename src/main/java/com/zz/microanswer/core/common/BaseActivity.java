/*
 * Routes network callbacks for subclasses: onResult picks a path by result code, onFailure shows
 * the no-network toast whatever the tag is, and subclasses override onChildResult, which is empty
 * here, and onErrorResult when needed.
 */
package com.zz.microanswer.core.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.zz.microanswer.R;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;

/**
 * Activity基类：默认布局带base_container，网络结果成功交给onChildResult，失败交给onErrorResult
 */
public class BaseActivity extends AppCompatActivity implements NetResultCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base); // 子类调用setContentView时替换
	}

	@Override
	public void onResult(ResultBean result) {
		// Only code 0 counts as success here, while BaseFragment also accepts 2000.
		if (result.getResultCode() == 0) {
			onChildResult(result);
		} else {
			onErrorResult(result);
		}
	}

	@Override
	public void onFailure(int tag) {
		Toast.makeText(this, R.string.no_net_work, Toast.LENGTH_SHORT).show();
	}

	protected void onChildResult(ResultBean result) {
	}

	protected void onErrorResult(ResultBean result) {
		// An error with no message shows nothing.
		if (!TextUtils.isEmpty(result.getMessage())) {
			Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
