package com.unionpay.uppay.model;

import com.unionpay.uppay.util.PayEngine;
import com.unionpay.uppay.util.ViewFactory;

import java.util.List;

/**
 * The pay request of the process: how it was started, the user's bank cards once fetched, the
 * engine that talks to the bank and the screens made so far.
 */
public final class PayRequest {
    public Session session = new Session();
    public String tencentWid;
    public String tencentUid;
    /**
     * Null until the cards have been fetched.
     */
    public List<String> bankCards;
    /**
     * Created with the request, so these are never null on a new request.
     */
    public PayEngine payEngine = new PayEngine();
    public ErrorInfo errorInfo = new ErrorInfo();
    public ViewFactory viewFactory = new ViewFactory();

    public static final class Session {
        /** The launch path: 0 apk, 1 browser, 2 jar, 3 tencent. */
        public int reqId;
        /** Errors are told from errorInfo rather than from the engine's response. */
        public boolean useErrorInfo;
        /** The user has been told to enter the card number. */
        public boolean notified;
    }

    public static final class ErrorInfo {
        private String errMessage;
        private int operationCode;

        /**
         * Both values are replaced together, so a message never pairs with an older code.
         */
        public void set(String errMessage, int operationCode) {
            this.errMessage = errMessage;
            this.operationCode = operationCode;
        }

        public String getErrMessage() {
            return errMessage;
        }

        public int getOperationCode() {
            return operationCode;
        }
    }
}
