/*
 * Part of the stand-in for the AMap search SDK (com.amap.api.services): the result code that a
 * search answers with when it succeeds.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
