/*
 * Shows one image from the "path" argument in a zoomable PhotoView. With a network, GIFs and paths
 * that FileUtils.isImage accepts are loaded by Glide straight into the view. Other paths are
 * decoded as bitmaps into a target that shrinks oversized images, sets the maximum zoom and stores
 * the result in imgSource. Without a network, the image is loaded with an error placeholder. A tap
 * closes the host activity, and a long press offers saving imgSource or, for type 1, posting a
 * removal event.
 */
package com.zz.microanswer.core.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.IntConstant;
import com.zz.microanswer.core.user.bean.RemoveImgBean;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class SimpleImageFragment extends BaseFragment {

    @BindView(R.id.iv_simple)
    PhotoView imageView;
    @BindView(R.id.img_progress)
    ProgressBar progressBar;
    private String path;
    /**
     * Set only by the bitmap target, so save writes nothing for the direct Glide, GIF or offline
     * loads.
     */
    private Bitmap imgSource;

    @OnClick(2131493081)
    public void back() {
        getActivity().finish();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_simple_img, container, false);
        // Binding must come before init, since init uses imageView and progressBar.
        ButterKnife.bind(this, root);
        init();
        return root;
    }

    private void init() {
        // Needs arguments; SimpleImageActivity sets them on every fragment it creates.
        path = getArguments().getString("path");
        if (NetUtils.checkNetWork(getContext())) {
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Shrinking is applied only when at least one dimension exceeds the screen.
                    if (resource.getWidth() > IntConstant.SCREEN_WIDTH ||
                            resource.getHeight() > IntConstant.SCREEN_HEIGHT) {
                        Bitmap newBitmap;
                        Matrix matrix = new Matrix();
                        if (resource.getWidth() > IntConstant.SCREEN_WIDTH && resource.getHeight() > IntConstant.SCREEN_HEIGHT) { //宽高 都超出屏幕
                            // The larger ratio wins and the scale is uniform, so the aspect ratio
                            // is kept: 2160x3840 on a 1080x1920 screen gives i=2, a 0.5 scale, and
                            // exactly 1080x1920.
                            float i = Math.max(resource.getWidth() / IntConstant.SCREEN_WIDTH, resource.getHeight() / IntConstant.SCREEN_HEIGHT);
                            matrix.postScale(1 / i, 1 / i);

                        } else if (resource.getWidth() > IntConstant.SCREEN_WIDTH && resource.getHeight() < IntConstant.SCREEN_HEIGHT) { //宽超出 高 没超出
                            // A 2160-wide image on a 1080-wide screen gives i=2, which shrinks it
                            // to half; i*i=4 then becomes the maximum zoom.
                            float i = resource.getWidth() / IntConstant.SCREEN_WIDTH;
                            matrix.postScale(1 / i, 1 / i);
                            // Small ratios get a fixed maximum zoom of 2.
                            if (i * i <= 1.75) {//极限最大
                                imageView.setMaximumScale(2);
                            } else {
                                imageView.setMaximumScale(i * i);
                            }
                        } else {//高超出 宽没超出
                            // In this branch the matrix stays identity, so the bitmap is copied at
                            // full size. Here i is the screen width over the image width and only
                            // sets the zoom: a 540-wide image on a 1080 screen gives a maximum of
                            // 4.
                            float i = IntConstant.SCREEN_WIDTH / resource.getWidth();
                            if (i * i <= 1.75) {//极限最大
                                imageView.setMaximumScale(2);
                            } else {
                                imageView.setMaximumScale(i * i);
                            }
                        }

                        // Applies the matrix with filtering on; the copy becomes imgSource.
                        newBitmap = Bitmap.createBitmap(resource, 0, 0,
                                resource.getWidth(), resource.getHeight(), matrix, true);
                        imgSource = newBitmap;
                        imageView.setImageBitmap(newBitmap);
                    } else {
                        imgSource = resource;
                        imageView.setImageBitmap(resource);
                    }
                    // Hides the progress bar that onLoadStarted showed.
                    progressBar.setVisibility(View.GONE);

                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    progressBar.setVisibility(View.VISIBLE);
                }
            };
            //使用的网络图片
            if (path.contains(".gif") || FileUtils.isImage(getContext(), path)) {//gif图片的话
                Glide.with(this)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(new GlideDrawableImageViewTarget(imageView, 10));
            } else {
                GlideUtils.loadBitmap(getContext(), path, target);
            }

        } else {
            //断开网络的话
            GlideUtils.loadImageError(getContext(), path, imageView, R.mipmap.ic_discover_error);
        }

        // Tapping the photo closes the whole host activity, not just this page.
        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog();
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    private void showDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_img_save);
        getArguments().getInt("type");
        // The delete entry is shown only for type 1, which matches DISCOVER in the activity; its
        // click listener below is attached either way.
        if (getArguments() != null && getArguments().getInt("type") == 1) {//自己发现里面的照片
            window.findViewById(R.id.save_delete).setVisibility(View.VISIBLE);
        }
        window.findViewById(R.id.save_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success toast appears even when save had no bitmap to write.
                save();
                alertDialog.dismiss();
            }
        });
        window.findViewById(R.id.save_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announces the removal over EventBus with the path as url, then closes the host
                // activity.
                RemoveImgBean bean = new RemoveImgBean();
                bean.url = path;
                EventBus.getDefault().post(bean);
                alertDialog.dismiss();
                getActivity().finish();
            }
        });
    }

    private void save() {
        // Does nothing when no bitmap was stored or it was already recycled, or when it could not
        // be saved.
        if (imgSource != null && !imgSource.isRecycled()) {
            String url = FileUtils.savePicture(imgSource, Environment.getExternalStorageDirectory().getAbsolutePath() + "/paomian/userImage/");
            if (url == null) {
                return;
            }
            // Broadcasts a media-scanner request for the saved file so that it shows up in the
            // device's media collections.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(url));
            intent.setData(uri);
            getContext().sendBroadcast(intent);
            Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses Glide requests tied to this fragment whenever it pauses.
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only drops the reference; the bitmap is not recycled here.
        if (imgSource != null && !imgSource.isRecycled()) {
            imgSource = null;
        }
    }
}
