package com.zz.microanswer.core.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zz.microanswer.core.message.Mp3Manager;

public class AppBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A received broadcast that carries a data string shows it as a toast, before the action is checked.
		if (intent.getDataString() != null) {
			Toast.makeText(context, intent.getDataString(), Toast.LENGTH_SHORT).show();
		}
		switch (intent.getAction()) {
			case Intent.ACTION_HEADSET_PLUG:
				int state = intent.getIntExtra("state", 0);
				// A "state" of 1 means a headset is plugged in; any other value, including the
				// default 0 when the extra is absent, switches playback to the speaker.
				if (state == 1) {
					Mp3Manager.getInstance().changeToHeadset();
				} else {
					Mp3Manager.getInstance().changeToSpeaker();
				}
				break;
		}
	}
}
