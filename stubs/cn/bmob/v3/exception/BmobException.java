/*
 * Stand-in for the Bmob cloud SDK (see cn/bmob/v3/Bmob.java): a failed query.
 */
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    private final int errorCode;

    public BmobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
