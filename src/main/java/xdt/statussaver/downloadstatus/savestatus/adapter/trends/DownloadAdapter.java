/*
 * Feeds a RecyclerView of downloaded statuses that may start with a header row, and routes taps on
 * the header, thumbnails and share buttons to a DownloadActionListener. Each DownloadInfo's type
 * is also its view type: TYPE_TRENDS_REMIND gets the header layout and every other type gets the
 * download layout. The downloads list is the only row data; adding, replacing and binding all work
 * on it, and addDownload keeps a header at index 0. nativeInfos is kept apart from the rows, and
 * clear and replaceDownloads destroy and empty it.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.share.SafeClickListener;
import app.image.glide.ImageLoader;

import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadNativeInfo;

public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<DownloadInfo> downloads = new ArrayList<>();
    public DownloadActionListener listener;
    /**
     * Owned by this adapter: clear and replaceDownloads call destroy on each entry before dropping
     * it.
     */
    public ArrayList<DownloadNativeInfo> nativeInfos;

    public interface DownloadActionListener {
        void onFbShareClick(DownloadInfo downloadInfo);

        void onHeaderClick();

        void onItemClick(ArrayList<DownloadInfo> downloads, int position);

        void onShareClick(DownloadInfo downloadInfo);

        void onWhatsappShareClick(DownloadInfo downloadInfo);
    }

    public static class DownloadHolder extends RecyclerView.ViewHolder {
        public ImageView facebookButton;
        public ImageView shareButton;
        public TextView tagText;
        public ImageView thumb;
        public ImageView typeBadge;
        public ImageView whatsappButton;

        public DownloadHolder(@NonNull View itemView) {
            super(itemView);
            this.thumb = itemView.findViewById(R.id.item_thumb);
            this.typeBadge = itemView.findViewById(R.id.type_badge);
            this.tagText = itemView.findViewById(R.id.tag_text);
            this.shareButton = itemView.findViewById(R.id.local_share_btn);
            this.whatsappButton = itemView.findViewById(R.id.whatsapp_btn);
            this.facebookButton = itemView.findViewById(R.id.fb_share_btn);
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.item_name);
        }
    }

    public DownloadAdapter(Context context, DownloadActionListener downloadActionListener) {
        this.context = context;
        this.listener = downloadActionListener;
        this.nativeInfos = new ArrayList<>();
    }

    /**
     * Only releases nativeInfos; the downloads list and the displayed rows are left unchanged and
     * no notify call is made.
     */
    public void clear() {
        if (this.nativeInfos != null && this.nativeInfos.size() != 0) {
            for (DownloadNativeInfo nativeInfo : this.nativeInfos) {
                nativeInfo.destroy();
            }
            this.nativeInfos.clear();
        }
    }

    public void addDownloads(List<DownloadInfo> downloads) {
        // A null or empty list is ignored without a refresh; otherwise the items go to the end.
        if (downloads != null && downloads.size() >= 1) {
            this.downloads.addAll(downloads);
            notifyDataSetChanged();
        }
    }

    public void addDownload(DownloadInfo downloadInfo) {
        // A header at index 0 stays first: with [header, A], adding B gives [header, B, A]; with
        // [A] or an empty list, B goes to index 0.
        if (this.downloads.size() > 0) {
            if (this.downloads.get(0).getType() == DownloadInfo.TYPE_TRENDS_REMIND) {
                this.downloads.add(1, downloadInfo);
            } else {
                this.downloads.add(0, downloadInfo);
            }
        } else {
            this.downloads.add(0, downloadInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Counts only items of type TYPE_INFO; header and guide rows are not counted.
     */
    public int countType2() {
        int count = 0;
        for (int i = 0; i < this.downloads.size(); i++) {
            if (this.downloads.get(i).getType() == DownloadInfo.TYPE_INFO) {
                count++;
            }
        }
        return count;
    }

    public void replaceDownloads(List<DownloadInfo> list) {
        // A null list leaves everything in place but still triggers a full refresh below.
        if (!(list == null || this.downloads == null)) {
            for (DownloadNativeInfo nativeInfo : this.nativeInfos) {
                nativeInfo.destroy();
            }
            this.nativeInfos.clear();
            this.downloads.clear();
            this.downloads.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.downloads.size();
    }

    /**
     * The position is clamped into range before lookup; for example, size 4 and position 7 give the type
     * of item 3. The list must be non-empty.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < 0) {
            position = 0;
        } else if (position >= this.downloads.size()) {
            position = this.downloads.size() - 1;
        }
        return this.downloads.get(position).getType();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only the header type gets HeaderHolder; TYPE_GUIDE and any other type fall back to
        // DownloadHolder, which the casts in onBindViewHolder depend on.
        if (viewType == DownloadInfo.TYPE_TRENDS_REMIND) {
            holder = new HeaderHolder(LayoutInflater.from(this.context).inflate(R.layout.item_download_header, parent, false));
        } else {
            holder = new DownloadHolder(LayoutInflater.from(this.context).inflate(R.layout.item_download, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final DownloadInfo downloadInfo = this.downloads.get(position);
        // A null entry leaves the recycled holder showing whatever it was bound to before.
        if (downloadInfo != null) {
            if (downloadInfo.getType() == DownloadInfo.TYPE_TRENDS_REMIND) {
                ((HeaderHolder) holder).textView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        if (DownloadAdapter.this.listener == null) {
                            return;
                        }
                        DownloadAdapter.this.listener.onHeaderClick();
                    }
                });
                return;
            }
            DownloadHolder downloadHolder = (DownloadHolder) holder;
            downloadHolder.tagText.setVisibility(View.VISIBLE);
            downloadHolder.tagText.setText("#" + downloadInfo.getTag());
            // Unlike the other handlers, this one looks the item up again at click time from the
            // position captured at bind, instead of passing the bound downloadInfo.
            downloadHolder.whatsappButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    if (DownloadAdapter.this.listener != null) {
                        DownloadAdapter.this.listener.onWhatsappShareClick(DownloadAdapter.this.downloads.get(position));
                    }
                }
            });
            downloadHolder.facebookButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    if (DownloadAdapter.this.listener != null) {
                        DownloadAdapter.this.listener.onFbShareClick(downloadInfo);
                    }
                }
            });
            // Thumbnail source, in order: guide rows show a fixed drawable; rows with no thumb
            // load the file itself from its absolute path; otherwise the thumb value is loaded,
            // with the default drawable as placeholder in both load cases.
            if (downloadInfo.getType() == DownloadInfo.TYPE_GUIDE) {
                downloadHolder.thumb.setImageResource(R.drawable.status_downloadsscreen_default_text);
            } else if (TextUtils.isEmpty(downloadInfo.getThumb())) {
                ImageLoader.getInstance().loadAsBitmap(this.context, new File(downloadInfo.getAbsolutePath()).getAbsolutePath(), downloadHolder.thumb, R.drawable.status_downloadsscreen_default);
            } else {
                ImageLoader.getInstance().loadAsBitmap(this.context, downloadInfo.getThumb(), downloadHolder.thumb, R.drawable.status_downloadsscreen_default);
            }
            // The badge shows only for file type 999 and is hidden otherwise, which also resets it
            // on recycled holders.
            if (999 == downloadInfo.getFileType()) {
                downloadHolder.typeBadge.setVisibility(View.VISIBLE);
            } else {
                downloadHolder.typeBadge.setVisibility(View.GONE);
            }
            downloadHolder.thumb.setOnClickListener(new SafeClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    if (DownloadAdapter.this.listener != null) {
                        // Passes the adapter's live list, not a copy, together with the position
                        // captured at bind.
                        DownloadAdapter.this.listener.onItemClick(DownloadAdapter.this.downloads, position);
                    }
                }
            });
            downloadHolder.shareButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    if (DownloadAdapter.this.listener != null) {
                        DownloadAdapter.this.listener.onShareClick(downloadInfo);
                    }
                }
            });
        }
    }
}
