package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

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
            items.addAll((List<DownloadInfo>) extra);
        }
        if (items.isEmpty()) {
            finish();
            return;
        }
        pager = findViewById(R.id.image_pager);
        adapter = new ImagePagerAdapter(this, items);
        pager.setAdapter(adapter);
        findViewById(R.id.image_back).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.detach();
        }
        super.onDestroy();
    }
}
