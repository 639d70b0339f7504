/*
 * Unchecked error IndexScanner raises when an account number fails its numeric check.
 */
package com.cydezo.bigtable.scan.exception;

/**
 * 卡号格式不支持异常、目前只支持卡号为纯数字格式的
 */
public final class AcctNoFormatException extends RuntimeException {
    public AcctNoFormatException() {
        super();
    }
    public AcctNoFormatException(String msg) {
        super(msg);
    }
}
