// Stands in for xUtils 2.x HttpException.
package com.lidroid.xutils.exception;

public class HttpException extends BaseException {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
