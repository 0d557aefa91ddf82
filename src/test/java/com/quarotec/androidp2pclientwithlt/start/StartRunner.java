package com.quarotec.androidp2pclientwithlt.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UserLoginActivity;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start (README): loads the manifest's Application, launches the manifest's launcher
 * activity in Robolectric, lets its handlers and delays run, follows the activities it starts, then
 * prints the texts of the screen it ends on and writes a PNG of it to target/start-screen.png.
 * Not a test: surefire leaves it out unless named with -Dtest=StartRunner.
 * With -Dstart.account=A -Dstart.password=P it first seeds the in-memory cloud with that account,
 * one bound Ali device and one LT device, then types them into the login screen, clicks its login button and follows on to Home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {

    /** The host setup the program's jobs need, which the start and the tests share. */
    public static void setUpHost() {
        // the LT web host stand-in (LtWebServer) speaks plain HTTP
        LTUserClient.HTTP_URL = "http://";
    }

    @Test
    public void start() throws Exception {
        setUpHost();
        Context app = RuntimeEnvironment.getApplication();
        String account = System.getProperty("start.account");
        String password = System.getProperty("start.password");
        if (account != null && password != null) {
            iotcloud.IotCloud.get().createAccount(account, password);
            iotcloud.IotCloud.get().bindDevice(account, "pk1", "cam1", "Front door");
            iotcloud.IotCloud.get().bindDevice(account, iotcloud.IotCloud.LT, "LT0001", "Back yard");
        }
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        String name = found.get(0).activityInfo.name;
        Activity activity = launchAndSettle(Class.forName(name).asSubclass(Activity.class), launch);
        for (int hops = 0; hops < 5; hops++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = launchAndSettle(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next);
        }
        if (account != null && password != null && activity instanceof UserLoginActivity) {
            ((EditText) activity.findViewById(R.id.et_account)).setText(account);
            ((EditText) activity.findViewById(R.id.et_password)).setText(password);
            activity.findViewById(R.id.btn_login).performClick();
            for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            activity = launchAndSettle(Class.forName(home.getComponent().getClassName())
                    .asSubclass(Activity.class), home);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static Activity launchAndSettle(Class<? extends Activity> type, Intent intent) throws InterruptedException {
        System.out.println("Launching: " + type.getName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        for (int second = 0; second < 25 && !activity.isFinishing(); second++) {
            Thread.sleep(40); // replies from the LT web host come in real time
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        ShadowLooper.idleMainLooper(Duration.ofSeconds(1).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        return activity;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  text: " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
