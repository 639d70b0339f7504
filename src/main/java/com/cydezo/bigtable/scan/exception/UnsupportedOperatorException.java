/*
 * Unchecked error toCompareOp in IndexScanner raises when an operator has no CompareOp mapping.
 */
package com.cydezo.bigtable.scan.exception;

/**
 * 不支持的操作符异常
 */
public final class UnsupportedOperatorException extends RuntimeException {
    public UnsupportedOperatorException() {
        super();
    }
    public UnsupportedOperatorException(String msg) {
        super(msg);
    }
}
