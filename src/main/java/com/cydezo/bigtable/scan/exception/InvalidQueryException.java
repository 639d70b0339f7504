/*
 * Unchecked error IndexScanner raises for unparseable dates or a begin date outside the allowed
 * range.
 */
package com.cydezo.bigtable.scan.exception;

/**
 * 使用了不正确的查询条件异常
 */
public final class InvalidQueryException extends RuntimeException {
    public InvalidQueryException() {
        super();
    }
    public InvalidQueryException(String msg) {
        super(msg);
    }
    public InvalidQueryException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
