// Stand-in for Tencent X5's SslError (the callers only pass it along).
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
