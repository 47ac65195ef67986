/*
 * Abstract modal dialog with a title, one editable field and confirm and cancel buttons. It is
 * configured before showing through setters for title, hint, text, gravity and input type. Outside
 * touches and the back key do nothing. Confirm passes the current text to onConfirmClick, which
 * dismisses by default. Cancel dismisses and then calls an empty onCancelClick hook.
 */
package com.evverex.partner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evverex.partner.R;

public abstract class EditCommonDialog extends Dialog implements View.OnClickListener {


    private TextView tv_title;
    private EditText et_content;

    public EditCommonDialog(@NonNull Context context) {
        super(context, R.style.dialog);

        View view = View.inflate(context, R.layout.dialog_edit_common, null);
        tv_title = view.findViewById(R.id.tv_title);
        et_content = view.findViewById(R.id.et_content);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setDialogTitle(String title) {
        tv_title.setText(title);
    }

    public void setEditHint(String hint) {
        et_content.setHint(hint);
    }

    public void setEditTextContent(CharSequence content) {
        et_content.setText(content);
        // Puts the cursor after the last character, e.g. content "abc" places it at position 3, so
        // typing continues at the end.
        et_content.setSelection(content.length());
    }

    public void setTextGravity(int gravity) {
        et_content.setGravity(gravity);
    }

    public void setEditInputType(int type) {
        et_content.setInputType(type);
    }

    public String getEditContent() {
        return et_content.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The text is passed untrimmed. A subclass that overrides onConfirmClick must call
                // dismiss() itself, or the dialog stays open.
                onConfirmClick(et_content.getText().toString());
                break;
            case R.id.btn_cancel:
                dismiss();
                onCancelClick();
                break;
        }
    }

    /**
     * Empty by default because the dialog is already dismissed before this hook runs.
     */
    public void onCancelClick() {
    }

    public void onConfirmClick(String content) {
        dismiss();
    }
}
