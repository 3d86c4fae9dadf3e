/*
 * Contract of four methods, each taking a single message string.
 */
package com.zz.microanswer.Dy.helper;

public interface LogInterface {

    void d(String msg);

    void v(String msg);

    void i(String msg);

    void w(String msg);
}
