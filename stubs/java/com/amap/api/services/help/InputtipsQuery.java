/*
 * Stand-in for the AMap search SDK (com.amap.api.services.help.InputtipsQuery): a keyword and the
 * city (name or code; empty means all) that input tips are limited to.
 */
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }
}
