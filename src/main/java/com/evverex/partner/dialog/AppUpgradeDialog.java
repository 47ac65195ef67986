/*
 * Abstract modal dialog that shows an upgrade description with confirm and cancel buttons. It can
 * only be closed through those buttons because outside touches and the back key are disabled.
 * Subclasses are not forced to override anything, and the default hooks simply dismiss.
 */
package com.evverex.partner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evverex.partner.R;

public abstract class AppUpgradeDialog extends Dialog implements View.OnClickListener {

    private TextView tv_upgrade_description;

    public AppUpgradeDialog(@NonNull Context context) {
        super(context, R.style.dialog);

        View view = View.inflate(context, R.layout.dialog_upgrade, null);
        tv_upgrade_description = view.findViewById(R.id.tv_upgrade_description);
        // Lets a long description scroll inside the text view rather than growing the dialog.
        tv_upgrade_description.setMovementMethod(ScrollingMovementMethod.getInstance());
        Button btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        Button btn_cancle = view.findViewById(R.id.btn_cancel);
        btn_cancle.setOnClickListener(this);

        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setUpgradeDescription(String upgrade_description) {
        tv_upgrade_description.setText(upgrade_description);
    }

    @Override
    public void onClick(View v) {
        // Confirm leaves closing to onConfirmClick, while cancel dismisses before onCancelClick
        // runs.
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
