/*
 * Lets the user check images from the device's MediaStore in a three-column grid and returns the
 * chosen paths to the caller. start passes the limit and launches for a result; onCreate reads the
 * limit and loads the image paths, newest first, on a background task before handing them to the
 * adapter. indexOf keeps the order in which positions were checked and enforces the limit. The
 * done button turns those positions into paths, and the static getSelectedImages reads them back
 * from the result intent.
 */
package xdt.statussaver.downloadstatus.savestatus.utils.selectorlibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.share.TaskRunner;
import app.share.picker.adapter.ImageAdapter;
import app.share.picker.decoration.GridSpacingDecoration;
import app.share.picker.model.CheckableItem;
import app.share.picker.model.ImageItem;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.base.BaseActivity;

/**
 * Picks up to max_count images from the phone's images (MediaStore) in a grid. Done returns their
 * paths as selected_images.
 */
public class ImageSelectorActivity extends BaseActivity implements ImageAdapter.IndexProvider {

    /**
     * Shared by start and onCreate; the result key below is shared by onDoneClick and
     * getSelectedImages.
     */
    public static final String EXTRA_MAX_COUNT = "max_count";
    public static final String EXTRA_SELECTED = "selected_images";

    public ImageAdapter adapter;
    public int maxCount;
    /**
     * Adapter positions in the order they were checked; its size is the number currently selected.
     */
    public final List<Integer> selectedIndices = new ArrayList<>();

    public static void start(Activity activity, int requestCode, int maxCount) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<String> getSelectedImages(Intent data) {
        // A null intent yields an empty list, but an intent without the extra yields null, which
        // getStringArrayListExtra returns for a missing key.
        return data == null ? new ArrayList<>() : data.getStringArrayListExtra(EXTRA_SELECTED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        // Defaults to one image when the intent was not built by start.
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        RecyclerView list = findViewById(R.id.selector_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.addItemDecoration(new GridSpacingDecoration(3, 4, true, 4, 4));
        adapter = new ImageAdapter(this);
        list.setAdapter(adapter);
        findViewById(R.id.selector_done).setOnClickListener(this::onDoneClick);
        // The MediaStore query runs off the main thread, and done passes its list to the adapter.
        TaskRunner.getDeferredManager().when(this::queryImages).done(adapter::setItems);
    }

    private List<ImageItem> queryImages() {
        List<ImageItem> images = new ArrayList<>();
        // try-with-resources closes the cursor, and it also accepts a null cursor, which the loop
        // condition checks before reading.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(new ImageItem().setPath(cursor.getString(0)));
            }
        }
        return images;
    }

    /** A newly checked image gets the next number; none past max_count. */
    @Override
    public int indexOf(CheckableItem item, int position) {
        if (item.isChecked()) {
            // Integer.valueOf makes this remove(Object), deleting the position by value.
            // remove(int) would instead delete by list index. Example: checking 5 then 2 returns 1
            // and 2; unchecking 5 leaves [2], and checking 7 next returns 2.
            selectedIndices.remove(Integer.valueOf(position));
            return 0;
        }
        // At the limit, -1 is returned and nothing is recorded. Example: with maxCount 1 and one
        // image checked, tapping another returns -1.
        if (selectedIndices.size() >= maxCount) {
            return -1;
        }
        selectedIndices.add(position);
        return selectedIndices.size();
    }

    private void onDoneClick(View view) {
        Intent data = new Intent();
        // Paths come out in the order of selectedIndices, which is the order the images were
        // checked.
        data.putStringArrayListExtra(EXTRA_SELECTED, adapter.getSelectedPaths(selectedIndices));
        setResult(RESULT_OK, data);
        finish();
    }
}
