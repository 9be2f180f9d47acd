/*
 * Checked exception carrying a numeric code and a message, both held in its own fields, which
 * getMessage and toString read.
 */
package com.galvibex.android.app.exceptions;

public final class RpcClientException extends Exception {
    private int code;
    private String message;

    public RpcClientException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // For code 5 and message "x" this yields RpcClientException{code=5, message='x'}.
        return "RpcClientException{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
