/*
 * Renders one discover feed post as a list row: author, time, expandable text, zero to three
 * images, location, praise count, and chat and delete actions. setData stores the post in mItem,
 * and the click handlers, EventBus subscribers and the delete result callback all read it later,
 * so setData must run before any of them. A praise click updates the row locally and, for some
 * publish types, sends a request through DynamicManager; a later discover PRAISE event for the
 * same shareId clears the pending flag and reposts the item. Deletion either notifies the
 * OnDeleteListener at once or goes through a server call whose result arrives in onResult.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicManager;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.SimpleImageActivity;
import com.zz.microanswer.core.message.bean.GifStatusBean;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.app.helper.UserDynamicHelper;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.ExpandableTextView;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TextUtil;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiscoverItemViewHolder extends BaseItemHolder implements NetResultCallback {

    /**
     * Value of GifStatusBean.where that this holder reacts to; status events with any other where
     * are ignored.
     */
    public static final int WHERE_DISCOVER = 2;
    @BindView(R.id.iv_user_img)
    ImageView userImg;
    @BindView(R.id.tv_user_nick)
    TextView userNick;
    @BindView(R.id.tv_add_time)
    TextView addTime;
    @BindView(R.id.tv_discover_content)
    ExpandableTextView content;
    @BindView(R.id.iv_discover_item_img)
    ImageView bigImg;
    @BindView(R.id.ll_discover_img)
    LinearLayout discoverImgs;
    @BindView(R.id.tv_discover_location)
    TextView location;
    @BindView(R.id.tv_discover_praise)
    TextView praise;
    @BindView(R.id.tv_discover_chat_to)
    TextView chatTo;
    @BindView(R.id.tv_delete)
    TextView delete;

    /**
     * Post from the latest setData; handlers dereference it, so it must be set before the row can
     * be clicked or receive events.
     */
    private DiscoverBean.DiscoverItem mItem;
    /**
     * Told when the bound post is removed, either locally or after the server confirms; may be
     * null.
     */
    private OnDeleteListener onDeleteListener;

    /**
     * Glide target for a single GIF image, kept across binds so changeGifStatus can start and stop
     * it; reset to null when a single non-GIF image is bound.
     */
    private GlideDrawableImageViewTarget target;

    /**
     * Set while a praise request for the current post is pending so repeated taps do not count
     * twice; cleared by setData and by the matching PRAISE event.
     */
    private boolean isClick = false;

    public DiscoverItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Each holder subscribes to the default EventBus while its row is attached so praise and
        // GIF events reach every visible row.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The isRegistered guards matter because the constructor has already registered once, and
        // EventBus throws when the same subscriber registers twice.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(DiscoverItemViewHolder.this)) {
                    EventBus.getDefault().register(DiscoverItemViewHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (EventBus.getDefault().isRegistered(DiscoverItemViewHolder.this)) {
                    EventBus.getDefault().unregister(DiscoverItemViewHolder.this);
                }
            }
        });
    }

    /**
     * Opens the author's profile with targetId set to the author id; type is 3 when the author id
     * equals the current uid as a string, otherwise 1.
     */
    @OnClick({R.id.iv_user_img, R.id.tv_user_nick})
    public void onClick() {
        Intent intent = new Intent(itemView.getContext(),UserActivity.class);
        if (mItem.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))){
            intent.putExtra("type", 3);
        }else {
            intent.putExtra("type",1);
        }
        intent.putExtra("targetId",mItem.userId);
        itemView.getContext().startActivity(intent);
    }

    /**
     * Only an unpraised post changes. publishType 2 only switches the icon; publishType 1 also
     * becomes 3. Any other type also raises praiseCount, relabels it and sends the praise, once
     * per isClick cycle. Example: a count of 4 shows 5 before the request returns.
     */
    @OnClick(R.id.tv_discover_praise)
    public void praise() {
        if(mItem.isPraise == 0){
            if(mItem.publishType == 2){
                Drawable drawable = itemView.getResources().getDrawable(R.mipmap.ic_discover_bottom_like_p);
                assert drawable != null;
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praise.setCompoundDrawables(drawable, null, null, null);
                mItem.isPraise = 1;
            }else if(mItem.publishType == 1){
                mItem.publishType = 3;
                mItem.isPraise = 1;
                Drawable drawable = itemView.getResources().getDrawable(R.mipmap.ic_discover_bottom_like_p);
                assert drawable != null;
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praise.setCompoundDrawables(drawable, null, null, null);
            }else{
                if(!isClick){
                    isClick = true;
                    mItem.isPraise = 1;
                    mItem.praiseCount++;
                    Drawable drawable = itemView.getResources().getDrawable(R.mipmap.ic_discover_bottom_like_p);
                    assert drawable != null;
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    praise.setCompoundDrawables(drawable, null, null, null);
                    praise.setText(String.format(itemView.getResources().getString(R.string.praise), mItem.praiseCount));
                    DynamicManager.getInstance().praise(new DynamicManager.OnNoNetworkListener() {
                        @Override
                        public void onNoNetwork() {
                            CustomToast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.no_net_work), 0).show();
                        }
                    }, String.valueOf(mItem.shareId), mItem.userId, 3);
                }
            }
        }else{
            CustomToast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.isPraise), 0).show();
        }
    }

    @OnClick(R.id.tv_discover_chat_to)
    public void chat() {
        // Hands the post to ChatManager before starting ChatDetailActivity with an Intent that
        // carries no extras.
        ChatManager.getInstance().discoverChat(mItem);
        Intent intent = new Intent(itemView.getContext(),ChatDetailActivity.class);
        itemView.getContext().startActivity(intent);
    }

    @Subscribe
    public void onUpdate(Event event){
        if(event.eventSource.equals("discover")){
            if(event.what == EventSource.PRAISE){
                int shareId = (int) event.obj;
                if(shareId == mItem.shareId){
                    isClick = false;
                    EventBus.getDefault().post(new Event("discover",EventSource.DISCOVER_PRAISE,mItem));
                }
            }
        }
    }

    @Subscribe
    public void changeGifStatus(GifStatusBean gifStatusBean){
        if (gifStatusBean.where == WHERE_DISCOVER && target != null){
            if (gifStatusBean.show){
                target.onStart();
            }else {
                target.onStop();
            }
        }
    }

    /**
     * Binds a post to every row view and resets isClick. The image area depends on
     * shareImages.size(): 0 hides it, 1 shows bigImg sized from the image, and 2 or 3 rebuild a
     * row of thumbnails; larger sizes leave the area unchanged.
     */
    public void setData(final DiscoverBean.DiscoverItem item) {
        mItem = item;
        isClick = false;
        userNick.setText(item.nick);
        GlideUtils.loadCircleImage(itemView.getContext(),item.avatar,userImg);
        addTime.setText(item.timeStr);
        content.setText(TextUtils.isEmpty(item.content)?"": TextUtil.changeHttpText(item.content));
        switch (item.shareImages.size()){
            case 0:
                discoverImgs.setVisibility(View.GONE);
                break;
            case 1:
                discoverImgs.setVisibility(View.VISIBLE);
                // The container is emptied and bigImg is added again because a recycled row may
                // still hold thumbnails from a multi-image post.
                discoverImgs.removeAllViews();
                discoverImgs.addView(bigImg);
                // Images whose height is at least five times their width get a fixed 212 by 185 dp
                // box; for example, 1000 by 5200 takes this branch and 1000 by 4900 does not.
                if(item.shareImages.get(0).imgH / item.shareImages.get(0).imgW >= 5){
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bigImg.getLayoutParams();
                    layoutParams.width = DipToPixelsUtils.dipToPixels(itemView.getContext(), 212);
                    layoutParams.height = DipToPixelsUtils.dipToPixels(itemView.getContext(), 185);
                    bigImg.setLayoutParams(layoutParams);
                    if (item.shareImages.get(0).smallImage.contains(".gif")){
                        if (target == null){
                            // Created only once, because bigImg is the same view on every bind;
                            // 100 is Glide's maximum loop count for the GIF.
                            target = new GlideDrawableImageViewTarget(bigImg,100);
                        }
                        GlideUtils.loadGif(itemView.getContext(),item.shareImages.get(0).smallImage,R.drawable.shape_load_in,target);
                    }else {
                        GlideUtils.loadCenterImage(itemView.getContext(),item.shareImages.get(0).smallImage,bigImg,R.drawable.shape_load_in);
                        if (target != null){
                            // Dropping the target stops later GIF status events from acting on
                            // this row's static image.
                            target = null;
                        }
                    }
                }else{
                    // Other images are shown at half their width and height, taken as dp; for
                    // example, 600 by 400 becomes 300 by 200 dp.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bigImg.getLayoutParams();
                    layoutParams.width = DipToPixelsUtils.dipToPixels(itemView.getContext(), item.shareImages.get(0).imgW / 2);
                    layoutParams.height = DipToPixelsUtils.dipToPixels(itemView.getContext(), item.shareImages.get(0).imgH / 2);
                    bigImg.setLayoutParams(layoutParams);
                    if (item.shareImages.get(0).smallImage.contains(".gif")){
                        if (target == null){
                            target = new GlideDrawableImageViewTarget(bigImg,100);
                        }
                        GlideUtils.loadGif(itemView.getContext(),item.shareImages.get(0).smallImage,R.drawable.shape_load_in,target);
                    }else {
                        GlideUtils.loadCenterImage(itemView.getContext(),item.shareImages.get(0).smallImage,bigImg,R.drawable.shape_load_in);
                        if (target != null){
                            target = null;
                        }
                    }
                }
                bigImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the viewer with the large image when a network is available and
                        // the small image otherwise, scaling up from the centre of bigImg.
                        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(bigImg, bigImg.getWidth() / 2, bigImg.getHeight() / 2, 0, 0);
                        Intent bigIntent = new Intent(bigImg.getContext(), SimpleImageActivity.class);
                        bigIntent.putExtra("path",NetUtils.checkNetWork(itemView.getContext()) ? item.shareImages.get(0).bigImage : item.shareImages.get(0).smallImage);
                        bigIntent.putExtra("type",1);
                        ActivityCompat.startActivity(bigImg.getContext(),bigIntent, optionsCompat.toBundle());
                    }
                });
                break;
            case 2:
            case 3:
                discoverImgs.setVisibility(View.VISIBLE);
                discoverImgs.removeAllViews();
                // The path list is built once per bind, with large images when online and small
                // ones when offline; the network is checked at bind time, not at tap time.
                final ArrayList<String> paths = new ArrayList<>();
                for (int j = 0;j < item.shareImages.size();j++){
                    if(NetUtils.checkNetWork(itemView.getContext())){
                        paths.add(item.shareImages.get(j).bigImage);
                    }else{
                        paths.add(item.shareImages.get(j).smallImage);
                    }
                }
                for (int i = 0;i < item.shareImages.size();i++){
                    final ImageView imageView = new ImageView(itemView.getContext());
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tapped view's position among the container's children gives the
                            // start index into paths, because the container holds only these
                            // thumbnails, in shareImages order.
                            int index = discoverImgs.indexOfChild(v);
                            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(imageView, imageView.getWidth() / 2, imageView.getHeight() / 2, 0, 0);
                            Intent intent = new Intent(bigImg.getContext(), SimpleImageActivity.class);
                            intent.putExtra("paths",paths);
                            intent.putExtra("index",index);
                            intent.putExtra("type",1);
                            ActivityCompat.startActivity(imageView.getContext(),intent, optionsCompat.toBundle());
                        }
                    });
                    // Each thumbnail is 94 dp square with a 5 dp right margin, so three of them
                    // take 3*94 + 3*5 = 297 dp.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DipToPixelsUtils.dipToPixels(itemView.getContext(), 94),DipToPixelsUtils.dipToPixels(itemView.getContext(), 94));
                    layoutParams.setMargins(0,0,DipToPixelsUtils.dipToPixels(itemView.getContext(),5),0);
                    imageView.setLayoutParams(layoutParams);
                    if (item.shareImages.get(i).smallImage.contains(".gif") || FileUtils.isImage(itemView.getContext(),item.shareImages.get(i).smallImage)){
                        GlideUtils.loadGIFImage(itemView.getContext(),item.shareImages.get(i).smallImage,imageView);
                    }else {
                        GlideUtils.loadImage(itemView.getContext(),item.shareImages.get(i).smallImage,imageView,R.drawable.shape_load_in);
                    }
                    discoverImgs.addView(imageView);
                }
                break;
            default:
                    break;
        }
        // The icon is set from isPraise on every bind so that a recycled row does not keep the
        // previous post's icon.
        if (item.isPraise == 0) {
            Drawable drawable = itemView.getResources().getDrawable(R.mipmap.ic_discover_bottom_like_n);
            assert drawable != null;
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praise.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = itemView.getResources().getDrawable(R.mipmap.ic_discover_bottom_like_p);
            assert drawable != null;
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praise.setCompoundDrawables(drawable, null, null, null);
        }
        praise.setText(String.format(itemView.getResources().getString(R.string.praise), item.praiseCount));
        if (item.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))){
            chatTo.setVisibility(View.GONE);
        }else {
            // 发布时间，大于三天的不能求聊
            if (System.currentTimeMillis() - item.addTime * 1000L > 259200000L){
                chatTo.setVisibility(View.GONE);
            }else {
                chatTo.setVisibility(View.VISIBLE);
            }
        }
        // Only the author's own posts show delete.
        if (item.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))){
            delete.setVisibility(View.VISIBLE);
        }else {
            delete.setVisibility(View.GONE);
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.createNormalDialog(itemView.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A post with publishType 1 is removed locally: its type becomes 2, the
                        // stored record is deleted by sendTime and the listener is told at once.
                        // Any other type is deleted on the server with this holder as callback,
                        // and that path finishes in onResult.
                        if(mItem.publishType == 1){
                            mItem.publishType = 2;
                            UserDynamicHelper.getInstance().deleteTime(mItem.sendTime);
                            if(onDeleteListener != null){
                                onDeleteListener.onDelete(mItem);
                            }
                        }else{
                            DiscoverFragmentManager.deleteDynamic(DiscoverItemViewHolder.this, String.valueOf(mItem.shareId));
                        }
                    }
                }, null, "是否删除该动态？");
            }
        });
        if (!TextUtils.isEmpty(item.address)){
            location.setVisibility(View.VISIBLE);
            location.setText(item.address);
        }else {
            location.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(ResultBean resultBean) {
        if (resultBean.getResultCode() == 0){
            if (onDeleteListener != null){
                onDeleteListener.onDelete(mItem);
                UserDynamicHelper.getInstance().deleteOne(String.valueOf(mItem.shareId));
                CustomToast.makeText(itemView.getContext(),itemView.getContext().getResources().getString(R.string.delete_dynamic_message),0).show();
            }
        }else {
            CustomToast.makeText(itemView.getContext(),resultBean.getMessage(),0).show();
        }
    }

    @Override
    public void onFailure(int id) {

    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Receives the post this row has removed.
     */
    public interface OnDeleteListener{
        void onDelete(DiscoverBean.DiscoverItem item);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }
}
