// Stand-in for the pay plug-in's engine, which talks to the bank (a billing service that is not
// here). With no bank behind it every fetch fails, and its response message says so.
package com.unionpay.uppay.util;

import android.content.Context;

import com.unionpay.uppay.model.PayRequest;

import java.util.List;

public class PayEngine {
    private String responseMessage = null;
    private int responseCode = 0;

    public void powerOn() {
    }

    public void powerDown() {
    }

    /**
     * Leaves the list as it is and answers false: there is no bank to ask.
     */
    public boolean getBankCardList(Context context, List<String> bankCards, PayRequest.ErrorInfo errorInfo) {
        responseMessage = "没有银行服务，无法获取银行卡列表";
        responseCode = OperationCode.OPERATION_EXIT.code;
        errorInfo.set(responseMessage, responseCode);
        return false;
    }

    /** There is no upgrade server: the page is empty. */
    public String getUpgradeURL() {
        return "about:blank";
    }

    /**
     * The message of the last response, with its operation code in code[0].
     */
    public String getResponseMsg(int[] code) {
        code[0] = responseCode;
        return responseMessage;
    }

    public enum OperationCode {
        OPERATION_EXIT(1),
        OPERATION_UPGRADE_EXIT(2),
        OPERATION_PAYAMOUNT_LIMITED(3),
        OPERATION_INPUT_CARD_NUMBER(4),
        OPERATION_FETCH_VERFIY_CODE(5),
        OPERATION_INPUT_PASSWORD(6),
        OPERATION_INPUT_PHONENUM(7),
        OPERATION_INPUT_CREDITCARD_INFO(8);

        public final int code;

        OperationCode(int code) {
            this.code = code;
        }
    }
}
