/*
 * Fills one list row from a LookMeBean.LookMeItem: the avatar loads as a circle, and the nickname
 * and add time show as text. A tap on the row opens UserActivity for that item's user. setData
 * stores the item that the click handler later reads, so it has to run before a click can work.
 */
package com.zz.microanswer.core.user.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.bean.LookMeBean;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

public class LookMeViewHolder extends BaseItemHolder {
    @BindView(R.id.iv_user_img)
    ImageView userImg;
    @BindView(R.id.tv_user_nick)
    TextView userNick;
    @BindView(R.id.tv_add_time)
    TextView addTime;

    private LookMeBean.LookMeItem item;


    public LookMeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(LookMeBean.LookMeItem item) {
        this.item = item;
        GlideUtils.loadCircleImage(itemView.getContext(), item.avatar, userImg);
        userNick.setText(item.nick);
        addTime.setText(item.addTime);
    }

    @OnClick(R.id.rl_look_me)
    public void onClick() {
        Intent intent = new Intent(itemView.getContext(), UserActivity.class);
        intent.putExtra("type", 1);
        // item is the one last passed to setData. UserActivity receives type 1 and that item's
        // userId.
        intent.putExtra("targetId", item.userId);
        itemView.getContext().startActivity(intent);
    }
}
