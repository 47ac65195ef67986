package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.util.SPUtils;

import org.junit.Test;

public class LoginActivityTest extends AppTest {

    @Test
    public void logsInPicksTheOfficeAndOpensTheMainScreen() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        click(login, R.id.btn_login);

        Dialog offices = dialog();
        assertTrue(text(offices.getWindow().getDecorView()).contains("深圳南山营业部"));
        RadioGroup group = offices.findViewById(R.id.rg_login_tokens);
        group.check(group.getChildAt(0).getId());
        click(offices.findViewById(R.id.btn_confirm));

        waitFor(() -> login.isFinishing(), "login to finish");
        assertEquals(MainActivity.class, startedClass(login));
        assertTrue(SPUtils.getString("PartnerInfo", "").contains("深圳南山营业部"));
    }

    @Test
    public void refusesAUsernameThatIsNotAPhone() {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("12345");
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        click(login, R.id.btn_login);
        assertEquals("您输入的不是手机号码", toast());
    }
}
