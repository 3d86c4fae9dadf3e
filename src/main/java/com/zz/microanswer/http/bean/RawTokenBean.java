/*
 * Response bean that adds one token string to ResultBean's fields.
 */
package com.zz.microanswer.http.bean;

public class RawTokenBean extends ResultBean<RawTokenBean> {
    public String token;
}
