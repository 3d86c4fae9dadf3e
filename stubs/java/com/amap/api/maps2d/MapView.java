/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d.MapView), whose tiles come from AMap's
 * servers: a plain View that draws its AMap's markers around the camera target on a plain
 * background (Web Mercator scale: 256 px of world at zoom 0).
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.MarkerOptions;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing in this stub, whereas the AMap SDK's MapView needs them to
     * create, resume, pause, save and release its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE0));
        double scale = 256 * Math.pow(2, map.zoom);
        for (MarkerOptions m : map.markers) {
            if (m.getPosition() == null) continue;
            float x = (float) (getWidth() / 2f + (mercX(m.getPosition().longitude) - mercX(map.target.longitude)) * scale);
            float y = (float) (getHeight() / 2f + (mercY(m.getPosition().latitude) - mercY(map.target.latitude)) * scale);
            Bitmap icon = m.getIcon() == null ? null : BitmapFactory.decodeResource(getResources(), m.getIcon().getResourceId());
            if (icon != null) {
                canvas.drawBitmap(icon, x - icon.getWidth() * m.getAnchorU(), y - icon.getHeight() * m.getAnchorV(), paint);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(x, y, 12, paint);
            }
        }
    }

    private static double mercX(double lng) {
        return (lng + 180) / 360;
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
