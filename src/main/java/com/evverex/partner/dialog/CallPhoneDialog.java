/*
 * Confirmation dialog that shows a phone number with cancel and confirm buttons. Both buttons
 * dismiss the dialog. Only confirm then calls the subclass's onConfirmClick.
 */
package com.evverex.partner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evverex.partner.R;

/**
 * Abstract so each place that uses it supplies its own onConfirmClick.
 */
public abstract class CallPhoneDialog extends Dialog implements View.OnClickListener {

    private TextView tv_phone_number;

    public CallPhoneDialog(@NonNull Context context) {
        super(context, R.style.dialog);

        View view = View.inflate(context, R.layout.dialog_call_phone, null);
        tv_phone_number = view.findViewById(R.id.tv_phone_number);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The dialog is reused, so each call replaces the number shown.
     */
    public void setCallPhoneNumber(String phoneNumber) {
        tv_phone_number.setText(phoneNumber);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view match no case and do nothing.
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Dismissed before the callback, so anything onConfirmClick opens or closes
                // happens with this dialog already gone.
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
