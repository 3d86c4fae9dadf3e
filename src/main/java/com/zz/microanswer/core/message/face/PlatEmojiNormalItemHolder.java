/*
 * Shows one face cell in the grid and turns touches on it into two actions. ACTION_DOWN schedules
 * a runnable for 300 ms later. If the finger is still down when it runs, it posts a ShowGifBean
 * with the cell's screen position and image so a preview can appear. If the finger was already
 * lifted, it sends the face through ChatManager instead. Release or cancel posts a hide event once
 * a preview is showing. setData loads a GIF file into a stopped GifDrawable, or falls back to
 * GlideUtils.
 */
package com.zz.microanswer.core.message.face;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.message.bean.ShowGifBean;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PlatEmojiNormalItemHolder extends BaseItemHolder {
    @BindView(R.id.normal_face)
    GifImageView normalFace;
    @BindView(R.id.normal_title)
    TextView     mTitle;
    /**
     * Set by setData and read by the delayed runnable, both for the preview image and for the face
     * to send.
     */
    private EmojiBean              bean;
    /**
     * Holds the GifDrawable loaded in setData so that finalize can recycle it.
     */
    private SoftReference<GifDrawable> gifReferebce;
    private GifDrawable            drawable;
    private boolean                showGif     = false;    //长按预览是否正在显示。
    private ShowGifBean            showGifBean = null;
    private Handler                handler;
    private Runnable               runnable;
    private boolean longClick = false;
    /**
     * The last ACTION_DOWN or ACTION_UP seen. The runnable reads it to choose between showing the
     * preview and sending the face.
     */
    private int action;

    public PlatEmojiNormalItemHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                longClick = true;
                // The finger is still down 300 ms after ACTION_DOWN, so the press counts as a long
                // press and the preview is placed over this cell.
                if (action != MotionEvent.ACTION_UP) {
                    int[] screen = new int[2];
                    itemView.getLocationOnScreen(screen);
                    if (showGifBean == null) {
                        showGifBean = new ShowGifBean();
                    }
                    // Type 0 is used on this show path and type 1 in hideView, so one reused bean
                    // carries both requests.
                    showGifBean.type = 0;
                    showGifBean.left = screen[0];
                    showGifBean.top = screen[1];
                    showGifBean.width = itemView.getWidth();
                    // This assumes setData has already given a non-null bean before any touch
                    // arrives.
                    showGifBean.url = bean.getFirstImage();

                    EventBus.getDefault().post(showGifBean);

                    showGif = true;
                } else if (action == MotionEvent.ACTION_UP) {
                    if (bean != null) {
                        EventBus.getDefault().post(ChatManager.getInstance().sendFace(bean.getLink(), bean.getTitle(), bean.getLink()));
                    }
                    handler.removeCallbacks(runnable);
                }
            }
        };
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        action = event.getAction();
                        // Each ACTION_DOWN posts its own runnable. The 300 ms delay is the line
                        // between a tap and a long press.
                        handler.postDelayed(runnable, 300);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // Dropping the pending runnable on cancel means neither a preview nor a
                        // send happens for an aborted gesture.
                        handler.removeCallbacks(runnable);
                        hideView();
                        break;
                    // ACTION_UP keeps the runnable pending so that, after a quick tap, it still
                    // fires and sends the face. After a long press the runnable has already run,
                    // so only hideView acts.
                    case MotionEvent.ACTION_UP:
                        action = event.getAction();
                        hideView();
                        break;
                }
                // Consuming every event keeps the DOWN, UP and CANCEL stream coming to this
                // listener.
                return true;
            }
        });
    }

    /**
     * Posts the hide request only while a preview is showing, so repeated UP or CANCEL events send
     * it at most once per preview.
     */
    private void hideView() {
        if (showGif) {
            showGif = false;
            if (showGifBean == null) {
                showGifBean = new ShowGifBean();
            }
            showGifBean.type = 1;
            EventBus.getDefault().post(showGifBean);
        }
    }

    public void setData(EmojiBean emojiBean) {
        this.bean = emojiBean;
        if (bean != null) {
            // A path containing ".gif" is opened as a local file. Any other path goes through
            // Glide.
            if (bean.getFirstImage().contains(".gif")) {
                try {
                    gifReferebce = new SoftReference<>(new GifDrawable(new File(bean.getFirstImage())));
                    // The GIF is stopped so the grid shows a still frame. The animated version is
                    // left to the preview.
                    gifReferebce.get().stop();
                    normalFace.setImageDrawable(gifReferebce.get());
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the file cannot be opened as a GIF, the cell falls back to loading the
                    // same path with Glide.
                    GlideUtils.loadCenterImage(itemView.getContext(), bean.getFirstImage(), normalFace);
                }
            } else {
                GlideUtils.loadCenterImage(itemView.getContext(), bean.getFirstImage(), normalFace);
            }
            mTitle.setText(bean.getTitle());
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // When the holder is collected, this frees the GifDrawable's frame buffer unless it was
        // already recycled.
        if (gifReferebce != null && !gifReferebce.get().isRecycled()) {
            gifReferebce.get().recycle();
        }
    }
}
