// Stand-in for the app's backend server (not available here): a non-zero result code in a reply.
package com.zz.microanswer.standin.backend;

/**
 * Thrown by a handler to answer with a non-zero {@code code} and a {@code message}.
 */
public class ApiException extends RuntimeException {
    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
