// The start command's host part: Robolectric, the app's host here, opens the app from the launcher
// activity that the manifest names, against the server replacement on 127.0.0.1, answers the
// permission prompts with allow as a user would, and prints the visible texts of each screen.
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.PartnerServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final int PORT = Integer.getInteger("partner.port", 16000);

    static {
        System.setProperty("partner.server", "http://127.0.0.1:" + PORT);
        System.setProperty("partner.upgrade.url", "http://127.0.0.1:" + PORT + "/partner.apk");
        System.setProperty("partner.images", "http://127.0.0.1:" + PORT + "/statics/payments/");
    }

    @Test
    public void start() throws Exception {
        PartnerServer server = PartnerServer.start(PORT);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            for (int screen = 0; intent != null && screen < 5; screen++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                ShadowActivity shadow = shadowOf(activity);
                ShadowActivity.IntentForResult prompt;
                while ((prompt = shadow.getNextStartedActivityForResult()) != null) {
                    if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(prompt.intent.getAction())) {
                        continue;
                    }
                    String[] names = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                    int[] granted = new int[names.length];
                    Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                    shadowOf(app).grantPermissions(names);
                    shadow.receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted));
                }
                for (int i = 0; i < 20; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(50);
                }
                System.out.println("== " + type.getSimpleName());
                print(activity.getWindow().getDecorView());
                do {
                    intent = shadow.getNextStartedActivity();
                } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
            }
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
