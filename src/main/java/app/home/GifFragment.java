/*
 * Shows trending GIFs fetched by GiphyGifFetcher in a two-column staggered grid, with a failure
 * layout and retry button when nothing loads. A tap stores the GIF in selectedGif. Depending on a
 * click counter seeded from AdPrefs, it then either opens the GIF viewer at once or posts an
 * ADEvent tagged click_gif. When an AdClosedInfo event with that tag arrives, the viewer opens for
 * the stored GIF after 500 ms, but only while the fragment is resumed. Fetch callbacks are moved
 * to the UI thread and reach the fragment's fields through static accessor methods.
 */
package app.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ads.AdPrefs;

import java.util.List;

import xdt.statussaver.downloadstatus.savestatus.adapter.trends.GifAdapter;
import app.base.fragment.BaseLayoutFragment;
import app.listener.GifLoadListener;
import app.share.TaskRunner;
import app.scrape.sources.GiphyGifFetcher;
import app.share.Navigator;
import app.share.SpacingDecoration;

import xdt.statussaver.downloadstatus.savestatus.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xdt.statussaver.downloadstatus.savestatus.model.ADEvent;
import xdt.statussaver.downloadstatus.savestatus.model.AdClosedInfo;
import xdt.statussaver.downloadstatus.savestatus.model.GifInfo;

public class GifFragment extends BaseLayoutFragment implements GifAdapter.OnGifClickListener {
    public Activity activity;
    public GifAdapter adapter;
    public Button actionButton;
    public ImageView emptyImage;
    public View contentView;
    public View loadingView;
    public RecyclerView recyclerView;
    /**
     * True between onResume and onPause; gates opening the viewer after an ad closes.
     */
    public boolean resumed;
    /**
     * Local click counter whose parity decides whether a tap goes through an ad first.
     */
    public int clickCount = 0;
    /**
     * Last tapped GIF; the viewer opened after an ad uses whatever is stored here at that moment.
     */
    public GifInfo selectedGif;
    public boolean firstResume = true;
    public TextView subtitleText;
    public TextView titleText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gif;
    }

    /**
     * Runs after the 500 ms delay; events with any other type are ignored.
     */
    private void onAdClosedDelayed(AdClosedInfo event, Void unused) {
        if (resumed) {
            if (event.getType().equals("click_gif")) {
                openGifViewer();
            }
        }
    }

    private void onRetryClick(View v) {
        loadGifs();
    }

    public static GifFragment newInstance() {
        return new GifFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adCloseEvent(AdClosedInfo event) {
        // The 500 ms wait runs on the deferred manager and the resumed check happens afterwards,
        // so a pause during the wait cancels the open.
        TaskRunner.getDeferredManager().when(() -> {
            TaskRunner.sleep(500);
        }).done(r2 -> onAdClosedDelayed(event, r2));
    }

    public void openGifViewer() {
        Bundle extras = new Bundle();
        // The GIF is passed as a Parcelable under gif_info.
        extras.putParcelable("gif_info", selectedGif);
        Navigator.openGifPreview(activity, extras);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Registered here and unregistered in onDestroy, so ad-close events arrive even while
        // paused, where the resumed flag filters them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // every second click shows an ad first; the viewer opens once the ad is closed
    @Override
    public void onGifSelected(GifInfo gif, int position) {
        selectedGif = gif;
        // AdPrefs is bumped alongside the local counter. For example, a stored count of 3 gives
        // clickCount 4 on this tap, which is even, so an ad is requested instead of opening the
        // viewer.
        AdPrefs.incrementGifClick(activity);
        clickCount++;
        if (clickCount % 2 == 0) {
            EventBus.getDefault().post(new ADEvent("click_gif"));
        } else {
            openGifViewer();
        }

    }

    /**
     * Reuses the empty layout as a failure message with a reload button.
     */
    public final void showEmptyView() {
        contentView.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.drawable.ic_gif_empty);
        titleText.setText(getString(R.string.failed_to_load));
        subtitleText.setText(getString(R.string.click_to_reload));
        actionButton.setText(getString(R.string.failed_reload));
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Loads on the first resume and whenever the grid is empty, so a failed load is retried on
        // return.
        if (firstResume || adapter.getItemCount() == 0) {
            firstResume = false;
            loadGifs();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The counter is seeded from AdPrefs.getGifClickCount(activity) rather than 0, so which click shows an ad
        // depends on that value.
        clickCount = AdPrefs.getGifClickCount(activity);
        loadingView = view.findViewById(R.id.gif_loading);
        recyclerView = view.findViewById(R.id.gif_list);
        // Padding values are in pixels.
        recyclerView.setPadding(4, 4, 4, 4);
        recyclerView.addItemDecoration(new SpacingDecoration(activity, R.dimen.gif_spacing));
        // Two columns in a vertical staggered grid.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GifAdapter(getContext());
        recyclerView.setAdapter(adapter);
        contentView = view.findViewById(R.id.gif_empty_layout);
        emptyImage = contentView.findViewById(R.id.gif_empty_image);
        titleText = contentView.findViewById(R.id.gif_empty_title);
        subtitleText = contentView.findViewById(R.id.gif_empty_subtitle);
        actionButton = contentView.findViewById(R.id.gif_retry_button);
        // The retry button simply runs loadGifs again.
        actionButton.setOnClickListener(view1 -> onRetryClick(view1));
        adapter.setListener(this);
    }

    public final void loadGifs() {
        // The loading view is hidden again by whichever callback runs next.
        loadingView.setVisibility(View.VISIBLE);
        GiphyGifFetcher.getInstance().fetchTrending(new GifLoadListener() {
            private void showEmpty() {
                loadingViewOf(GifFragment.this).setVisibility(View.GONE);
                onLoadFinishedEmpty(GifFragment.this);
            }

            private void showGifs(List gifList) {
                loadingViewOf(GifFragment.this).setVisibility(View.GONE);
                // A non-empty list replaces the adapter's items and hides the failure layout; an
                // empty list shows the failure layout.
                if (gifList.size() > 0) {
                    adapterOf(GifFragment.this).setGifs(gifList);
                   contentViewOf(GifFragment.this).setVisibility(View.GONE);
                } else {
                    onLoadFinishedEmpty(GifFragment.this);
                }
            }

            @Override
            public void onLoadStart() {
                activityOf(GifFragment.this).runOnUiThread(() -> showEmpty());
            }

            @Override
            public void onFinished(List<GifInfo> list) {
                // Both callbacks post their work to the UI thread before touching views.
                activityOf(GifFragment.this).runOnUiThread(() -> showGifs(list));
            }

        });
    }

    /**
     * These static accessors let the anonymous listener read the fragment's fields through the
     * instance passed in.
     */
    public static Activity activityOf(GifFragment gifFragment) {
        return gifFragment.activity;
    }

    public static View loadingViewOf(GifFragment gifFragment) {
        return gifFragment.loadingView;
    }

    public static void onLoadFinishedEmpty(GifFragment gifFragment) {
        gifFragment.showEmptyView();
    }

    public static View contentViewOf(GifFragment gifFragment) {
        return gifFragment.contentView;
    }

    public static GifAdapter adapterOf(GifFragment gifFragment) {
        return gifFragment.adapter;
    }
}
