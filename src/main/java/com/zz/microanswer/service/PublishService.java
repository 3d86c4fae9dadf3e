/*
 * Sends a post to the server from the extras of each start request and reports the outcome:
 * location, text, a send time and, for type 1, image uris compressed to files on a worker thread.
 * The service passes itself to DiscoverFragmentManager.publish and implements NetResultCallback,
 * so onResult and onFailure show a toast and post a "publish" EventBus event. On success it also
 * writes the server's shareId into the held DiscoverItem and into the stored record matched by
 * sendTime. discoverItem is the only state shared between a start and the callbacks, and each
 * start replaces it.
 */
package com.zz.microanswer.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.bean.PublishBean;
import com.zz.microanswer.core.discover.publish.PublishFragment;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicManager;
import com.zz.microanswer.db.app.bean.UserDynamicBean;
import com.zz.microanswer.db.app.helper.UserDynamicHelper;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.eventbus.Event;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.utils.eventbus.EventSource;

public class PublishService extends Service implements NetResultCallback {

    /**
     * Item from the latest start request; the success path compares its sendTime and the failure
     * event carries it.
     */
    private DiscoverBean.DiscoverItem discoverItem;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start with no intent sends nothing.
        if (intent == null) return 0;
        // A missing "type" extra defaults to 1, so such a request takes the image path; missing
        // coordinates default to 0.
        int type = intent.getIntExtra("type", 1);
        String address = intent.getStringExtra("address");
        double lat = intent.getDoubleExtra("lat", 0);
        double lng = intent.getDoubleExtra("lng", 0);
        String content = intent.getStringExtra("content");
        Long sendTime = intent.getLongExtra("sendTime", 0L);
        discoverItem = (DiscoverBean.DiscoverItem) intent.getParcelableExtra("discoverItem");

        // Type 1 carries images: every uri is compressed to a file before upload, off the main
        // thread, and publish is called with mode 2. Any other type is sent as text only, with
        // mode 1.
        if (type == 1) {
            final ArrayList<Uri> picPaths = intent.getParcelableArrayListExtra("uris");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<File> files = new ArrayList<>();
                    for (Uri item : picPaths) {
                        files.add(FileUtils.compression(PublishService.this, item));
                    }
                    DiscoverFragmentManager.publish(PublishService.this, lat, lng, address, content, files, sendTime, 2);
                }
            }).start();
        } else {
            DiscoverFragmentManager.publish(this, lat, lng, address, content, sendTime, 1);
        }
        return super.onStartCommand(intent, 0, 0);
    }

    @Override
    public void onResult(ResultBean resultBean) {
        // Only results carrying this one tag are handled; results with any other tag return at
        // once.
        if (resultBean.getTag() != 1540) {
            return;
        }
        // A non-zero result code shows the server's message and goes no further.
        if (resultBean.getResultCode() != 0) {
            CustomToast.makeText(this, resultBean.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        } else {
            CustomToast.makeText(this, getResources().getString(R.string.publish_success), Toast.LENGTH_SHORT).show();
            if (resultBean.getTag() == NetworkConfig.TAG_PUBLISH) {
                // Clears the static publish flag in PublishFragment once the post is accepted.
                PublishFragment.PUBLISH_MODE = false;
                PublishBean bean = (PublishBean) resultBean.getData();
                if (bean != null) {
                    // Copies the server id into the held item when the result is for that post,
                    // found by its echoed sendTime. This throws if shareId or sendTime is not
                    // numeric, or if the item extra was missing.
                    if (discoverItem.sendTime == Long.parseLong(bean.sendTime)) {
                        discoverItem.shareId = Integer.parseInt(bean.shareId);
                    }
                    // After the held item, the stored copy is updated, then DynamicManager gets
                    // the new id and the success event carries the server bean.
                    update(bean);
                    DynamicManager.getInstance().publish(bean.shareId);
                    EventBus.getDefault().post(new Event("publish", EventSource.PUBLISH_SUCCESS, bean));
                }
            }
        }
    }

    /**
     * Finds the local record saved under the sendTime the server echoed, writes the server id into
     * its first share, and stores it again as JSON.
     */
    private void update(PublishBean bean) {
        ArrayList<UserDynamicBean> been = UserDynamicHelper.getInstance().query(Long.parseLong(bean.sendTime));
        // When no record matches the sendTime nothing is written; only the first match and its
        // first share are changed.
        if (been.size() > 0) {
            been.get(0).discoverBean.shareList.get(0).shareId = Integer.parseInt(bean.shareId);
            been.get(0).setContent(GsonUtils.getInstance().generateJson(been.get(0).discoverBean));
            UserDynamicHelper.getInstance().update(been.get(0));
        }
    }

    @Override
    public void onFailure(int tag) {
        // Failures for other tags are ignored; the fail event carries the held item.
        if (tag == NetworkConfig.TAG_PUBLISH) {
            CustomToast.makeText(this, getResources().getString(R.string.publish_fail), Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new Event("publish", EventSource.PUBLISH_FAIL, discoverItem));
        }
    }
}
