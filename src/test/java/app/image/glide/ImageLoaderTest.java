/*
 * Checks image loading through Glide under Robolectric: ImageLoader puts a local PNG into an
 * ImageView, a failing path is retried exactly once per call, and RoundedCornersTransformation
 * clears its corners. The first two tests lay out an activity before loading and then poll the
 * main looper, since the load finishes off the test's own call and its result has to be posted
 * back before it shows in the view.
 */
package app.image.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Glide through the app's generated module: Glide.with hands out the app's AppRequestManager, so
 * ImageLoader's request chains load a local file into an ImageView.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void loadsLocalImageFileIntoImageView() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A 40x30 red PNG written to the activity's cache dir is the file to load.
        File file = new File(activity.getCacheDir(), "thumb.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FrameLayout root = new FrameLayout(activity);
        ImageView view = new ImageView(activity);
        root.addView(view, new FrameLayout.LayoutParams(80, 60));
        activity.setContentView(root, new ViewGroup.LayoutParams(200, 200));
        // Idling once lays out the 80x60 view inside its 200x200 root, so the view has a size
        // before the load starts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Glide.with(activity.getApplicationContext()) instanceof AppRequestManager);
        // As DownloadAdapter loads a saved item without a thumbnail URL.
        ImageLoader.getInstance().loadAsBitmap(activity, file.getAbsolutePath(), view, 0);
        // Polls up to 100 times 50 ms, about 5 s, until a drawable is set.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    @Test
    public void twoFailingAddressesRetryOnceEach() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ImageView first = new ImageView(activity);
        ImageView second = new ImageView(activity);
        root.addView(first, new FrameLayout.LayoutParams(80, 60));
        root.addView(second, new FrameLayout.LayoutParams(80, 60));
        activity.setContentView(root, new ViewGroup.LayoutParams(200, 200));
        shadowOf(Looper.getMainLooper()).idle();
        // One-slot array so the anonymous subclass can count into it.
        int[] loads = {0};
        ImageLoader loader = new ImageLoader() {
            @Override
            public void loadWithRetry(ImageView view, String url) {
                // Counts every call that reaches this method: the two made below and any retry
                // that comes back through it.
                loads[0]++;
                super.loadWithRetry(view, url);
            }
        };

        // Neither file is ever created, so both loads fail.
        loader.loadWithRetry(first, new File(activity.getCacheDir(), "gone1.png").getAbsolutePath());
        loader.loadWithRetry(second, new File(activity.getCacheDir(), "gone2.png").getAbsolutePath());
        // Waits up to 5 s for 4 calls: the two direct ones plus one retry each.
        for (int i = 0; i < 100 && loads[0] < 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 30; i++) { // time for any further retry
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Still 4 after the extra 1.5 s, so a retry that fails again is not retried a second time.
        assertEquals(4, loads[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundedCornersAreTransparent() {
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // BitmapPoolAdapter keeps no bitmaps, so the transformation draws into a newly made one.
        Bitmap rounded = new RoundedCornersTransformation(8).roundBitmap(new BitmapPoolAdapter(), source);
        // With radius 8 on a 40x40 square, the corner pixel is fully transparent while the center
        // at (20,20) keeps the solid red.
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(Color.RED, rounded.getPixel(20, 20));
    }
}
