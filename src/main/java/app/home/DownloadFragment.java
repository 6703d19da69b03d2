/*
 * Lists the user's saved downloads in a pull-to-refresh list and lets each item be previewed or
 * shared to a generic chooser, WhatsApp or Facebook. Loads run on TaskRunner's deferred manager.
 * reload queries from offset 0 and replaces the adapter contents through updateItems, while
 * loadMore queries from adapter.countType2() and appends through appendItems. A share click stores
 * the item in selectedInfo and a mode in shareMode, then chains a wait dialog, a hint dialog and
 * two 500 ms delays before handleSelectedAction dispatches the item and clears it. EventBus events
 * trigger reloads or add finished downloads one at a time. onActivityResult forwards results to
 * the Facebook callback manager and reloads after a preview.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import xdt.statussaver.downloadstatus.savestatus.adapter.trends.DownloadAdapter;
import app.base.fragment.BaseLayoutFragment;
import app.share.ToastUtils;
import app.share.TaskRunner;
import app.share.PackageUtils;
import app.share.DownloadQuery;
import app.share.StorageManager;
import app.share.Navigator;
import app.share.LogUtils;
import app.share.ShareUtils;
import app.dialog.CountdownDialog;
import app.status.StatusLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.AdClosedInfo;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.NoStatusEvent;
import xdt.statussaver.downloadstatus.savestatus.model.RefreshEvent;
import xdt.statussaver.downloadstatus.savestatus.model.RefreshVideoEvent;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.MainActivity;
import xdt.statussaver.downloadstatus.savestatus.view.ProgressLayout;

public class DownloadFragment extends BaseLayoutFragment implements DownloadAdapter.DownloadActionListener, View.OnClickListener {

    /**
     * Passed unchanged to every reload and loadMore call; setSourceType changes it and reloads at
     * once.
     */
    public int sourceType = 777;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View emptyView;
    /**
     * Created in bindViews; several methods use it without a null check, so they depend on
     * onViewCreated having run first.
     */
    public DownloadAdapter adapter;
    public ProgressLayout progressLayout;
    /**
     * Created on the first Facebook share and reused afterwards, together with callbackManager.
     */
    public ShareDialog shareDialog;
    /**
     * The item a share click is waiting on; handleSelectedAction consumes it and resets it to
     * null.
     */
    public DownloadInfo selectedInfo;
    /**
     * Built on demand and kept for reuse; onStop drops it only if it is showing at that moment.
     */
    public CountdownDialog waitDialog;
    /**
     * Written by onShareClick (1), onWhatsappShareClick (2) and onFbShareClick (3) just before the
     * wait dialog opens.
     */
    public int shareMode = 1;
    /**
     * Receives Facebook dialog results; it is non-null only after the first Facebook share, which
     * is why onActivityResult checks it.
     */
    public CallbackManager callbackManager;
    public CountdownDialog hintDialog;
    /**
     * Makes the first onResume reload even if the adapter already holds items.
     */
    public boolean firstResume = true;

    /**
     * Runs on the deferred manager from shareInfo when the guide video is absent, writing it under
     * the name video.mp4.
     */
    private void writeGuideForFacebook() {
        StorageManager.getInstance().writeGuideFile(this.activity, "video.mp4");
    }

    /**
     * Second pass of shareInfo after the guide video has been written; the Void result is ignored.
     */
    private void shareAfterGuide(DownloadInfo downloadInfo, Void v) {
        shareInfo(downloadInfo);
    }

    // shareMode: 1 = generic share, 2 = WhatsApp, otherwise Facebook
    private void handleSelectedAction() {
        if (this.shareMode == 1) {
            openFile(this.selectedInfo);
        } else if (this.shareMode == 2) {
            sendFiles(this.selectedInfo);
        } else {
            shareInfo(this.selectedInfo);
        }
        // Cleared after dispatch, so a later dialog dismissal finds null, and all three share
        // methods do nothing for a null item.
        this.selectedInfo = null;
    }

    private void handleSelectedAfterDelay() {
        // Reached when the hint dialog is dismissed. If both dialogs close at their configured
        // times, the share starts about 4000 ms after the click (1000 + 500 + 2000 + 500).
        TaskRunner.runDelayed(500, () -> handleSelectedAction());
    }

    private void showHintAfterDelay() {
        // Reached when the wait dialog is dismissed; the hint opens 500 ms later.
        TaskRunner.runDelayed(500, this::showShareHint);
    }

    public MainActivity activity;
    public AdLoader adLoader;
    public UnifiedNativeAd nativeAd;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_download;
    }

    public static DownloadFragment newInstance() {
        return new DownloadFragment();
    }

    /**
     * Pull-down handler set in bindViews; the layout argument is unused and the current sourceType
     * is reloaded.
     */
    private void refreshFromPull(RefreshLayout layout) {
        reload(this.sourceType);
    }

    private void loadMoreFromPull(RefreshLayout layout) {
        loadMore(this.sourceType);
    }

    private void updateItems(List downloads) {
        // Does nothing if any of these views or the adapter is not bound yet, for example when
        // reload runs before bindViews. In that case the loading indicator and refresh state stay
        // as they are.
        if (this.emptyView != null && this.recyclerView != null && this.adapter != null && this.refreshLayout != null && this.progressLayout != null) {
            if (downloads.size() > 0) {
                this.emptyView.setVisibility(View.GONE);
                this.recyclerView.setVisibility(View.VISIBLE);
                this.adapter.replaceDownloads(downloads);
                // A first page smaller than 24 ends paging: with 10 items the footer shows no more
                // data, with 30 the load-more gesture stays enabled.
                if (downloads.size() < 24) {
                    this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                // An empty result empties the adapter too, so no deleted item comes back with the
                // next finished download or counts in the load-more offset.
                this.emptyView.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.GONE);
                this.adapter.replaceDownloads(downloads);
            }
            // The activity's download count is refreshed for both outcomes.
            MainActivity mainActivity = this.activity;
            if (mainActivity != null) {
                mainActivity.refreshDownloadCount();
            }
            // The pull spinner and the full-screen loading both close whether or not data arrived.
            this.refreshLayout.finishRefresh();
            this.progressLayout.hideLoading();
        }
    }

    /**
     * Passes the adapter's countType2() as the first query argument, so the next page starts after
     * what is already shown; runs on the deferred manager from loadMore.
     */
    private List loadItems(int refreshType) throws Exception {
        return DownloadQuery.queryDownloads(this.adapter.countType2(), refreshType);
    }

    private void appendItems(List downloads) {
        this.adapter.addDownloads(downloads);
        MainActivity mainActivity = this.activity;
        if (mainActivity != null) {
            mainActivity.refreshDownloadCount();
        }
        // A page of fewer than 20 ends paging: 15 rows means no more data, while exactly 20 leaves
        // load-more on for the next pull.
        if (downloads.size() < 20) {
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            this.refreshLayout.finishLoadMore();
        }
    }

    /**
     * Runs after the 300 ms pause that onResume schedules on the deferred manager.
     */
    private void refreshOnResume(Void v) {
        reload(this.sourceType);
    }

    /**
     * Writes the guide video for the generic share path; shareGuideVideo then shares it.
     */
    private void writeGuideForShare() {
        StorageManager.getInstance().writeGuideFile(this.activity, "video.mp4");
    }

    private void shareGuideVideo(Void unused) {
        ShareUtils.shareGuideVideo(this.activity);
    }

    public final void reload(int refreshType) {
        if (this.progressLayout != null) {
            this.progressLayout.showLoading();
        }
        // Clearing currentInfo means the next RefreshVideoEvent is not dropped as a duplicate of
        // one seen before this reload.
        this.currentInfo = null;
        // The query runs on the deferred manager with offset 0, always fetching from the start,
        // and its result reaches updateItems through done.
        TaskRunner.getDeferredManager().when(() -> DownloadQuery.queryDownloads(0, refreshType)).done(r1 -> updateItems(r1));
    }

    public final void loadMore(int refreshType) {
        // Skipped when the adapter or refresh layout is not bound, since appendItems uses both.
        if (this.adapter != null && this.refreshLayout != null) {
            TaskRunner.getDeferredManager().when(() -> loadItems(refreshType)).done(r1 -> appendItems(r1));
        }
    }

    public final void openFile(DownloadInfo info) {
        if (info != null) {
            // Guide items are written to storage first and shared through
            // ShareUtils.shareGuideVideo; other items pick video or image sharing by a .mp4 file
            // name suffix.
            if ("guide".equals(info.getSource())) {
                TaskRunner.getDeferredManager().when(() -> writeGuideForShare()).done(r1 -> shareGuideVideo(r1));
            } else if (info.getFileName().endsWith(".mp4")) {
                ShareUtils.shareVideoPath(this.activity, info.getAbsolutePath());
            } else {
                ShareUtils.shareImagePath(this.activity, info.getAbsolutePath());
            }
        }
    }

    public final void shareInfo(DownloadInfo info) {
        Uri uri;
        if (info != null) {
            try {
                // Set at the start of every share attempt with a non-null item, before anything
                // can fail.
                MApp.pendingResume = true;
                ShareContent shareContent = null;
                // Guide items share the fixed guide/video.mp4 under the status directory, not the
                // item's own path.
                if ("guide".equals(info.getSource())) {
                    String absolutePath = StorageManager.getInstance().getFilesStatusDir() + "/guide/" + "video.mp4";
                    File guideFile = new File(absolutePath);
                    // If the file is missing, it is written on the deferred manager and shareInfo
                    // runs again with the same item. That second pass finds the file if the write
                    // succeeded, and this call returns without showing a dialog.
                    if (guideFile.exists()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".FileProvider", guideFile);
                        } else {
                            uri = Uri.fromFile(guideFile);
                        }
                        shareContent = new ShareVideoContent.Builder().setVideo(new ShareVideo.Builder().setLocalUrl(uri).build()).build();
                    } else {
                        TaskRunner.getDeferredManager().when(() -> writeGuideForFacebook()).done(r1 -> shareAfterGuide(info, r1));
                        return;
                    }
                } else if (info.getFileType() == 888) {
                    shareContent = new SharePhotoContent.Builder().addPhoto(new SharePhoto.Builder().setBitmap(BitmapFactory.decodeFile(info.getAbsolutePath())).build()).build();
                } else {
                    File file = new File(info.getAbsolutePath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".FileProvider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    shareContent = new ShareVideoContent.Builder().setVideo(new ShareVideo.Builder().setLocalUrl(uri).build()).build();
                }
                // The dialog and its callback manager are made once and reused; callbackManager
                // must exist before a result comes back, because onActivityResult forwards results
                // to it.
                if (this.shareDialog == null) {
                    this.shareDialog = new ShareDialog(this);
                    this.callbackManager = CallbackManager.Factory.create();
                    this.shareDialog.registerCallback(this.callbackManager, new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            LogUtils.log("Loki", "error:" + exception.getLocalizedMessage());
                            ToastUtils.showToast(R.string.share_fb_fail);
                        }

                        @Override
                        public void onSuccess(Sharer.Result result) {
                            ToastUtils.showToast(R.string.share_fb_success);
                        }
                    });
                }
                // AUTOMATIC lets the SDK choose between the native app and a web dialog.
                this.shareDialog.show(shareContent, ShareDialog.Mode.AUTOMATIC);
            } catch (Exception e) {
                ToastUtils.showToast(R.string.share_fb_fail);
            }
        }
    }

    public final void sendFiles(DownloadInfo info) {
        Uri uri;
        // Items without a path are ignored.
        if (info != null && info.getAbsolutePath() != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            File videoFile = new File(info.getAbsolutePath());
            // A guide-type item sends the fixed guide/video.mp4 instead of its own path; either
            // branch puts exactly one URI in the list.
            if (info.getType() == DownloadInfo.TYPE_GUIDE) {
                File guideFile = new File(StorageManager.getInstance().getFilesStatusDir() + "/guide/" + "video.mp4");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".FileProvider", guideFile);
                } else {
                    uri = Uri.fromFile(guideFile);
                }
                uris.add(uri);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".FileProvider", videoFile);
                } else {
                    uri = Uri.fromFile(videoFile);
                }
                uris.add(uri);
            }
            // The single-element list is handed over with null as the third argument.
            ShareUtils.shareMultipleToWhatsApp(this.activity, uris, null);
        }
    }

    public void showShareHint() {
        // The dialog and its dismiss listener are built once; later calls only show it again until
        // onStop discards it.
        if (this.hintDialog == null) {
            this.hintDialog = new CountdownDialog(activity, R.style.CountDialog);
            // Dismissal starts the 500 ms delay that ends in handleSelectedAction.
            this.hintDialog.setAutoDismissMillis(2000).setMessage(getString(R.string.ready_to_share)).setDismissListener(() -> handleSelectedAfterDelay()).setup();
        }
        this.hintDialog.show();
    }

    public final void showWaitDialog() {
        if (this.waitDialog == null) {
            this.waitDialog = new CountdownDialog(activity, R.style.CountDialog);
            // Dismissal chains to the hint dialog after 500 ms.
            this.waitDialog.setAutoDismissMillis(1000).setMessage(getString(R.string.status_file_prepare)).setDismissListener(() -> showHintAfterDelay()).setup();
        }
        this.waitDialog.show();
    }

    /**
     * Changes the query type and reloads immediately, showing the loader if views are bound.
     */
    public void setSourceType(int type) {
        this.sourceType = type;
        reload(this.sourceType);
    }

    public final void openMediaItem(ArrayList<DownloadInfo> list, int position) {
        DownloadInfo info = list.get(position);
        // Items missing a source or file name are ignored.
        if (!(info == null || info.getSource() == null || info.getFileName() == null)) {
            // The first open marks the item as played, saves that through update with its id and
            // refreshes the activity's count.
            if (!info.isPlay()) {
                info.setPlay(true);
                info.update(info.getId());
                this.activity.refreshDownloadCount();
            }
            Bundle bundle = new Bundle();
            // Videos open in a pager over only the .mp4 entries of the list, leaving out entries
            // of type 1.
            if (info.getFileName().endsWith(".mp4")) {
                ArrayList<DownloadInfo> videoList = new ArrayList<>();
                Iterator<DownloadInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    DownloadInfo mediaInfo = iterator.next();
                    if (1 != mediaInfo.getType() && mediaInfo.getFileName() != null && mediaInfo.getFileName().endsWith(".mp4")) {
                        videoList.add(mediaInfo);
                    }
                }
                // The position is the index in the filtered list: for [image, video A, video B]
                // with video B clicked at position 2, videoList is [A, B] and video_position is 1.
                bundle.putInt("video_position", videoList.indexOf(info));
                bundle.putSerializable("media_info", videoList);
                bundle.putInt("extra_type", 1);
                bundle.putString("extra_from", "download");
                // Request code 100 makes onActivityResult reload the list when the viewer returns
                // RESULT_OK.
                Navigator.startForResult(getActivity(), DownloadFragment.this, bundle, 100);
                return;
            }

            // Anything not ending in .mp4 opens as a single image preview with the same extras and
            // request code.
            bundle.putSerializable("media_info", info);
            bundle.putInt("extra_type", 1);
            bundle.putString("extra_from", "download");
            Navigator.openImagePreview(getActivity(), DownloadFragment.this, bundle, 100);
        }
    }

    @Override
    public void onItemClick(ArrayList<DownloadInfo> list, int position) {
        openMediaItem(list, position);
    }

    @Override
    public void onHeaderClick() {
        MainActivity mainActivity = this.activity;
        if (mainActivity != null) {
            mainActivity.selectTab(1);
        }
    }

    public final void bindViews(View rootView) {
        this.recyclerView = rootView.findViewById(R.id.download_list);
        this.progressLayout = rootView.findViewById(R.id.download_progress);
        this.refreshLayout = rootView.findViewById(R.id.download_refresh);
        this.emptyView = rootView.findViewById(R.id.download_empty_view);
        TextView whatsapp = rootView.findViewById(R.id.download_whatsapp_btn);
        TextView homeBtn = rootView.findViewById(R.id.download_home_btn);
        ((TextView) rootView.findViewById(R.id.download_empty_text)).setText(R.string.empty_download);
        this.adapter = new DownloadAdapter( getContext(), this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setAdapter(this.adapter);
        homeBtn.setVisibility(View.GONE);
        // Pull-down reloads from the start and pull-up appends the next page, both with the
        // current sourceType.
        this.refreshLayout.setOnRefreshListener(layout -> refreshFromPull(layout));
        this.refreshLayout.setOnLoadMoreListener(layout -> loadMoreFromPull(layout));
        whatsapp.setOnClickListener( this);
        homeBtn.setOnClickListener( this);
        // Loading shows until the first updateItems call hides it.
        if (this.progressLayout != null) {
            this.progressLayout.showLoading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook share results are forwarded first, whatever the request code; the manager
        // exists only after a Facebook share.
        if (this.callbackManager != null) {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Only a preview opened with request code 100 triggers the
        // reload.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            reload(this.sourceType);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.download_home_btn) {
            // With no downloads in StatusLoader the activity switches to tab 1; otherwise a
            // NoStatusEvent is posted.
            if (StatusLoader.getInstance().getDownloads().size() == 0) {
                this.activity.selectTab(1);
            } else {
                EventBus.getDefault().post(new NoStatusEvent());
            }
        } else if (id == R.id.download_whatsapp_btn) {
            // Checks that the WhatsApp package is installed, then tries to launch it, with a
            // different toast for each failure.
            if (PackageUtils.isPackageInstalled(MApp.getAppContext(), "com.whatsapp")) {
                if (!PackageUtils.launchApp(MApp.getAppContext(), "com.whatsapp")) {
                    ToastUtils.showToastIfActive(R.string.open_failed);
                }
            } else {
                ToastUtils.showToastIfActive(R.string.no_wa);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        this.activity = (MainActivity) getActivity();
        // Registration is guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only in onDestroy, so events still arrive while the fragment is stopped.
        EventBus.getDefault().unregister(this);
        if (this.adapter != null) {
            this.adapter.clear();
        }
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            this.nativeAd = null;
        }
        if (this.adLoader != null) {
            this.adLoader = null;
        }
    }

    @Override
    public void onFbShareClick(DownloadInfo info) {
        // Mode 3 falls to the Facebook branch of handleSelectedAction.
        this.shareMode = 3;
        this.selectedInfo = info;
        showWaitDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(AdClosedInfo info) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        // Any RefreshEvent reloads with the current sourceType.
        reload(this.sourceType);
    }

    /**
     * Last RefreshVideoEvent info seen; reload resets it to null.
     */
    public DownloadInfo currentInfo;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshVideoEvent event) {
        DownloadInfo info = event.getDownloadInfo();
        // An event whose info equals the last one is dropped, so repeated posts for the same
        // download add it once. An event is remembered even when its status is not over.
        if (!info.equals(this.currentInfo)) {
            this.currentInfo = info;
        } else {
            return;
        }
        // Only items whose status is the string over are added to the list.
        if (info.getDownloadStatus().equals("over")) {
            // The first finished download replaces the empty view with the
            // list.
            if (this.emptyView != null && this.recyclerView.getVisibility() == View.GONE) {
                this.emptyView.setVisibility(View.GONE);
                this.recyclerView.setVisibility(View.VISIBLE);
            }
            // Added one at a time without a reload; this path uses the adapter, recyclerView and
            // activity without null checks.
            this.adapter.addDownload(info);
            this.activity.refreshDownloadCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on the first resume and again whenever the list is empty, so an empty list is
        // retried each time the fragment comes back.
        if (this.firstResume || this.adapter.getItemCount() == 0) {
            this.firstResume = false;
            // The 300 ms sleep runs on the deferred manager, keeping the main thread free before
            // the reload.
            TaskRunner.getDeferredManager().when(() -> {
                TaskRunner.sleep(300);
            }).done(r1 -> refreshOnResume(r1));
        }
    }

    @Override
    public void onShareClick(DownloadInfo info) {
        this.shareMode = 1;
        this.selectedInfo = info;
        showWaitDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a dialog that is showing is dismissed and dropped, so the next share builds it
        // again with its listener; a hidden dialog is kept.
        if (this.waitDialog != null && this.waitDialog.isShowing()) {
            this.waitDialog.dismiss();
            this.waitDialog = null;
        }
        if (this.hintDialog != null && this.hintDialog.isShowing()) {
            this.hintDialog.dismiss();
            this.hintDialog = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here, so methods that use them without null checks need onViewCreated to
        // have run first.
        bindViews(view);
    }

    @Override
    public void onWhatsappShareClick(DownloadInfo info) {
        // Mode 2 sends the item to WhatsApp through sendFiles.
        this.shareMode = 2;
        this.selectedInfo = info;
        showWaitDialog();
    }
}
