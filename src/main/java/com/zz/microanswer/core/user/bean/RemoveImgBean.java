/*
 * Holds one url string and nothing else.
 */
package com.zz.microanswer.core.user.bean;

public class RemoveImgBean {
    public String url;
}
