/*
 * Loads one bitmap into a PhotoEditorView, applies edits through a PhotoEditor chosen from a
 * horizontal tool strip, and saves the result. The image path comes from the launching Intent, or
 * else from the picker result in onActivityResult; both routes end in showImage. Saving runs in
 * two async stages. First PhotoEditor writes a PNG into the download folder. Then the
 * FileSaveHelper callback shows the failure toast, or publishes the entry and optionally shares
 * it.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import app.home.FontInputDialog;
import app.model.tool.ToolType;
import app.share.ShareUtils;
import app.share.StorageManager;
import app.share.ToastUtils;
import app.share.picker.ImagePicker;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoFilter;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.adapter.trends.ToolAdapter;
import xdt.statussaver.downloadstatus.savestatus.base.BaseActivity;
import xdt.statussaver.downloadstatus.savestatus.utils.FileSaveHelper;

/**
 * Image editor: the image given as image_path (or one picked with ImagePicker) gets text
 * (FontInputDialog), filters and emoji, and is saved to the gallery or shared.
 */
public class EditImageActivity extends BaseActivity implements ToolAdapter.OnToolSelectedListener {

    public static final String EXTRA_IMAGE_PATH = "image_path";
    /**
     * Request code for the picker; onActivityResult handles only this code.
     */
    public static final int REQUEST_PICK = 1;

    public PhotoEditorView editorView;
    public PhotoEditor photoEditor;
    public FileSaveHelper saveHelper;
    /**
     * Index into PhotoFilter.values() of the last filter applied. It starts at 0, so the first tap
     * applies the filter at index 1.
     */
    public int filterIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        editorView = findViewById(R.id.photo_editor_view);
        // Pinch scaling is turned on for added text.
        photoEditor = new PhotoEditor.Builder(this, editorView).setPinchTextScalable(true).build();
        saveHelper = new FileSaveHelper(this);
        RecyclerView tools = findViewById(R.id.rv_tools);
        tools.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tools.setAdapter(new ToolAdapter(this));
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if (path != null) {
            showImage(path);
        } else {
            // With no path the picker opens at once, and the editor stays empty until a result
            // arrives.
            ImagePicker.openSelector(this, REQUEST_PICK, 1);
        }
    }

    public void showImage(String path) {
        // decodeFile returns null for an unreadable path; the source view is then cleared and no
        // error is raised.
        editorView.getSource().setImageBitmap(BitmapFactory.decodeFile(path));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the current image. Only the first selected path is used.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            List<String> images = ImagePicker.getSelectedImages(data);
            if (images != null && !images.isEmpty()) {
                showImage(images.get(0));
            }
        }
    }

    @Override
    public void onToolSelected(ToolType type) {
        switch (type) {
            case TEXT:
                // The dialog returns the text, colour and typeface, and they are passed to addText
                // in the order (typeface, text, color).
                FontInputDialog.createDefault(this).setListener((text, color, typeface) -> photoEditor.addText(typeface, text, color));
                break;
            case FILTER:
                // Each tap applies the next filter of the library's list.
                filterIndex = (filterIndex + 1) % PhotoFilter.values().length;
                // With N filters the index goes 1, 2, …, N-1, 0, so the filter at index 0 comes
                // last in each cycle.
                photoEditor.setFilterEffect(PhotoFilter.values()[filterIndex]);
                break;
            case EMOJI:
                photoEditor.addEmoji(getString(R.string.add_emoji));
                break;
            case SHARE:
                save(true);
                break;
            case SAVE:
                save(false);
                break;
        }
    }

    /**
     * Writes the edited image to the path FileSaveHelper reports, has FileSaveHelper copy it into a
     * new gallery entry, then publishes the entry and shares it if asked.
     */
    public void save(boolean share) {
        // A millisecond timestamp name keeps repeated saves from overwriting one another.
        String name = System.currentTimeMillis() + ".png";
        photoEditor.saveAsFile(StorageManager.getDownloadPath() + File.separator + name, new PhotoEditor.OnSaveListener() {
            @Override
            public void onSuccess(String imagePath) {
                // The callback reports success, the saved path, a reason and a content Uri. A
                // false flag or a null path ends with the failure toast.
                saveHelper.saveFileAsync(name, (success, path, reason, uri) -> {
                    if (!success || path == null) {
                        ToastUtils.showToast(R.string.save_failed);
                        return;
                    }
                    // The entry is published only after a successful save, before the toast and
                    // the share.
                    saveHelper.publishPending(getContentResolver());
                    ToastUtils.showToast(R.string.save_success);
                    if (share) {
                        // The content Uri is used when there is one; otherwise the PNG that
                        // PhotoEditor wrote is shared by its path.
                        if (uri != null) {
                            ShareUtils.shareImageUri(EditImageActivity.this, uri);
                        } else {
                            ShareUtils.shareImagePath(EditImageActivity.this, imagePath);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception exception) {
                // Only a failure in the first stage lands here; FileSaveHelper failures are
                // handled in the callback above.
                ToastUtils.showToast(R.string.save_failed);
            }
        });
    }
}
