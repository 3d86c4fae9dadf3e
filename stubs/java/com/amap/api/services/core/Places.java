/*
 * Part of the stand-in for the AMap search SDK (com.amap.api.services): the list of places that
 * PoiSearch and Inputtips search instead of AMap's servers. It is a small local list; a file named
 * by the system property amap.places (UTF-8, one place a line: name, address, latitude, longitude,
 * type, district, city code, separated by tabs) replaces it.
 */
package com.amap.api.services.core;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Places {
    private static final String[] LOCAL = {
            "人民公园\t中山六路\t23.1292\t113.2644\t风景名胜\t广东省广州市越秀区\t020",
            "广州市人民政府\t府前路1号\t23.1322\t113.2645\t政府机构及社会团体\t广东省广州市越秀区\t020",
            "中山纪念堂\t东风中路259号\t23.1335\t113.2649\t风景名胜\t广东省广州市越秀区\t020",
            "北京路步行街\t北京路\t23.1254\t113.2699\t购物服务\t广东省广州市越秀区\t020",
            "越秀公园\t解放北路988号\t23.1400\t113.2660\t风景名胜\t广东省广州市越秀区\t020",
            "海珠广场\t沿江中路\t23.1186\t113.2700\t交通设施服务\t广东省广州市越秀区\t020",
            "陶陶居(第十甫路)\t第十甫路20号\t23.1197\t113.2480\t餐饮服务\t广东省广州市荔湾区\t020",
            "中山大学附属第一医院\t中山二路58号\t23.1280\t113.2870\t医疗保健服务\t广东省广州市越秀区\t020",
            "白天鹅宾馆\t沙面南街1号\t23.1070\t113.2420\t住宿服务\t广东省广州市荔湾区\t020",
            "天河城\t天河路208号\t23.1327\t113.3232\t购物服务\t广东省广州市天河区\t020",
            "广州塔\t阅江西路222号\t23.1066\t113.3245\t风景名胜\t广东省广州市海珠区\t020",
            "中山大学(南校区)\t新港西路135号\t23.0965\t113.2983\t科教文化服务\t广东省广州市海珠区\t020",
            "广州南站\t石壁街道\t22.9886\t113.2693\t交通设施服务\t广东省广州市番禺区\t020",
            "深圳湾公园\t滨海大道\t22.5137\t113.9486\t风景名胜\t广东省深圳市南山区\t0755",
            "世界之窗\t深南大道9037号\t22.5365\t113.9735\t风景名胜\t广东省深圳市南山区\t0755",
    };

    private static List<PoiItem> places;

    public static synchronized List<PoiItem> all() {
        if (places == null) {
            List<String> lines = Arrays.asList(LOCAL);
            String file = System.getProperty("amap.places");
            if (file != null) {
                try {
                    lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new IllegalStateException("amap.places: " + e.getMessage(), e);
                }
            }
            places = new ArrayList<>();
            for (String line : lines) {
                String[] f = line.split("\t");
                if (f.length < 7) continue;
                PoiItem item = new PoiItem("P" + places.size(),
                        new LatLonPoint(Double.parseDouble(f[2]), Double.parseDouble(f[3])), f[0], f[1]);
                item.typeDes = f[4];
                item.district = f[5];
                int p = f[5].indexOf('省');
                item.setCityName(f[5].substring(p + 1, f[5].indexOf('市') + 1));
                item.cityCode = f[6];
                places.add(item);
            }
        }
        return places;
    }

    /** True when city is empty, or names the place's city by code or name (with or without 市). */
    public static boolean inCity(PoiItem place, String city) {
        if (city == null || city.isEmpty()) return true;
        String name = place.getCityName().replace("市", "");
        return city.equals(place.getCityCode()) || (!name.isEmpty() && city.replace("市", "").equals(name));
    }

    /** True when keyword is empty or found in the place's name, address or type. */
    public static boolean matches(PoiItem place, String keyword) {
        return keyword == null || keyword.isEmpty() || place.getTitle().contains(keyword)
                || place.getSnippet().contains(keyword) || place.getTypeDes().contains(keyword);
    }
}
