/*
 * Static helpers that each build and start one Glide request, loading a URL, file path or drawable
 * resource id into an ImageView or a caller-supplied target. The overloads differ only in the
 * options they chain: cropping, disk-cache policy, placeholder and error drawables, forced bitmap
 * or GIF decoding, GIF loop count, and rounded-corner or circle transformations. The class holds
 * no state, so calls are independent. Glide.with(context) ties each request to that context's
 * lifecycle, and starting a new load into the same view replaces the earlier request for it.
 */
package com.zz.microanswer.utils.glideutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zz.microanswer.R;

/**
 * 图片加载
 */
public class GlideUtils {

    /**
     * centerCrop scales the image to fill the view and crops the overflow; no placeholder or error
     * drawable is set.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    /**
     * The error drawable is shown only when the load fails; no crop is chained.
     */
    public static void loadImageError(Context context, String url, ImageView imageView, int error) {
        Glide.with(context).load(url).error(error).into(imageView);
    }

    /**
     * DiskCacheStrategy.RESULT keeps only the decoded, resized result on disk, not the downloaded
     * original.
     */
    public static void loadCenterImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

    /**
     * DiskCacheStrategy.NONE writes nothing to disk, so a file changed at the same path is read
     * again; dontAnimate drops the fade-in.
     */
    public static void loadLocalImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    /**
     * The placeholder stays visible until the RESULT-cached image arrives.
     */
    public static void loadCenterImage(Context context, String url, ImageView imageView, int placeHolder) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(placeHolder).into(imageView);
    }

    /**
     * asBitmap decodes to a static Bitmap, even for a GIF, and hands it to the SimpleTarget
     * instead of a view.
     */
    public static void loadBitmap(Context context, String url, SimpleTarget simpleTarget) {
        Glide.with(context).load(url).asBitmap().into(simpleTarget);
    }

    /**
     * The listener receives success and failure callbacks; if it returns true, Glide leaves
     * setting the view to the listener.
     */
    public static void loadImage(Context context, String url, ImageView imageView, RequestListener listener) {
        Glide.with(context).load(url).dontAnimate().listener(listener).into(imageView);
    }

    /**
     * count is the target's maximum GIF loop count; for example 1 plays the animation once and
     * then stops on its last frame.
     */
    public static void loadGif(Context context, String url, ImageView imageView, int count) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new GlideDrawableImageViewTarget(imageView, count));
    }

    /**
     * Same as the three-argument loadGif, with a placeholder shown before the first frame.
     */
    public static void loadGif(Context context, String url, ImageView imageView, int count, int placeholder) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(placeholder)
                .into(new GlideDrawableImageViewTarget(imageView, count));
    }

    /**
     * The caller builds the target, so its loop count and the view it wraps are chosen outside
     * this method.
     */
    public static void loadGif(Context context, String url, int placeholder, GlideDrawableImageViewTarget target) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(placeholder).into(target);
    }

    /**
     * A resource id is loaded here; asBitmap makes an animated resource show as one static frame.
     */
    public static void loadImage(Context context, int resourceId, ImageView imageView) {
        Glide.with(context).load(resourceId).asBitmap().centerCrop().into(imageView);
    }

    /**
     * Same bitmap decoding as the resource overload above, but with no crop.
     */
    public static void loadNoCropImage(Context context, int resourceId, ImageView imageView) {
        Glide.with(context).load(resourceId).asBitmap().into(imageView);
    }

    /**
     * asGif only accepts GIF data; the placeholder is a fixed drawable, not a parameter.
     */
    public static void loadGIFImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).asGif().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.shape_load_in).into(imageView);
    }

    /**
     * Forces bitmap decoding, so an animated URL shows a still frame, cropped to fill the view.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).asBitmap().centerCrop().placeholder(placeholder).into(imageView);
    }

    /**
     * Note the argument order: the error id comes before the placeholder id.
     */
    public static void loadImage(Context context, int resourceId, ImageView imageView,
                                 int errorid,
                                 int placeholder) {
        Glide.with(context).load(resourceId).asBitmap().centerCrop().placeholder(placeholder).error(errorid).into(imageView);

    }

    /**
     * bitmapTransform replaces any crop with RoundedCornersTransformation, which receives
     * cornerValue unchanged.
     */
    public static void loadRoundImage(Context context, String url, ImageView imageView, int cornerValue) {
        Glide.with(context).load(url).
                bitmapTransform(new RoundedCornersTransformation(context, cornerValue)).
                into(imageView);
    }


    /**
     * Resource-id form of the rounded load above, with the same cornerValue handling.
     */
    public static void loadRoundImage(Context context, int resourceId, ImageView imageView, int cornerValue) {
        Glide.with(context).load(resourceId).
                bitmapTransform(new RoundedCornersTransformation(context, cornerValue)).
                into(imageView);
    }

    /**
     * Uses the transformation's one-argument constructor, so the corner value is whatever that
     * class sets by default.
     */
    public static void loadRoundImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).
                bitmapTransform(new RoundedCornersTransformation(context)).
                into(imageView);
    }

    /**
     * Resource-id form of the default-corner rounded load.
     */
    public static void loadRoundImage(Context context, int resourceId, ImageView imageView) {
        Glide.with(context).load(resourceId).
                bitmapTransform(new RoundedCornersTransformation(context)).
                into(imageView);
    }

    /**
     * Argument order is error, placeholder, then corner value; mixing them up still compiles
     * because all three are ints.
     */
    public static void loadRoundImage(Context context, String url, ImageView imageView, int error, int placeholder, int cornerValue) {
        Glide.with(context).load(url).
                bitmapTransform(new RoundedCornersTransformation(context, cornerValue)).
                placeholder(placeholder).
                error(error).
                into(imageView);
    }

    /**
     * Resource-id form of the rounded load with error, placeholder and corner value.
     */
    public static void loadRoundImage(Context context, int resourceId, ImageView imageView, int error, int placeholder, int cornerValue) {
        Glide.with(context).load(resourceId).
                bitmapTransform(new RoundedCornersTransformation(context, cornerValue)).
                placeholder(placeholder).
                error(error).
                into(imageView);
    }

    /**
     * Default corner value, plus placeholder and error drawables.
     */
    public static void loadRoundImage(Context context, String url, ImageView imageView, int error, int placeholder) {
        Glide.with(context).load(url).
                bitmapTransform(new RoundedCornersTransformation(context)).
                placeholder(placeholder).
                error(error).
                into(imageView);
    }

    /**
     * Resource-id form with default corners, placeholder and error drawables.
     */
    public static void loadRoundImage(Context context, int resourceId, ImageView imageView, int error, int placeholder) {
        Glide.with(context).load(resourceId)
                .bitmapTransform(new RoundedCornersTransformation(context))
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }


    /**
     * Always uses a fixed placeholder drawable and sets no error drawable.
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).
                bitmapTransform(new CircleTransformation(context)).
                placeholder(R.mipmap.ic_main_mine_nor).
                into(imageView);
    }


    /**
     * No placeholder or error drawable; only the circle transformation is applied.
     */
    public static void loadCircleImage(Context context, int resourceId, ImageView imageView) {
        Glide.with(context).load(resourceId)
                .bitmapTransform(new CircleTransformation(context))
                .into(imageView);
    }

    /**
     * Caller-chosen placeholder; no error drawable.
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView, int placeHolder) {
        Glide.with(context).load(url)
                .bitmapTransform(new CircleTransformation(context))
                .placeholder(placeHolder)
                .into(imageView);
    }

    /**
     * Here the error id comes before the placeholder id.
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView, final int error, int placeHolder) {
        Glide.with(context).load(url)
                .bitmapTransform(new CircleTransformation(context))
                .error(error)
                .placeholder(placeHolder)
                .into(imageView);
    }

    /**
     * Resource-id form of the circle load with error and placeholder, in that order.
     */
    public static void loadCircleImage(Context context, int resourceId, ImageView imageView, int error, int placeHolder

    ) {
        Glide.with(context).load(resourceId)
                .bitmapTransform(new CircleTransformation(context))
                .error(error)
                .placeholder(placeHolder)
                .into(imageView);
    }
}
