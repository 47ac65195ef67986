/*
 * Covers login. A valid phone and password bring up an office-choice dialog. Choosing the first
 * office closes login, opens MainActivity, and saves the partner info. It also registers the
 * device with the server: quiet mode is off and the push token matches the one saved locally. The
 * other tests check that the local input checks run in order. They also check that a password the
 * server refuses keeps the screen open and the phone remembered.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.util.GeneralUtils;
import com.evverex.partner.util.SPUtils;
import com.google.gson.JsonObject;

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
        // Checks the first office's radio button; confirming then signs in with the checked
        // office.
        group.check(group.getChildAt(0).getId());
        click(offices.findViewById(R.id.btn_confirm));

        waitFor(() -> login.isFinishing(), "login to finish");
        assertEquals(MainActivity.class, startedClass(login));
        assertTrue(SPUtils.getString("PartnerInfo", "").contains("深圳南山营业部"));
        // The server's device record is looked up by the same id the app computes for this device.
        JsonObject device = server.device(GeneralUtils.getDeviceId(login));
        assertFalse(device.get("quiet_mode").getAsBoolean());
        // The token must be non-empty, so the equality below cannot pass on two empty strings.
        assertFalse(SPUtils.getString("push_token", "").isEmpty());
        assertEquals(SPUtils.getString("push_token", ""), device.get("push_token").getAsString());
    }

    @Test
    public void refusesAUsernameThatIsNotAPhone() {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("12345");
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        click(login, R.id.btn_login);
        // "12345" is not phone-shaped, so login is refused locally with this toast.
        assertEquals("您输入的不是手机号码", toast());
    }

    @Test
    public void asksForEachFieldAndShowsTheServersErrorForAWrongPassword() {
        LoginActivity login = open(LoginActivity.class);
        EditText username = login.findViewById(R.id.et_username);
        EditText password = login.findViewById(R.id.et_password);
        // The checks run in a fixed order: empty account, empty password, letters-only password,
        // then the server's answer.
        click(login, R.id.btn_login);
        assertEquals("请输入账号", toast());
        username.setText(PHONE);
        click(login, R.id.btn_login);
        assertEquals("请输入密码", toast());
        password.setText("abcdef");
        click(login, R.id.btn_login);
        // "abcdef" has no digit and fails the letter-plus-digit rule locally. "abc124" passes
        // locally and reaches the server, which rejects it.
        assertEquals("密码是字母+数字组合", toast());
        password.setText("abc124");
        click(login, R.id.btn_login);
        waitFor(() -> "账号或密码错误".equals(toast()), "the server's error");
        assertFalse(login.isFinishing());
        // A fresh login screen is prefilled with PHONE after the failed attempt, so the username
        // is kept even when login fails.
        assertEquals(PHONE, ((EditText) open(LoginActivity.class).findViewById(R.id.et_username)).getText().toString());
    }
}
