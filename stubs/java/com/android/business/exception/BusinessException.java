// Stand-in for the Dahua DSS SDK's error type (proprietary SDK, not served): the exception its
// platform calls throw.
package com.android.business.exception;

public class BusinessException extends Exception {

    public BusinessException() {
        super();
    }

    public BusinessException(String message) {
        super(message);
    }
}
