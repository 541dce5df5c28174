/*
 * Thin fluent wrapper over AlertDialog.Builder. Each setter passes its values to the platform
 * builder and returns this so calls can be chained. create builds the dialog but does not show it.
 */
package com.taldatec.wallet.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：标题、内容、确定与取消按钮
 */
public class ConfirmDialogBuilder {
    private AlertDialog.Builder builder;

    public ConfirmDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public ConfirmDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ConfirmDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public ConfirmDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public ConfirmDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * Each call builds a new dialog from the same settings; the caller must call show on it.
     */
    public Dialog create() {
        return builder.create();
    }
}
