package com.zz.microanswer.core.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.CustomToast;

/**
 * Shows a toast whenever connectivity drops. Recovery is only recorded in mIsNoNetword and is not
 * shown to the user.
 */
public class NetWorkReceiver extends BroadcastReceiver {
    /**
     * A fresh instance per broadcast, as with manifest receivers, would not keep this flag between
     * calls.
     */
    private boolean mIsNoNetword;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no action would throw here.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable()) {
                //判断是否网络连接
                if (mIsNoNetword) {
                    //网络是可用的，但是之前断过网
                    mIsNoNetword = false;
                }
            } else {
                //网络不可用
                mIsNoNetword = true;
                // Shown on every no-network broadcast, not just the first.
                CustomToast.makeText(context, context.getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
