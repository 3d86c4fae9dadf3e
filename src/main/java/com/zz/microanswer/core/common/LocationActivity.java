/*
 * A location on the map. Type 1 shows the point given by the "lat"/"lng" extras and offers
 * navigation to it; type 2 finds the places near the current fix (or those matching the search
 * box), lets the user pick one and sends it back: "image" (a snapshot of the map), "lat", "lng"
 * and "address".
 */
package com.zz.microanswer.core.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.recyclerview.DyRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import butterknife.ButterKnife;

/**
 * Also listens for place searches, but only the picker starts one.
 */
public class LocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    MapView map;
    TextView location;
    DyRecyclerView locationList;
    TextView mSendBut;
    RelativeLayout mapSearchBut;
    EditText searchEdit;
    TextView title;

    /**
     * 1 shows a given point and any other value runs the picker; it comes from the "type" extra,
     * which defaults to 1.
     */
    private int type;
    private AMap aMap;
    private LocationAdapter adapter;
    /**
     * Empty until the first good fix, so a search typed before then carries no city.
     */
    private String cityCode = "";
    /**
     * Null until the first good fix, and while it is null an empty-keyword search has no distance
     * bound.
     */
    private LatLonPoint center;
    /**
     * Created only for the picker, so it stays null for type 1, which is why onDestroy checks it.
     */
    private AMapLocationClient client;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        // MapView must get the saved state here and every later lifecycle call, which onResume,
        // onPause and onDestroy forward.
        map.onCreate(savedInstanceState);
        aMap = map.getMap();
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            mapSearchBut.setVisibility(View.GONE);
            locationList.setVisibility(View.GONE);
            // Missing extras default to 0, which puts the marker at latitude 0, longitude 0.
            LatLng latLng = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_item_mer_theme_location));
            aMap.addMarker(markerOption);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
            mSendBut.setText(R.string.location_navigation);
            // Type 1 stops here, so adapter stays null and no location request or search ever
            // runs.
            return;
        }
        adapter = new LocationAdapter(aMap, type);
        locationList.Builder().layoutManager(new LinearLayoutManager(this)).adapter(adapter).buid();
        // The chosen place heads the list; the adapter counts its rows after this header.
        ((ViewGroup) location.getParent()).removeView(location);
        locationList.setHeaderView(location);
        adapter.setOnItemClickListener(new LocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String address, PoiItem poiItem) {
                // Only the header text changes; send() reads the chosen point and address from the
                // adapter.
                location.setText(address);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new search, and clearing the box brings back the nearby
                // search.
                search(s.toString());
            }
        });
        client = new AMapLocationClient(this);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Failed fixes are ignored; each good fix stores the city and centre and reruns
                // the nearby search.
                if (aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) return;
                cityCode = aMapLocation.getCityCode();
                center = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                search("");
            }
        });
        client.startLocation();
    }

    /** Empty text lists the places within 2 km of the fix, nearest first; other text searches the city. */
    private void search(String keyword) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", cityCode);
        // Only the first page, of at most 20 places, is requested.
        query.setPageSize(20);
        query.setPageNum(1);
        PoiSearch poiSearch = new PoiSearch(this, query);
        if (keyword.isEmpty() && center != null) {
            poiSearch.setBound(new PoiSearch.SearchBound(center, 2000));
        }
        poiSearch.setOnPoiSearchListener(this);
        // The result arrives later in onPoiSearched.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // A failed or empty search leaves the list and header unchanged.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || poiResult == null) return;
        adapter.setData(poiResult.getPois());
        // The header defaults to the first result's title, or to empty text when nothing matched.
        location.setText(poiResult.getPois().isEmpty() ? "" : poiResult.getPois().get(0).getTitle());
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    /**
     * Back finishes. The navigation button opens a map app for type 1 and returns the chosen place
     * otherwise.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_navigation:
                if (type == 1) {
                    // For example, lat 30.5 and lng 114.25 give "geo:30.5,114.25".
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + getIntent().getDoubleExtra("lat", 0)
                            + "," + getIntent().getDoubleExtra("lng", 0)));
                    // Without an app for geo links nothing starts, which avoids
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(getPackageManager()) != null) startActivity(intent);
                } else {
                    send();
                }
                break;
        }
    }

    /** Returns the chosen place with a snapshot of the map around it. */
    private void send() {
        LatLng latLng = adapter.getLatLng();
        // With no place chosen there is no result, and the screen stays open.
        if (latLng == null) return;
        String dir = UserChatHelper.getInstance().getmChatFirendImagePath();
        // The snapshot goes to the chat image folder when one is set, otherwise to the cache
        // directory, under the current time in millis.
        File image = new File(dir != null ? dir : getCacheDir() + "/", System.currentTimeMillis() + ".png");
        // createBitmap rejects a zero size, so a map that has not been measured gives a 1x1 image
        // instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(map.getWidth(), 1), Math.max(map.getHeight(), 1), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(bitmap));
        try {
            // The folder is created if it is missing; if writing fails the method returns without
            // setting a result.
            image.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(image);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent data = new Intent();
        data.putExtra("image", image.getAbsolutePath());
        data.putExtra("lat", latLng.latitude);
        data.putExtra("lng", latLng.longitude);
        data.putExtra("address", adapter.getAddress());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
        if (client != null) {
            client.onDestroy();
        }
    }
}
