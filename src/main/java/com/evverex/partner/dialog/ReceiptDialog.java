/*
 * Abstract modal dialog asking how a receipt is taken: by fax, which needs a fax number typed in,
 * or by driver, which does not. A radio group switches TYPE_TAKE between the two codes and shows
 * or hides the fax field. Confirm checks that choice, dismisses and hands the code and the trimmed
 * text to onConfirmClick. Outside touches are ignored and the back key is swallowed.
 */
package com.evverex.partner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.evverex.partner.R;

public abstract class ReceiptDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Starts at the fax code, so fax is the choice in force until the radio group reports a
     * change, and a number is then required.
     */
    private int TYPE_TAKE = 11;
    /**
     * Codes passed as the type argument of onConfirmClick: 11 for fax and 12 for driver.
     */
    public final int FAX_TAKE = 11;
    public final int DRIVER_TAKE = 12;
    private EditText et_fax_value;

    public ReceiptDialog(@NonNull Context context) {
        super(context, R.style.dialog);

        View view = View.inflate(context, R.layout.dialog_receipt, null);
        et_fax_value = view.findViewById(R.id.et_fax_value);
        RadioGroup rg_receipt = view.findViewById(R.id.rg_receipt);
        rg_receipt.setOnCheckedChangeListener(this);
        Button btn_cancle = view.findViewById(R.id.btn_cancel);
        Button btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_cancle.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        setContentView(view);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back press event (repeat count 0) is consumed here. Returning
                // true keeps the default handling from cancelling the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;//表示将消息拦截
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                String fax_value = et_fax_value.getText().toString().trim();
                switch (TYPE_TAKE) {
                    case FAX_TAKE:
                        // An empty or all-whitespace number shows a toast and returns without
                        // dismissing, so the user can correct it.
                        if (TextUtils.isEmpty(fax_value)) {
                            Toast.makeText(getContext(), "请输入传真号码！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dismiss();
                        onConfirmClick(TYPE_TAKE, fax_value);
                        break;
                    case DRIVER_TAKE:
                        dismiss();
                        // The field's text is still passed even though the field is hidden, so the
                        // value may be empty or left over from earlier typing.
                        onConfirmClick(TYPE_TAKE, fax_value);
                        break;
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                onCancelClick();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Ids other than the two known buttons leave TYPE_TAKE and the field as they were.
        switch (checkedId) {
            case R.id.rb_fax_take:
                TYPE_TAKE = FAX_TAKE;
                et_fax_value.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_driver_take:
                TYPE_TAKE = DRIVER_TAKE;
                et_fax_value.setVisibility(View.GONE);
                break;
        }
    }

    public abstract void onConfirmClick(int type, String value);

    public abstract void onCancelClick();

}
