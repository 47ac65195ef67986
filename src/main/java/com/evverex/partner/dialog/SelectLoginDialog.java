/*
 * Abstract dialog that lists login choices as radio buttons built at runtime, each carrying an
 * access token in its tag. Callers add one button per choice with addRadioButton before showing.
 * Confirm reads the checked button's tag and hands it to onConfirmClick. Unlike the other dialogs,
 * the back key can still cancel it; only outside touches are ignored, and cancel calls no hook.
 */
package com.evverex.partner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.evverex.partner.R;
import com.evverex.partner.util.DensityUtil;

import java.lang.reflect.Field;

public abstract class SelectLoginDialog extends Dialog implements View.OnClickListener {

    private RadioGroup rg_login_tokens;

    public SelectLoginDialog(@NonNull Context context) {
        super(context, R.style.dialog);

        View view = View.inflate(context, R.layout.dialog_select_login, null);
        rg_login_tokens = view.findViewById(R.id.rg_login_tokens);
        Button btn_cancle = view.findViewById(R.id.btn_cancel);
        Button btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_cancle.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    public void addRadioButton(String description, String token) {
        RadioButton radioButton = new RadioButton(getContext());
        // Each call appends a button of full width and 40 dp height. Duplicate descriptions or
        // tokens are not checked and simply add another button.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                DensityUtil.dip2px(getContext(), 40));
        radioButton.setLayoutParams(layoutParams);
        // On API 19 and lower, the indicator drawable is cleared by writing null into the parent
        // class's mButtonDrawable field. If reflection fails, the trace is printed and the default
        // indicator stays. Newer versions clear it with setButtonDrawable(null).
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            //如需在低于API 21兼容RadioButton样式
            try {
                Field field = radioButton.getClass().getSuperclass().getDeclaredField("mButtonDrawable");
                field.setAccessible(true);
                field.set(radioButton, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            radioButton.setButtonDrawable(null);
        }
        // With no indicator, this background selector is what shows which choice is checked.
        radioButton.setBackgroundResource(R.drawable.selector_radiobutton_background);
        radioButton.setTextSize(16f);
        radioButton.setTextColor(Color.BLACK);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setText(description);
        // The token rides in the tag and is read back as a String on confirm.
        radioButton.setTag(token);
        rg_login_tokens.addView(radioButton);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // This lookup happens before the check below. The result is used only once a valid
                // id has been confirmed.
                RadioButton rb_select_token = findViewById(rg_login_tokens.getCheckedRadioButtonId());
                int checkedRadioButtonId = rg_login_tokens.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns -1 when nothing is checked, so the toast appears
                // and the dialog stays open.
                if (checkedRadioButtonId < 0) {
                    Toast.makeText(getContext(), "请选择要登录的营业部", Toast.LENGTH_SHORT).show();
                    return;
                }
                String access_token = (String) rb_select_token.getTag();
                dismiss();
                onConfirmClick(access_token);
                break;
            case R.id.btn_cancel:
                // Cancel only dismisses. No callback tells the caller the choice was abandoned.
                dismiss();
                break;
        }
    }

    public abstract void onConfirmClick(String token);
}
