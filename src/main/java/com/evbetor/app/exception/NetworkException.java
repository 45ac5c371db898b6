/*
 * Checked IOException subtype for network failures, so any catch of IOException also catches it;
 * each constructor passes its message and cause unchanged to IOException.
 */
package com.evbetor.app.exception;

import java.io.IOException;

/**
 * 发生网络错误时抛出异常
 */
public class NetworkException extends IOException {

    public NetworkException() {
        super();
    }

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }

}
