/*
 * Call order: set the hide flags and the callback, then execute with the names of the province and
 * city to preselect. doInBackground builds the province list from the asset on a worker thread.
 * onPostExecute, on the main thread, either reports failure or opens a province picker whose
 * choice leads to a city picker, and only the city choice reaches the callback. Each picker
 * preselects the entry whose name matches the given one, or else the first entry.
 */
package com.zz.microanswer.core.user;

import android.app.Activity;
import android.os.AsyncTask;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.OptionPicker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址选择：reads the provinces and their cities from assets/city.json off the main thread, then
 * lets the user pick a province and one of its cities. The data holds no counties, so the county
 * handed to the callback is always null.
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {
    private Activity activity;
    private Callback callback;
    private String selectedProvince = "";
    private String selectedCity = "";
    private boolean hideProvince = false;
    /**
     * Kept for the caller: the data has no county level to show.
     */
    private boolean hideCounty = true;

    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * params: the province and city to preselect.
     */
    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // Fewer than two arguments are allowed; an absent one leaves its field at its initial
        // value.
        if (params.length > 0) selectedProvince = params[0];
        if (params.length > 1) selectedCity = params[1];
        ArrayList<Province> data = new ArrayList<>();
        try {
            InputStream in = activity.getAssets().open("city.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the whole asset before decoding, so a multi-byte UTF-8 character split across
            // two 4 KB reads is still decoded intact.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            // Expected shape: an array of objects, each with a "name" string and a "city" array of
            // strings.
            JSONArray provinces = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject object = provinces.getJSONObject(i);
                Province province = new Province(object.getString("name"));
                JSONArray cities = object.getJSONArray("city");
                for (int j = 0; j < cities.length(); j++) {
                    province.getCities().add(new City(cities.getString(j)));
                }
                data.add(province);
            }
        } catch (IOException | JSONException e) {
            // Any read or parse error discards the provinces already parsed, so the caller sees
            // either the full list or an empty one, and onPostExecute treats an empty list as
            // failure.
            data.clear();
        }
        return data;
    }

    @Override
    protected void onPostExecute(final ArrayList<Province> result) {
        // An empty result covers both a failed read and a file with no provinces.
        if (result.isEmpty()) {
            if (callback != null) callback.onAddressInitFailed();
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < result.size(); i++) {
            names.add(result.get(i).getAreaName());
            // If several names match, the last match wins; with no match the index stays 0.
            if (result.get(i).getAreaName().equals(selectedProvince)) selected = i;
        }
        // With the province picker hidden, the city picker opens directly for the preselected
        // province, or for the first one.
        if (hideProvince) {
            pickCity(result.get(selected));
            return;
        }
        OptionPicker picker = new OptionPicker(activity, names);
        picker.setSelectedIndex(selected);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // names was built in the same order as result, so the picked index selects the
                // matching Province.
                pickCity(result.get(index));
            }
        });
        picker.show();
    }

    private void pickCity(final Province province) {
        ArrayList<String> names = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < province.getCities().size(); i++) {
            names.add(province.getCities().get(i).getAreaName());
            if (names.get(i).equals(selectedCity)) selected = i;
        }
        OptionPicker picker = new OptionPicker(activity, names);
        picker.setSelectedIndex(selected);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                if (callback != null) callback.onAddressPicked(province, province.getCities().get(index), null);
            }
        });
        picker.show();
    }
}
