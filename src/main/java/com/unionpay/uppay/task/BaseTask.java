/*
 * Provides the shared wait dialog, error dialog and error routing for the payment app's background
 * tasks. A subclass such as BankCardListTask fills in a TaskResult in doInBackground and calls
 * handleResult to mark it failed. In onPostExecute it calls showErrorDialog, whose confirm button
 * gets an ErrorDialogConfirmListener built from this task and the result. handleError then picks
 * the next screen from the result's operation code. The context passed in must be a PayActivity,
 * because the constructor casts it.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PayRequest;
import com.unionpay.uppay.util.AppContext;
import com.unionpay.uppay.util.Notifier;
import com.unionpay.uppay.util.PayEngine;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.util.ViewFactory;
import com.unionpay.uppay.view.CreditCardInputView;
import com.unionpay.uppay.view.InputView;
import com.unionpay.uppay.view.PasswordView;
import com.unionpay.uppay.view.VerifyCodeView;
import com.unionpay.uppay.widget.ConfirmDialog;

public abstract class BaseTask
        extends AsyncTask<TaskResult, Void, TaskResult> {
    protected Context context;
    protected PayRequest payModel;
    /**
     * Set only by showWaitDialog and null until then, which dismissWaitDialog tolerates.
     */
    private ConfirmDialog waitDialog;
    /**
     * A new dialog is created on each showErrorDialog call, and the button listeners dismiss it.
     */
    protected ConfirmDialog errorDialog;
    protected PayActivity payActivity;

    public BaseTask(Context context) {
        this.context = context;
        // payModel is looked up once here and kept for the life of the task.
        payModel = AppContext.getPayRequest(context);
        payActivity = (PayActivity) context;
    }

    // Called when the error dialog is confirmed: opens the upgrade page on upgrade-exit, otherwise handles the error.
    void onErrorDialogConfirmed(TaskResult result) {
        errorDialog.dismiss();
        Log.e("BaseTask", "onErrorDialogConfirmed +++");
        if (result.getOperationCode() == PayEngine.OperationCode.OPERATION_UPGRADE_EXIT.code) {
            String upgradeURL = payModel.payEngine.getUpgradeURL();
            payActivity.openUrl(upgradeURL);
            payActivity.finishPay("fail");
        } else {
            handleError(result);
        }
    }

    protected final void dismissWaitDialog() {
        if (waitDialog != null)
            waitDialog.dismiss();
    }

    protected void showErrorDialog(final TaskResult result) {
        errorDialog = new ConfirmDialog(context);
        // Amount-limit and upgrade-exit results get a two-button alert whose cancel button ends
        // the payment as failed; every other result gets a plain message.
        if (result.getOperationCode() == PayEngine.OperationCode.OPERATION_PAYAMOUNT_LIMITED.code || result.getOperationCode() == PayEngine.OperationCode.OPERATION_UPGRADE_EXIT.code) {
            errorDialog.showAlert(result.getMessage(), UiStrings.buttonOk, UiStrings.buttonCancel, true);
            errorDialog.setCancelButtonListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    errorDialog.dismiss();
                    Log.e("BaseTask", "onErrorDialogConfirmed ---");
                    int operationCode = result.getOperationCode();
                    if (operationCode == PayEngine.OperationCode.OPERATION_PAYAMOUNT_LIMITED.code || operationCode == PayEngine.OperationCode.OPERATION_UPGRADE_EXIT.code)
                        payActivity.finishPay("fail");
                }
            });
        } else {
            errorDialog.showMessage(result.getMessage());
        }
        // The confirm listener is attached in both branches and carries this task and the result.
        errorDialog.setConfirmButtonListener(new ErrorDialogConfirmListener(this, result));
    }

    /**
     * Always marks the result failed; when withMessage is false, the message and operation code
     * are left unchanged.
     */
    protected void handleResult(TaskResult taskresult, boolean withMessage) {
        taskresult.setFailed();
        if (withMessage)
            if (payModel.session.useErrorInfo && !(this instanceof EngineTask)) {
                taskresult.setMessage(payModel.errorInfo.getErrMessage());
                taskresult.setOperationCode(payModel.errorInfo.getOperationCode());
            } else {
                // The one-element array receives the operation code as an out parameter from
                // getResponseMsg, whose return value is the message.
                int codeHolder[] = new int[1];
                taskresult.setMessage(payModel.payEngine.getResponseMsg(codeHolder));
                taskresult.setOperationCode(codeHolder[0]);
            }
    }

    /**
     * Clears all input fields, rebuilds the content and puts focus on section 1 of the factory's
     * input view.
     */
    protected final void showView(ViewFactory viewfactory) {
        Activity activity = (Activity) context;
        InputView inputview = viewfactory.getInputView(activity);
        inputview.resetFields();
        inputview.initContent();
        activity.setContentView(inputview);
        inputview.focusSection(1);
    }

    protected final void showWaitDialog(String s) {
        waitDialog = new ConfirmDialog(context);
        waitDialog.showProgress(s);
    }

    /**
     * Chooses the next screen by operation code; a code that matches none of the branches changes
     * nothing and leaves the current screen in place.
     */
    protected void handleError(TaskResult taskresult) {
        PayActivity payactivity = (PayActivity) context;
        int operationCode = taskresult.getOperationCode();
        ViewFactory viewfactory = AppContext.getPayRequest(context).viewFactory;
        if (operationCode == PayEngine.OperationCode.OPERATION_EXIT.code) {
            payactivity.finishPay("fail");
        } else if (operationCode == PayEngine.OperationCode.OPERATION_INPUT_CARD_NUMBER.code) {
            // The user is notified at most once per session, and only when stored error info is
            // not in use.
            if (!payModel.session.useErrorInfo && !payModel.session.notified) {
                Notifier.notifyUser(context);
                payModel.session.notified = true;
            }
            showView(viewfactory);
        } else if (operationCode == PayEngine.OperationCode.OPERATION_FETCH_VERFIY_CODE.code) {
            Activity activity = (Activity) context;
            // Before any notification, the verify-code view with id 0x4e2a is shown; once the user
            // has been notified, the input view is reused with section 3 cleared and focused.
            if (!payModel.session.notified) {
                VerifyCodeView verifycodeview = (VerifyCodeView) viewfactory.getView(0x4e2a);
                verifycodeview.prepare();
                activity.setContentView(verifycodeview);
                verifycodeview.onShown();
            } else {
                InputView inputview = viewfactory.getInputView(activity);
                inputview.resetSection(3);
                activity.setContentView(inputview);
                inputview.focusSection(3);
            }
        } else if (operationCode == PayEngine.OperationCode.OPERATION_INPUT_PASSWORD.code) {
            PasswordView passwordview = (PasswordView) viewfactory.getView(0x4e21);
            passwordview.prepare();
            payactivity.setContentView(passwordview);
        } else if (operationCode == PayEngine.OperationCode.OPERATION_INPUT_PHONENUM.code) {
            Activity activity = (Activity) context;
            InputView inputview = viewfactory.getInputView(activity);
            inputview.resetSection(2);
            inputview.resetSection(3);
            activity.setContentView(inputview);
            inputview.focusSection(2);
        } else if (operationCode == PayEngine.OperationCode.OPERATION_INPUT_CREDITCARD_INFO.code) {
            // Each dedicated view is prepared before it becomes the content view, and the credit
            // card and verify-code views also get onShown afterwards.
            CreditCardInputView creditcardinputview = (CreditCardInputView) viewfactory.getView(0x4e27);
            creditcardinputview.prepare();
            payactivity.setContentView(creditcardinputview);
            creditcardinputview.onShown();
        }
    }
}
