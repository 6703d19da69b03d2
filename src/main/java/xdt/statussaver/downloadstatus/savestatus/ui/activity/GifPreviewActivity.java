package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.glide.ImageLoader;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.base.BaseActivity;
import xdt.statussaver.downloadstatus.savestatus.model.GifInfo;

/**
 * GIF viewer for the GifInfo given as gif_info: plays the GIF from its URL.
 */
public class GifPreviewActivity extends BaseActivity {

    public GifInfo gifInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_preview);
        gifInfo = getIntent().getParcelableExtra("gif_info");
        if (gifInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.gif_title)).setText(gifInfo.getTitle());
        ImageView gifView = findViewById(R.id.gif_view);
        ImageLoader.getInstance().loadGif(gifInfo.getGifUrl(), gifView, R.drawable.ic_gif_empty);
        findViewById(R.id.gif_back).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }
}
