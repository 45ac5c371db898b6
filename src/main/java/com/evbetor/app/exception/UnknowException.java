/*
 * Checked exception for unhandled, unclassified errors; it extends Exception directly, and each
 * constructor forwards its message and cause unchanged.
 */
package com.evbetor.app.exception;

/**
 * 未处理的未知错误
 *
 */

public class UnknowException extends Exception {

    public UnknowException() {
        super();
    }

    public UnknowException(String message) {
        super(message);
    }

    public UnknowException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnknowException(Throwable cause) {
        super(cause);
    }

}
