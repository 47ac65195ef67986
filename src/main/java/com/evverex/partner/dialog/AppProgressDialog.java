/*
 * Shows the dialog_app_progress layout in the app's dialog style while callers run their work, and
 * ignores touches outside the dialog.
 */
package com.evverex.partner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.evverex.partner.R;

/**
 * Modal loading indicator shown while a request runs.
 */
public class AppProgressDialog extends Dialog {

    public AppProgressDialog(@NonNull Context context) {
        super(context, R.style.dialog);

        View view = View.inflate(context, R.layout.dialog_app_progress, null);
        setContentView(view);
        // Only outside touches are turned off; Back can still cancel the dialog.
        setCanceledOnTouchOutside(false);
    }
}
