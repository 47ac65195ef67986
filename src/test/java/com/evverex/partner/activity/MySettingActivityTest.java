/*
 * Covers the settings screen: the sound and vibration switches, the version page, and signing out.
 * Sign-out is checked on the server's device record and in the stored preferences. Then the
 * settings screen's result is fed back into MainActivity, which must start login and finish.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.SwitchCompat;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.util.GeneralUtils;
import com.evverex.partner.util.SPUtils;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class MySettingActivityTest extends AppTest {

    @Test
    public void switchesKeepSoundAndVibrationAndVersionInfoShowsTheVersion() throws Exception {
        signIn();
        MySettingActivity setting = open(MySettingActivity.class);
        SwitchCompat voice = setting.findViewById(R.id.switch_voice);
        SwitchCompat vibrate = setting.findViewById(R.id.switch_vibrate);
        assertTrue(voice.isChecked() && vibrate.isChecked());
        click(voice);
        click(vibrate);
        PushAgent agent = PushAgent.getInstance(setting);
        // Once both switches are turned off, the push agent must report 2 for sound and for
        // vibration.
        assertEquals(2, agent.getNotificationPlaySound());
        assertEquals(2, agent.getNotificationPlayVibrate());

        // A fresh instance must read both switches back as off, so the choice is stored and not
        // only held by the first screen.
        MySettingActivity again = open(MySettingActivity.class);
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_voice)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_vibrate)).isChecked());
        click(again, R.id.rl_version_info);
        VersionInfoActivity info = open(VersionInfoActivity.class, shadowOf(again).getNextStartedActivity());
        assertTrue(text(info).contains("当前版本：1.0\n版本号：1"));
    }

    @Test
    public void signingOutQuietsTheDeviceAndReturnsToLogin() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        // Tab 3 is the tab holding the rl_setting row clicked next; settling lets the tab switch
        // finish first.
        settle();
        click(main, R.id.rl_setting);
        // Settings is started for a result, and the captured intent is needed later to route that
        // result back to MainActivity.
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        MySettingActivity setting = open(MySettingActivity.class, forResult.intent);
        click(setting, R.id.tv_sign_out);
        waitFor(setting::isFinishing, "settings to close");

        JsonObject device = server.device(GeneralUtils.getDeviceId(setting));
        // Sign-out must put the device in quiet mode on the server while keeping its push token.
        // It must also store an empty access token rather than remove it, because a null default
        // would otherwise come back.
        assertTrue(device.get("quiet_mode").getAsBoolean());
        assertEquals(SPUtils.getString("push_token", ""), device.get("push_token").getAsString());
        assertEquals("", SPUtils.getString("access_token", null));
        shadowOf(main).receiveResult(forResult.intent, shadowOf(setting).getResultCode(), null);
        assertEquals(LoginActivity.class, startedClass(main));
        assertTrue(main.isFinishing());
    }
}
