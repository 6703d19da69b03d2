package xdt.statussaver.downloadstatus.savestatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.facebook.internal.FacebookInitProvider;

import host.MediaStoreProvider;
import host.StatusDocumentsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start runner (not a test of the suite): starts the app in Robolectric the way Android does.
 * It resolves the launcher intent from the manifest, lets Robolectric create the manifest's
 * Application, launches the launcher activity, advances the main looper and clock, and for each
 * activity that comes to the front prints its class name and saves a PNG of its window under
 * target/screens/. Each service the app starts is created (once) and handed its start command, as
 * Android does; Robolectric only records the start. Run it with: mvn -q test -Dtest=StartApp
 * Optional settings (system properties; see README) are read here and by the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // setPackage keeps the query to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            System.out.println("no launcher activity in the manifest");
            return;
        }
        // The first match is launched, named explicitly so buildActivity can load its class.
        launcher.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        // Android requires this flag to start an activity from an application context.
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // -Dstatus.dir=FOLDER plays the phone's shared storage (FOLDER/Android/media/...) through the
        // documents provider stand-in; the folder picker is then answered with its Android/media tree.
        if (System.getProperty("status.dir") != null) {
            Robolectric.setupContentProvider(StatusDocumentsProvider.class, StatusDocumentsProvider.AUTHORITY);
        }
        // -Dmedia.dir=FOLDER plays the phone's gallery (its images, and where saved pictures go) through
        // the media provider stand-in.
        if (System.getProperty("media.dir") != null) {
            Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        }
        // Android creates the manifest's content providers as the process starts; Robolectric does
        // not, so the Facebook SDK's initialising provider is created here.
        Robolectric.setupContentProvider(FacebookInitProvider.class, app.getPackageName() + ".FacebookInitProvider");
        // At most 8 activities are followed, each given up to start.seconds (default 12) to start
        // the next one. With the default that is at most 96 real seconds of waiting.
        Intent next = launcher;
        Activity activity = null;
        int shown = 0;
        long seconds = Long.getLong("start.seconds", 12);
        while (next != null && shown < 8) {
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("no such activity: " + next.getComponent().getClassName());
                return;
            }
            // setup() takes the activity through create, start and resume until it is visible.
            activity = Robolectric.buildActivity(cls, next).setup().get();
            // In paused looper mode, posted work runs only when the looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            // Services started while the activity came up run before its screen is saved.
            runStartedServices(app);
            System.out.println("activity: " + cls.getName());
            screenshot(activity, ++shown);
            next = null;
            // Each step passes one real second and one looper second, and stops at the first
            // started activity.
            for (long s = 0; s < seconds && next == null; s++) {
                Thread.sleep(1000); // the splash's background threads wait in real time
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                runStartedServices(app);
                next = shadowOf(app).getNextStartedActivity();
            }
            // An intent without a component is meant for another app. It is logged and dropped,
            // except the folder picker, which is answered with the tree when status.dir is set.
            while (next != null && next.getComponent() == null) {
                System.out.println("started outside the app: " + next);
                if (Intent.ACTION_OPEN_DOCUMENT_TREE.equals(next.getAction()) && System.getProperty("status.dir") != null) {
                    shadowOf(activity).receiveResult(next, Activity.RESULT_OK,
                            new Intent().setData(StatusDocumentsProvider.TREE_URI));
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                    // Saved again after the result, so the screen shows what the grant loaded.
                    screenshot(activity, ++shown);
                }
                // Takes the next started activity. The loop ends on an in-app activity or on none.
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        screenshotFront();
    }

    /**
     * Keyed by class name, so a service started twice is created only once, as on Android.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Counts across all services. The first start command gets 1.
     */
    private int startId;

    /** Creates each newly started service once and delivers every start command to it. */
    private void runStartedServices(Application app) throws Exception {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // An implicit service intent names no class to build, so it is only logged.
            if (started.getComponent() == null) {
                System.out.println("service started outside the app: " + started);
                continue;
            }
            String name = started.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create();
                services.put(name, service);
                System.out.println("service: " + name);
            }
            service.withIntent(started).startCommand(0, ++startId);
        }
    }

    private Activity last;

    private void screenshot(Activity activity, int index) throws Exception {
        last = activity;
        save(activity.getWindow().getDecorView(), index + "-" + activity.getClass().getSimpleName());
        // Only the most recent dialog is captured, and only while it shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getName());
            save(dialog.getWindow().getDecorView(), index + "-" + dialog.getClass().getSimpleName());
        }
    }

    private void save(View root, String name) throws Exception {
        // A window that was never laid out has zero size, and createBitmap throws on a zero width
        // or height.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            System.out.println("window not laid out: " + name);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // screens.dir overrides target/screens. Index 1 and SplashActivity give
        // 1-SplashActivity.png.
        File out = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
        // The folder may not exist on a first run.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen: " + out.getPath());
    }

    /** The last screen again once the clock has moved on, so that what it loaded shows. */
    private void screenshotFront() throws Exception {
        // Index 99 sets the final screen apart from the numbered ones. An activity that is
        // finishing is skipped.
        if (last != null && !last.isFinishing()) screenshot(last, 99);
    }
}
