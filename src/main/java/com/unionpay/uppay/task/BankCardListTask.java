/*
 * Loads the bank card list through the pay engine in the background, then shows the result view on
 * success or the error dialog on failure. The list is cached on the shared PayRequest, so the wait
 * dialog and the fetch happen only when no list is held yet.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.util.AppContext;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.util.ViewFactory;
import com.unionpay.uppay.view.ResultView;

import java.util.ArrayList;

public final class BankCardListTask
        extends BaseTask {

    public BankCardListTask(Context context) {
        super(context);
    }

    @Override
    protected final TaskResult doInBackground(TaskResult... taskResults) {
        TaskResult taskresult = taskResults[0];
        // The card list is fetched until a fetch succeeds; while bankCards is non-null later runs
        // return the result untouched.
        if (payModel.bankCards == null) {
            payModel.bankCards = new ArrayList<>();
            // The engine is powered on only around the fetch, and it is powered down afterwards
            // whether the fetch succeeded or not.
            payModel.payEngine.powerOn();
            // On failure the list is dropped again, so a retry fetches again.
            if (!payModel.payEngine.getBankCardList(AppContext.getAppContext(), payModel.bankCards, payModel.errorInfo)) {
                // Marks the result failed and copies the error message and operation code into it.
                handleResult(taskresult, true);
                payModel.bankCards = null;
            }
            payModel.payEngine.powerDown();
        }
        return taskresult;
    }

    @Override
    protected final void onPostExecute(TaskResult taskresult) {
        dismissWaitDialog();
        if (taskresult.isFailed()) {
            showErrorDialog(taskresult);
        } else {
            Activity activity = (Activity) context;
            ViewFactory viewfactory = AppContext.getPayRequest(context).viewFactory;
            // The result view is created once and cached in the view factory under id 0x4e23;
            // later runs refresh the cached instance instead.
            ResultView resultview = (ResultView) viewfactory.getView(0x4e23);
            if (resultview == null) {
                resultview = new ResultView(activity);
                viewfactory.putView(0x4e23, resultview);
            } else {
                resultview.refresh();
            }
            activity.setContentView(resultview);
        }
    }

    @Override
    protected final void onPreExecute() {
        if (AppContext.getPayRequest(context).bankCards == null) {
            showWaitDialog(UiStrings.loadingText);
        }
        super.onPreExecute();
    }
}
