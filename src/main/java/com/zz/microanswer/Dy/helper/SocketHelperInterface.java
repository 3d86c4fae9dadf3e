/*
 * Callbacks for a socket error, a socket close and the moment a connection is needed.
 */
package com.zz.microanswer.Dy.helper;

public interface SocketHelperInterface {

    /**
     * socket连接错误回调
     */
    void onSocketError(Exception e);

    /**
     * 需要进行连接的时候回调该接口
     */
    void connect();


    void onSocketClose();
}
