/*
 * Notice dialog with one confirm button. setTipContent fills the text. Confirm closes the dialog
 * and then runs the subclass's onConfirmClick. Back can still close it without the callback,
 * because only outside touches are turned off.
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
 * A notice with a single confirm button.
 */
public abstract class TipDialog extends Dialog implements View.OnClickListener {

    private TextView tv_tip_content;

    public TipDialog(@NonNull Context context) {
        super(context, R.style.dialog);

        View view = View.inflate(context, R.layout.dialog_tip, null);
        tv_tip_content = view.findViewById(R.id.tv_tip_content);
        Button btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Each call replaces the text, so one instance can show successive notices.
     */
    public void setTipContent(String content) {
        tv_tip_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Only btn_confirm has this listener, so the switch has a single case.
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Dismissed first, because an override may finish the activity.
                dismiss();
                onConfirmClick();
                break;
        }
    }

    public abstract void onConfirmClick();
}
