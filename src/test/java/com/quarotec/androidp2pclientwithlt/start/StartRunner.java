package com.quarotec.androidp2pclientwithlt.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UserLoginActivity;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;

import java.io.File;
import java.io.FileNotFoundException;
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
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The program's start (README): loads the manifest's Application, launches the manifest's launcher
 * activity in Robolectric, lets its handlers and delays run, follows the activities it starts, then
 * prints the texts of the screen it ends on and writes a PNG of it to target/start-screen.png.
 * Not a test: surefire leaves it out unless named with -Dtest=StartRunner.
 * With -Dstart.account=A -Dstart.password=P it first seeds the in-memory cloud with that account,
 * one bound Ali device and one LT device, then types them into the login screen, clicks its login button and follows on to Home.
 * It first sets up the host ({@link #setUpHost()}); the glnk SDK's native halves are shadowed for every
 * run in src/test/resources/robolectric.properties.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {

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

    /**
     * What Robolectric lacks as a phone: a media store that deletes by a query on a collection (Robolectric's
     * deletes single items only), a storage volume for Environment.isExternalStorageManager(), and the
     * storage and media access a user grants the app; the LT web scheme the LT web host stand-in
     * (LtWebServer) speaks, plain HTTP, and that stand-in as the LT shares' host; Fresco's images kept in
     * Java buffers, as the JVM lacks the native memory (libimagepipeline) of Fresco's default pipeline; and a
     * media player that plays the app's sound files (any existing file or opened resource, half a second long).
     * Tests call it too.
     */
    public static void setUpHost() {
        LTUserClient.HTTP_URL = "http://";
        LTUserClient.SHARED_INFO_URL = "http://" + iotcloud.IotCloud.ltWebHost();
        ContentProvider store = Robolectric.buildContentProvider(FakeMediaProvider.class).create(MediaStore.AUTHORITY).get();
        ContentProvider byName = new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return store.query(u, p, s, a, o); }
            public String getType(Uri u) { return store.getType(u); }
            public Uri insert(Uri u, ContentValues v) { return store.insert(u, v); }
            public int update(Uri u, ContentValues v, String s, String[] a) { return store.update(u, v, s, a); }
            public ParcelFileDescriptor openFile(Uri u, String m) throws FileNotFoundException { return store.openFile(u, m); }
            public int delete(Uri u, String s, String[] a) {
                int deleted = 0;
                try (Cursor c = store.query(u, new String[]{MediaStore.MediaColumns._ID}, s, a, null)) {
                    while (c.moveToNext()) {
                        deleted += store.delete(ContentUris.withAppendedId(u, c.getLong(0)), null, null);
                    }
                }
                return deleted;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        byName.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, byName);
        ShadowEnvironment.addExternalDir("emulated/0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        Fresco.shutDown();
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String name = ReflectionHelpers.getField(source, "dataSource");
            return name.startsWith("/") && !new File(name).isFile() ? null : new ShadowMediaPlayer.MediaInfo(500, 0);
        });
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
