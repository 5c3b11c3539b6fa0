// Stands in for xUtils 2.x BaseException.
package com.lidroid.xutils.exception;

public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
