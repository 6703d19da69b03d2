/*
 * Pages through one or more DownloadInfo items passed as media_info and offers an edit button for
 * the page in view. The extra may be a single item or a list; both end up as one list, and an
 * empty result closes the screen. Editing resolves a usable file path on a background task,
 * copying content-URI statuses into the cache status folder first, then opens the editor.
 * onDestroy detaches the adapter when one was made.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.share.Navigator;
import app.share.StorageManager;
import app.share.TaskRunner;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.adapter.trends.ImagePagerAdapter;
import xdt.statussaver.downloadstatus.savestatus.base.BaseActivity;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;

/**
 * Image viewer: shows the DownloadInfo given as media_info (one item, or a list) in a pager.
 */
public class ImgPagerActivity extends BaseActivity {

    public ViewPager2 pager;
    public ImagePagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_pager);
        Object extra = getIntent().getSerializableExtra("media_info");
        List<DownloadInfo> items = new ArrayList<>();
        if (extra instanceof DownloadInfo) {
            items.add((DownloadInfo) extra);
        } else if (extra instanceof List) {
            // Elements are taken as DownloadInfo without a per-item check.
            items.addAll((List<DownloadInfo>) extra);
        }
        // Covers a missing extra, an extra of another type and an empty list alike.
        if (items.isEmpty()) {
            finish();
            return;
        }
        pager = findViewById(R.id.image_pager);
        adapter = new ImagePagerAdapter(this, items);
        pager.setAdapter(adapter);
        findViewById(R.id.image_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.image_edit).setOnClickListener(this::onEditClick);
    }

    /** The editor decodes a file, so a status behind a content URI goes as its copy in the cache folder. */
    private void onEditClick(View view) {
        // The adapter holds the same list it was built with, so the pager's current position
        // indexes it directly.
        DownloadInfo info = adapter.items.get(pager.getCurrentItem());
        String path = info.getAbsolutePath();
        // The path work runs inside when(), and done receives whatever path the block returns.
        TaskRunner.getDeferredManager().when(() -> {
            // Any path not starting with "content", such as a plain file path, goes to the editor
            // unchanged.
            if (!path.startsWith("content")) return path;
            StorageManager.getInstance().saveUriIfAbsent(this, Uri.parse(path));
            // The returned path is the cache status folder joined with the item's file name, so it
            // names the copy only if saveUriIfAbsent stores it under that name.
            return StorageManager.getInstance().getCacheStatusDir() + File.separator + info.getFileName();
        }).done(file -> Navigator.openImageEditor(this, file));
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        // adapter stays null when onCreate finished early for lack of items, so this check avoids
        // a null dereference.
        if (adapter != null) {
            adapter.detach();
        }
        super.onDestroy();
    }
}
