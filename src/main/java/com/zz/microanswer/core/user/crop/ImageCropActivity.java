/*
 * Lets the user crop an image, whose path arrives in the "srcImg" extra, to a square and hands the
 * saved crop back to the caller. onCreate binds the views, loads the image into the crop view and
 * styles it. The done button takes the cropped bitmap, shows a progress dialog and passes the
 * bitmap to a background task, which writes it as a JPEG under the chat image path. When that task
 * completes, the dialog is dismissed and the file path goes back in the "path" extra with
 * RESULT_OK.
 */
package com.zz.microanswer.core.user.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.utils.ImageUtils;
import com.zz.microanswer.utils.NotifyUtils;

public class ImageCropActivity extends AppCompatActivity {

    @BindView(R.id.cropImageView)
    CropImageView cropImageView;

    /**
     * Source path read from the launching intent; it is null if the extra was not supplied.
     */
    private String curImgePath;

    @OnClick(R.id.ic_crop_btn_cancel)
    void onCropCancel(){
        // No result is set on this path, so the caller receives the default RESULT_CANCELED.
        super.onBackPressed();
    }

    @OnClick(R.id.ic_crop_btn_done)
    void onCropDone(){
        Bitmap bitmap = cropImageView.getCroppedBitmap();
        // The dialog is shown before the task starts and is dismissed only in onPostExecute.
        NotifyUtils.getInstance().showProgressDialog(this);
        NotifyUtils.getInstance(). setTitle("剪裁");
        NotifyUtils.getInstance().setContent("正在处理...");
        new SaveModPicsTask().execute(bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // Binding must happen before initCropImage, which uses cropImageView.
        ButterKnife.bind(this);
        curImgePath = getIntent().getStringExtra("srcImg");
        initCropImage();
    }

    private void initCropImage(){
        // Skipping the memory cache makes each load read the file, rather than reuse a cached
        // bitmap for the same path.
        Glide.with(this).load(this.curImgePath)
                .crossFade()
                .skipMemoryCache(true)
                .into(cropImageView);//加载图片资源
        cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);//剪裁比例
        cropImageView.setInitialFrameScale(0.5f);
        cropImageView.setOverlayColor(Color.parseColor("#ba000000"));//剪裁框外部的交叠色
        cropImageView.setFrameColor(Color.parseColor("#ffffff"));//剪裁框颜色
        cropImageView.setHandleColor(Color.parseColor("#ffffff"));//手柄颜色
        cropImageView.setFrameStrokeWeightInDp(2);
        cropImageView.setHandleSizeInDp(8);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);//设置参考线显示方式
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);//设置手柄显示方式
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Saves the bitmap off the main thread, then delivers the resulting path on the main thread.
     */
    private class SaveModPicsTask extends AsyncTask<Bitmap, Void, String> {
        Bitmap bitmap;

        @Override
        protected String doInBackground(Bitmap... params) {
            String fileName = null;
            try {
                bitmap = params[0];
                // The file name is the chat image directory, then the current milliseconds, then
                // ".jpg", so uniqueness rests on the timestamp.
                fileName = ImageUtils.saveToFile(UserChatHelper.getInstance().getmChatFirendImagePath() + System.currentTimeMillis() + ".jpg", false, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                // doInBackground runs off the UI thread, so the toast is posted through
                // runOnUiThread; fileName stays null.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ImageCropActivity.this, "图片处理错误，请退出相机并重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return fileName;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            NotifyUtils.getInstance().dismissDialog();
            Intent i = new Intent();
            i.putExtra("path", result);
            // RESULT_OK is sent even when result is null after a failed save, so callers check the
            // path for null.
            setResult(RESULT_OK, i);
            finish();
        }
    }
}
