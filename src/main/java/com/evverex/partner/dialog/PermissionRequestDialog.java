/*
 * Abstract modal dialog that explains why a permission is needed and offers either cancel or a
 * jump to the system settings. Outside touches and the back key are disabled. Both buttons dismiss
 * before anything else, and subclasses must implement both hooks.
 */
package com.evverex.partner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evverex.partner.R;

public abstract class PermissionRequestDialog extends Dialog implements View.OnClickListener {

    private TextView tv_permission_operation_description;

    public PermissionRequestDialog(@NonNull Context context) {
        super(context, R.style.dialog);

        View view = View.inflate(context, R.layout.dialog_permission_request, null);
        tv_permission_operation_description = view.findViewById(R.id.tv_permission_operation_description);
        Button btn_cancle = view.findViewById(R.id.btn_cancel);
        Button btn_setting = view.findViewById(R.id.btn_setting);
        btn_cancle.setOnClickListener(this);
        btn_setting.setOnClickListener(this);

        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setPermissionOperationDescription(String desc) {
        tv_permission_operation_description.setText(desc);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                onCancelClick();
                break;
            case R.id.btn_setting:
                dismiss();
                // Opens the system's application settings list, not a page for this app alone. The
                // hook runs after startActivity returns.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                getContext().startActivity(intent);
                onConfirmClick();
                break;
        }
    }

    /**
     * Called after the settings screen has been launched, not after the user changes anything
     * there.
     */
    public abstract void onConfirmClick();

    public abstract void onCancelClick();
}
