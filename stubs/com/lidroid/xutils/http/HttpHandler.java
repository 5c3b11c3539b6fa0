// Stands in for xUtils 2.x HttpHandler: a cancelled request reports nothing further.
package com.lidroid.xutils.http;

public class HttpHandler<T> {

    private volatile boolean cancelled;

    /**
     * Only sets the flag; the xUtils HttpHandler also aborts the running request.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
