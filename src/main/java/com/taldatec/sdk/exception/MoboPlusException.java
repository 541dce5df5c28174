/*
 * Checked exception carrying a numeric server error code alongside its message.
 */
package com.taldatec.sdk.exception;

public class MoboPlusException extends Exception {
    private int mErrorCode;

    private String errorMessage;

    public MoboPlusException(int errorCode, String message) {
        super(message);

        this.mErrorCode = errorCode;

        this.errorMessage = message;
    }

    /**
     * Uses the fixed code -1.
     */
    public static final MoboPlusException createParseResponseErrorException() {
        return new MoboPlusException(-1, "解析回复数据失败");
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Returns only the message, without the class name that Throwable's default adds.
     */
    @Override
    public String toString() {
        return this.errorMessage;
    }
}
