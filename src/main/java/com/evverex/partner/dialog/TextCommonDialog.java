/*
 * General text confirmation with the same flow as CallPhoneDialog. setContent fills tv_content.
 * Cancel only dismisses. Confirm dismisses and then runs the subclass's onConfirmClick.
 */
package com.evverex.partner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evverex.partner.R;

public abstract class TextCommonDialog extends Dialog implements View.OnClickListener {

    private TextView tv_content;

    public TextCommonDialog(@NonNull Context context) {
        super(context, R.style.dialog);

        View view = View.inflate(context, R.layout.dialog_text_common, null);
        tv_content = view.findViewById(R.id.tv_content);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        setContentView(view);
        // Only outside touches are blocked; Back can still cancel the dialog, and then neither
        // button's code runs.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Can be called while the dialog is showing; the text updates in place.
     */
    public void setContent(String content) {
        tv_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Dismiss runs first so the callback can show another dialog or finish the
                // activity without this one still open.
                dismiss();
                onConfirmClick();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public abstract void onConfirmClick();
}
