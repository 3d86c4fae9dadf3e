/*
 * Declares an empty class that holds no state and offers no methods.
 */
package com.zz.microanswer.utils;

public class CacheUtils {
}
