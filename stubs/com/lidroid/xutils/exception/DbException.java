// Stands in for xUtils 2.x DbException.
package com.lidroid.xutils.exception;

public class DbException extends BaseException {

    public DbException(Throwable cause) {
        super(cause);
    }
}
