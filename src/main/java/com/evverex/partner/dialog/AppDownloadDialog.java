/*
 * Modal dialog that shows download progress as a percentage label and a progress bar, with a
 * confirm and a cancel button. Neither a touch outside nor the back key closes it, so the buttons
 * are the only way out. Both clicks go through onClick to overridable hooks whose default is to
 * dismiss.
 */
package com.evverex.partner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evverex.partner.R;

public class AppDownloadDialog extends Dialog implements View.OnClickListener {
    private TextView tv_progress;
    private ProgressBar pb_download;
    private Button btn_confirm;

    public AppDownloadDialog(@NonNull Context context) {
        super(context, R.style.dialog);

        View view = View.inflate(context, R.layout.dialog_download, null);
        tv_progress = view.findViewById(R.id.tv_progress);
        pb_download = view.findViewById(R.id.pb_download);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        Button btn_cancle = view.findViewById(R.id.btn_cancel);
        btn_cancle.setOnClickListener(this);

        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setButtonText(CharSequence text) {
        btn_confirm.setText(text);
    }

    public void setDownloadProgress(int progress) {
        // Writes the same value to the label and the bar, e.g. 42 shows "42%" with the bar at 42.
        tv_progress.setText(progress + "%");
        pb_download.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        // Confirm only calls the hook, so an override that drops dismiss() keeps the dialog open.
        // Cancel dismisses first and then calls its hook.
        switch (v.getId()) {
            case R.id.btn_confirm:
                onConfirmClick();
                break;
            case R.id.btn_cancel:
                dismiss();
                onCancelClick();
                break;
        }
    }

    public void onConfirmClick() {
        dismiss();
    }

    public void onCancelClick() {
        dismiss();
    }
}
