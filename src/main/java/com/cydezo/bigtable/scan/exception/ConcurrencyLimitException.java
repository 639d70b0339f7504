/*
 * Unchecked error ScanClient raises when waiting for a concurrency permit is interrupted, keeping
 * the cause.
 */
package com.cydezo.bigtable.scan.exception;

/**
 * 并发数限制异常
 */
public final class ConcurrencyLimitException extends RuntimeException {
    public ConcurrencyLimitException() {
        super();
    }
    public ConcurrencyLimitException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
