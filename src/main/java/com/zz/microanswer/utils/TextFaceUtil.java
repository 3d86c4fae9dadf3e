/*
 * Turns face names inside text into 50x50 image spans loaded from the app's assets under the
 * default folder. The constructor pairs name[i] with path[i] in a map and compiles one regex that
 * matches any non-null name literally. replaceAll looks each matched name up in the map, while
 * replace puts the image at one given index over every match.
 */
package com.zz.microanswer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFaceUtil {
    private Context mContext;
    private Pattern mPattern;
    private String[] mPath;
    private String[] mName;
    private HashMap<String,String> map;
    public TextFaceUtil(Context context, String[] path, String[] name) {
        mContext = context;
        mName = name;
        mPath = path;
        mPattern = buildPattern();
        map = new HashMap<>();
        // Loops over name's length, so path must have at least as many entries; a repeated name
        // keeps the last path.
        for(int i = 0; i < name.length; i++) {
            map.put(name[i],path[i]);
        }

    }
    private Pattern buildPattern(){
        // Builds an alternation of quoted names. For names a and b the pattern is (\Qa\E|\Qb\E),
        // and the final replace turns the trailing bar into the closing parenthesis.
        StringBuilder patternString = new StringBuilder(mName.length * 3);
        patternString.append('(');
        for(String s : mName){
            if(s != null) {
                patternString.append(Pattern.quote(s));
                patternString.append('|');
            }
        }
        patternString.replace(patternString.length()-1,patternString.length() ,")");
        return Pattern.compile(patternString.toString());
    }
    public CharSequence replace(CharSequence text,int position){
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = mPattern.matcher(text);
        while(matcher.find()) {
            try {
                // Every match gets the image at mPath[position], whatever name was matched.
                InputStream is = mContext.getAssets().open("default/"+ mPath[position]);
                // A file that does not decode gives a null bitmap and
                // createScaledBitmap throws.
                Bitmap decoded = BitmapFactory.decodeStream(is);
                is.close();
                Bitmap bitmap = Bitmap.createScaledBitmap(decoded, 50,50,true);
                builder.setSpan(new ImageSpan(mContext,bitmap),
                        matcher.start(),matcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder;
    }

    /**
     * 根据名称来进行转换，获取替换后的表情
     * @param text
     * @param start
     * @return
     */
    public CharSequence replaceAll(CharSequence text,int start){
        // Empty or null text returns an empty string rather than a spannable.
        if(TextUtils.isEmpty(text))
            return "";
        final SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = mPattern.matcher(text);
        while(matcher.find()) {
            try {
                String name = matcher.group();
                // Matches that begin before start stay as text. With start 5, a name at index 2
                // stays plain while one at index 8 becomes an image.
                if(matcher.start() < start)
                    continue;
                String path = map.get(name);
                if(TextUtils.isEmpty(path))
                    continue;
                InputStream is = mContext.getAssets().open("default/"+ path);
                Bitmap decoded = BitmapFactory.decodeStream(is);
                is.close();
                Bitmap bitmap = Bitmap.createScaledBitmap(decoded, 50,50,true);
                int end = matcher.start() + name.length();
                builder.setSpan(new ImageSpan(mContext,bitmap),
                        matcher.start(),end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IOException e) {
                e.printStackTrace();
                return builder;
            }
        }
        return builder;
    }
}
