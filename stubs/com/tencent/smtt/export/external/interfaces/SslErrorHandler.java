// Stand-in for Tencent X5's SslErrorHandler: answers an SSL error of the page.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
