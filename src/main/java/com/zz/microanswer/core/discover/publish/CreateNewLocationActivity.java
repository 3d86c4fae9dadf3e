/*
 * Names a place that the location search did not find. It opens with the typed keyword (extra
 * "content") in the name field; confirming posts the name as a CREATE_NEW_LOCATION event, which
 * PublishFragment takes as the post's address and which also closes ChooseLocationActivity.
 */
package com.zz.microanswer.core.discover.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import org.greenrobot.eventbus.EventBus;

public class CreateNewLocationActivity extends BaseActivity {

	@BindView(R.id.et_new_location)
	EditText locationName;

	@OnClick(R.id.tv_cancel)
	public void cancel() {
		finish();
	}

	@OnClick(R.id.tv_create)
	public void create() {
		String name = locationName.getText().toString().trim();
		// An empty name creates nothing.
		if (TextUtils.isEmpty(name)) {
			return;
		}
		EventBus.getDefault().post(new Event(EventSource.PUBLISH, EventSource.CREATE_NEW_LOCATION, name));
		finish();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_new_location);
		ButterKnife.bind(this);
		String content = getIntent().getStringExtra("content");
		if (content != null) {
			locationName.setText(content);
			locationName.setSelection(content.length());
		}
	}
}
