/*
 * Finds a web address in text and makes it a blue, non-underlined link that opens WebViewActivity
 * with that address.
 */
package com.zz.microanswer.utils;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zz.microanswer.core.common.WebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {
    public static final String pattern;
    static {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for(int i = 0; i <  StringConstant.ext.length; i++){
             sb.append(StringConstant.ext[i]);
             sb.append("|");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        pattern = "((((ht|f)tp(s?))\\://)?(www.|[a-zA-Z].))?[a-zA-Z0-9\\-\\.]+\\." +
                sb.toString() + "[a-zA-Z0-9%&=?$x22/\\-\\.\\_\\:\\!]*";

    }


    /**
     * Returns null for empty input. Otherwise only the first match becomes a link, and text with
     * no match comes back as a plain SpannableString.
     */
    public static SpannableString changeHttpText(String textContent){
        if (TextUtils.isEmpty(textContent)){
            return null;
        }
        Pattern mPattern = Pattern.compile(pattern);
        Matcher matcher = mPattern.matcher(textContent);
        SpannableString spannableString = new SpannableString(textContent);
        if (matcher.find()) {
            final String url = matcher.group();
            int start = textContent.indexOf(url);
            int end = start + url.length();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String webUrl = url;
                    if(!url.contains("http"))
                        webUrl = "http://" + url;
                    Intent intent = new Intent(widget.getContext(), WebViewActivity.class);
                    intent.putExtra("url",webUrl);
                    widget.getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                    // Keeps the link color blue but drops the underline that the default link
                    // style draws.
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
