/*
 * Builds a dialog once, with a spinner-and-message row above a row of two buttons. Each later show
 * call reuses the same views, setting the text and showing or hiding the spinner and buttons.
 * Click listeners are set separately and stay on the buttons across later show calls.
 */
package com.unionpay.uppay.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unionpay.uppay.util.UiStrings;

/**
 * The pay screens' dialog: a message with OK, and Cancel too for an alert, or a spinner with its
 * text while something loads.
 */
public final class ConfirmDialog extends Dialog {
    private ProgressBar progress;
    private TextView message;
    private Button confirmButton;
    private Button cancelButton;

    public ConfirmDialog(Context context) {
        super(context);
        // Called before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(20, 20, 20, 20);

        LinearLayout messageRow = new LinearLayout(context);
        messageRow.setGravity(Gravity.CENTER_VERTICAL);
        // The spinner comes first in the message row, and both items are centred vertically.
        progress = new ProgressBar(context);
        messageRow.addView(progress);
        message = new TextView(context);
        message.setPadding(10, 10, 10, 10);
        messageRow.addView(message);
        layout.addView(messageRow);

        LinearLayout buttons = new LinearLayout(context);
        confirmButton = new Button(context);
        // Zero width with weight 1 gives each visible button an equal share of the row; if one
        // button is GONE, the other takes the full width.
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        cancelButton = new Button(context);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);

        setContentView(layout);
    }

    public final void showAlert(String msg, String ok, String cancel, boolean cancelable) {
        show(msg, ok, cancel);
        // Runs after show, so it overrides the cancelable value that show derives from whether OK
        // has a label.
        setCancelable(cancelable);
    }

    public final void showMessage(String msg) {
        // Only the OK button shows, and Back closes the dialog.
        show(msg, UiStrings.buttonOk, null);
    }

    public final void showProgress(String msg) {
        // With no buttons the spinner shows, and the dialog cannot be cancelled.
        show(msg, null, null);
    }

    /**
     * A null label hides its button; with neither button the spinner shows and Back does not
     * close the dialog.
     */
    private void show(String msg, String ok, String cancel) {
        message.setText(msg);
        confirmButton.setText(ok);
        confirmButton.setVisibility(ok == null ? View.GONE : View.VISIBLE);
        cancelButton.setText(cancel);
        cancelButton.setVisibility(cancel == null ? View.GONE : View.VISIBLE);
        progress.setVisibility(ok == null && cancel == null ? View.VISIBLE : View.GONE);
        // The dialog can be cancelled only while OK is visible, e.g. showProgress passes two nulls
        // and stays up until it is dismissed.
        setCancelable(ok != null);
        show();
    }

    public final void setConfirmButtonListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public final void setCancelButtonListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
