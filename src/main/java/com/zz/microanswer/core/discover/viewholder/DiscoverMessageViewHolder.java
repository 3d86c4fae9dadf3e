/*
 * Binds a discover-list row that shows a formatted message count and a round avatar. Tapping the
 * count text posts a read-message event on the default EventBus and then opens the dynamic list
 * screen.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.DiscoverMessageBean;
import com.zz.microanswer.core.discover.dynamic.DynamicListActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import com.zz.microanswer.utils.eventbus.EventSource;

public class DiscoverMessageViewHolder extends BaseItemHolder {
    private TextView message;
    private ImageView userImg;

    public DiscoverMessageViewHolder(View itemView) {
        super(itemView);
        message = (TextView) itemView.findViewById(R.id.tv_discover_message);
        userImg = (ImageView) itemView.findViewById(R.id.iv_user_img);
    }

    public void setData(DiscoverMessageBean bean) {
        // The message_count string resource is used as a format pattern with bean.count as its
        // only argument, so the resource needs one matching placeholder.
        message.setText(String.format(itemView.getContext().getResources().getString(R.string.message_count), bean.count));
        GlideUtils.loadCircleImage(itemView.getContext(), bean.avatar, userImg);
        // Each setData call installs a new listener in place of the old one, so a recycled holder
        // does not keep a handler from an earlier bind. Only the text view is clickable, not the
        // avatar.
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before the activity starts, with the key "discover", the
                // READ_MESSAGE source and a true flag.
                EventBus.getDefault().post(new Event("discover", EventSource.READ_MESSAGE, true));
                Intent intent = new Intent(itemView.getContext(), DynamicListActivity.class);
                itemView.getContext().startActivity(intent);
            }
        });
    }

}
