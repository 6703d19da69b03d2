/*
 * Shows one GIF full size with a two-column staggered grid of GIFs related to it below, and opens
 * another preview for any tile that is tapped. onCreate reads the gif_info extra, fills the title
 * and image, wires the grid, and asks the Giphy fetcher for related items by the GIF's id. The
 * fetch result comes back through a listener and is posted to the UI thread before it replaces the
 * adapter's data.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

import app.image.glide.ImageLoader;
import app.listener.GifLoadListener;
import app.scrape.sources.GiphyGifFetcher;
import app.share.Navigator;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.adapter.trends.GifAdapter;
import xdt.statussaver.downloadstatus.savestatus.base.BaseActivity;
import xdt.statussaver.downloadstatus.savestatus.model.GifInfo;

/**
 * GIF viewer for the GifInfo given as gif_info: plays the GIF from its URL and lists the GIFs
 * Giphy relates to it; a tap opens one.
 */
public class GifPreviewActivity extends BaseActivity implements GifAdapter.OnGifClickListener {

    public GifInfo gifInfo;
    public GifAdapter relatedAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_preview);
        // This is the key that onGifSelected also writes, so a preview opened from the grid is
        // read here the same way.
        gifInfo = getIntent().getParcelableExtra("gif_info");
        // With no item there is nothing to load or fetch. Returning right after finish keeps the
        // rest of onCreate from dereferencing a null gifInfo.
        if (gifInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.gif_title)).setText(gifInfo.getTitle());
        ImageView gifView = findViewById(R.id.gif_view);
        ImageLoader.getInstance().loadGif(gifInfo.getGifUrl(), gifView, R.drawable.ic_gif_empty);
        findViewById(R.id.gif_back).setOnClickListener(this::onBackClick);
        RecyclerView related = findViewById(R.id.gif_related);
        related.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        relatedAdapter = new GifAdapter(this);
        // Registering this activity as the listener routes tile taps to onGifSelected.
        relatedAdapter.setListener(this);
        related.setAdapter(relatedAdapter);
        // Related items are looked up by the GIF's id, not by its URL.
        GiphyGifFetcher.getInstance().fetchRelated(gifInfo.getId(), new GifLoadListener() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onFinished(List<GifInfo> list) {
                // Adapter changes must happen on the main thread. runOnUiThread runs the update at
                // once if already there, and otherwise posts it.
                runOnUiThread(() -> relatedAdapter.setGifs(list));
            }
        });
    }

    @Override
    public void onGifSelected(GifInfo gif, int position) {
        // The same gif_info key and parcelable form as the incoming extra, so the screen that
        // opens reads it in its own onCreate.
        Bundle extras = new Bundle();
        extras.putParcelable("gif_info", gif);
        Navigator.openGifPreview(this, extras);
    }

    private void onBackClick(View view) {
        finish();
    }
}
