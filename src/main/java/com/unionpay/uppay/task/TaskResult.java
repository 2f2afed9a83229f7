package com.unionpay.uppay.task;

/**
 * A task's outcome: whether it failed, with the message and operation code to act on.
 */
public final class TaskResult {
    /**
     * A new result is not failed, has a null message and code 0. Once failed, it cannot be reset.
     */
    private boolean failed = false;
    private String message = null;
    private int operationCode = 0;

    public final boolean isFailed() {
        return failed;
    }

    public final void setFailed() {
        failed = true;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final int getOperationCode() {
        return operationCode;
    }

    public final void setOperationCode(int operationCode) {
        this.operationCode = operationCode;
    }
}
