/*
 * Covers the splash screen's start-up branches: permission prompts on a fresh install, the
 * explanation after a denial, and the next screen with a saved, rejected or unreadable token.
 * answer() plays the system's part by feeding a result for each captured permission request back
 * to the activity. grantAll() avoids the prompts altogether.
 */
package com.evverex.partner.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.evverex.partner.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashActivityTest extends AppTest {

    /** Answers the permission prompts one after another, the way the system dialog would. */
    private static List<String> answer(Activity activity, int result) {
        List<String> asked = new ArrayList<>();
        ShadowActivity.IntentForResult prompt;
        // Each pass answers one request and settles, which may let the splash issue the next, so
        // the loop runs until no request for a result remains.
        while ((prompt = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(prompt.intent.getAction())) {
                continue;
            }
            String[] names = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            asked.addAll(Arrays.asList(names));
            // A grant is also recorded on the application so later permission checks see it; a
            // denial is only reported.
            if (result == PackageManager.PERMISSION_GRANTED) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            }
            int[] results = new int[names.length];
            Arrays.fill(results, result);
            shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            settle();
        }
        return asked;
    }

    private static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, ACCESS_COARSE_LOCATION);
    }

    @Test
    public void firstLaunchAsksThreePermissionsThenTheGuideLeadsToLogin() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        // Each grant lets the splash ask for the next permission, so the three come back one
        // request after another in this order.
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, ACCESS_COARSE_LOCATION),
                answer(splash, PackageManager.PERMISSION_GRANTED));
        assertTrue(splash.isFinishing());
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());

        GuidePageActivity page = open(GuidePageActivity.class, guide);
        click(page, R.id.btn_experience);
        assertEquals(LoginActivity.class, startedClass(page));
        assertTrue(page.isFinishing());

        // A second launch skips both the prompts and the guide and goes straight to login.
        SplashActivity again = open(SplashActivity.class);
        assertEquals(LoginActivity.class, startedClass(again));
    }

    @Test
    public void aDeniedPermissionExplainsItselfAndSettingsLeavesTheApp() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        // Denying the first permission stops the chain: only storage is asked, and an explanation
        // dialog appears.
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE), answer(splash, PackageManager.PERMISSION_DENIED));
        Dialog explain = dialog();
        assertTrue(text(explain.getWindow().getDecorView()).contains("在设置->应用->合伙人->权限，开启储存空间权限，以正常使用"));
        click(explain.findViewById(R.id.btn_setting));
        assertEquals(Settings.ACTION_APPLICATION_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void reopeningWithASavedTokenOpensTheMainScreen() throws Exception {
        grantAll();
        signIn();
        // With the stored partner info cleared, a saved token must make the splash fetch it again
        // before opening the main screen.
        SPUtils.putString("PartnerInfo", null);
        SplashActivity splash = open(SplashActivity.class);
        waitFor(splash::isFinishing, "splash to finish");
        assertEquals(MainActivity.class, startedClass(splash));
        assertTrue(SPUtils.getString("PartnerInfo", "").contains("深圳南山营业部"));
    }

    @Test
    public void reopeningWithARejectedTokenOrAnUnreadableAnswerOpensLoginQuietly() throws Exception {
        grantAll();
        // First open is marked done so the guide is skipped, leaving the token alone to decide the
        // next screen.
        SPUtils.putBoolean("is_first_open", false);
        SPUtils.putString("access_token", "expired");
        SplashActivity splash = open(SplashActivity.class);
        waitFor(splash::isFinishing, "splash to finish");
        assertEquals(LoginActivity.class, startedClass(splash));
        // A rejected token leads to login with no toast.
        assertNull(toast());

        // An empty answer body must lead to login the same way.
        answerEverythingWith("");
        SplashActivity again = open(SplashActivity.class);
        waitFor(again::isFinishing, "splash to finish");
        assertEquals(LoginActivity.class, startedClass(again));
    }
}
