package com.unionpay.uppay.task;

import android.view.View;

/**
 * OK on the error dialog hands the failed result back to its task.
 */
final class ErrorDialogConfirmListener implements View.OnClickListener {
    final BaseTask task;
    /**
     * The same result object goes back to the task when OK is pressed.
     */
    final TaskResult result;

    ErrorDialogConfirmListener(BaseTask task, TaskResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void onClick(View v) {
        // Nothing here dismisses the dialog; that is left to the task.
        task.onErrorDialogConfirmed(result);
    }
}
