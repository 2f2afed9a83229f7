/*
 * Fixed texts and one colour shared by the pay screens; ConfirmDialog.showMessage labels its
 * button with buttonOk.
 */
package com.unionpay.uppay.util;

public final class UiStrings {
    public static final String loadingText = "\u52a0\u8f7d\u4e2d...";
    public static final String buttonOk = "\u786e\u5b9a";
    public static final String buttonCancel = "\u53d6\u6d88";
    public static final String agreementTitle = "\u7528\u6237\u534f\u8bae";
    public static final int pageBackgroundColor = 0xFFF2F2F2;
}
