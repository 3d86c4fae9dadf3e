/*
 * Shows a one-time, tap-through guide over a screen. It finds a view by id, then covers that
 * view's FrameLayout parent with a translucent black layer and an image, and each tap steps to the
 * next image. A flag that SPUtils reads and writes under the caller's key keeps the guide showing
 * only until its last image is tapped.
 */
package com.zz.microanswer.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 引导页工具
 */
public class GuidanceUtils {

    /**
     * Holds the index of the image on screen. It is static, so a second setGuideView call resets
     * the step of any guide still showing.
     */
    private static int count = 0;

    /**
     * 在view页面做引导,配合SP数据仅开启一次，又依附view的几何状态
     *
     * @param context
     * @param root    目标view的id
     * @param img     资源图片
     * @param key     SP存储的key
     * @param top     图片点击切换的margin值 img.size=top.size
     */
    public static void setGuideView(Activity context, final int root, final ArrayList<Integer> img, final String key, final int[] top) {
        count = 0;
        final View view = context.getWindow().getDecorView().findViewById(root);
        if (view == null)
            return;
        // Once the key is true the guide was finished before, so nothing is added. The overlay
        // only attaches when the view's direct parent is a FrameLayout.
        if (!SPUtils.getBooleanShareData(key, false)) {
            final ViewParent viewParent = view.getParent();
            if (viewParent instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) viewParent;
                final Drawable parentBackground = frameLayout.getBackground();
                // An empty image list returns here, before any view has been added.
                if (img.size() == 0)
                    return;
                final ImageView background = new ImageView(context);
                FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                background.setBackgroundColor(0xB3000000);
                background.setLayoutParams(backgroundParams);
                frameLayout.addView(background);
                final ImageView guideImage = new ImageView(context);
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // top needs an entry for every image: top[i] is the top margin used while img[i]
                // is shown.
                params.setMargins(0, top[0], 0, 0);
                guideImage.setLayoutParams(params);
                guideImage.setScaleType(ImageView.ScaleType.FIT_START);
                guideImage.setImageResource(img.get(count));
                guideImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With three images, the first two taps show images 1 and 2 at their
                        // margins. The third tap restores the parent's background, removes both
                        // views and stores true under key.
                        if (count < img.size() - 1) {
                            count++;
                            params.setMargins(0, top[count], 0, 0);
                            guideImage.setLayoutParams(params);
                            guideImage.setImageResource(img.get(count));
                        } else {
                            frameLayout.setBackgroundDrawable(parentBackground);
                            frameLayout.removeView(guideImage);
                            frameLayout.removeView(background);
                            SPUtils.putBooleanShareData(key, true);
                        }
                    }
                });
                frameLayout.addView(guideImage);
            }
        }
    }

}
