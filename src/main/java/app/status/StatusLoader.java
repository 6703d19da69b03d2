/*
 * Finds status media files left on the device by messenger apps, turns each into a DownloadInfo
 * entry, and compares those lists with records stored through LitePal. On Android R and later,
 * getStatuses takes the first persisted document-tree grant and passes it through
 * collectFromPersistedUri, collectFromTreeUri and the recursive collectFiles, with getStatusUri
 * deciding which documents count. On older versions it lists fixed .Statuses folders under
 * external storage for each installed package and builds entries with buildAllMedia, buildImages
 * or buildVideos. The request code 777 means all media, 888 images and 999 videos, and entries are
 * marked 888 for images and 999 for videos. One shared instance from Holder keeps the application
 * context and the downloads list that replaceDownloads refills.
 */
package app.status;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.documentfile.provider.DocumentFile;

import jonathanfinerty.once.Once;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.downloader.queue.DownloadQueue;
import app.share.Analytics;
import app.share.PackageUtils;
import app.share.StorageManager;

import org.litepal.LitePal;

import xdt.statussaver.downloadstatus.savestatus.MApp;
import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.DownloadInfo;
import xdt.statussaver.downloadstatus.savestatus.model.Result;
import xdt.statussaver.downloadstatus.savestatus.model.StatusInfo;

public class StatusLoader {

    /**
     * Completed downloads, rebuilt by replaceDownloads; getDownloads hands out this same list, so
     * callers see later clears and additions.
     */
    public ArrayList<DownloadInfo> downloads = new ArrayList<>();

    /**
     * Set once to the application context in the constructor; collectFromTreeUri and
     * collectFromPersistedUri use it for DocumentFile and ContentResolver access.
     */
    public Context context;

    /**
     * Private, so the only instance is the one Holder creates.
     */
    private StatusLoader() {
        this.context = MApp.getAppContext();
    }

    /**
     * Builds a placeholder entry for a bundled guide video. It first writes the guide file through
     * StorageManager, then points the path and thumbnail at android.resource URIs for a raw video
     * and a drawable. The entry is marked finished ("over") with file type 999, the same type as
     * other videos. A NullPointerException raised anywhere in these steps, for example from a null
     * context, makes it return null, so callers must handle null.
     */
    public static DownloadInfo createGuideVideo(Context context) {
        try {
            Context appContext = context.getApplicationContext();
            StorageManager.getInstance().writeGuideFile(context, "video.mp4");
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setFileName("Guide Video.mp4");
            downloadInfo.setSource("guide");
            downloadInfo.setType(DownloadInfo.TYPE_GUIDE);
            downloadInfo.setDownloadStatus("over");
            downloadInfo.setFileType(999);
            downloadInfo.setAbsolutePath("android.resource://" + appContext.getPackageName() + "/" + R.raw.guide1);
            downloadInfo.setThumb("android.resource://" + appContext.getPackageName() + "/" + R.drawable.instagram_image_placeholder);
            return downloadInfo;
        } catch (NullPointerException exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Every caller gets the Holder instance and so shares its downloads list and context.
     */
    public static StatusLoader getInstance() {
        return Holder.getInstance();
    }

    /**
     * fromTreeUri may return null for a URI it cannot wrap, and in that case the statuses list is
     * left unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void collectFromTreeUri(int type, List<DownloadInfo> statuses, Uri uri) {
        DocumentFile treeRoot = DocumentFile.fromTreeUri(context, uri);
        if (treeRoot != null)
            collectFiles(type, statuses, treeRoot);
    }

    /**
     * Walks a document tree recursively. A node with children is treated as a folder, and only
     * children whose URI matches the fixed patterns are entered. A node with no children is
     * treated as a file: it is added when getStatusUri accepts it and its MIME type fits the
     * requested type. Entries are appended to the caller's list, and one is skipped when the list
     * already contains an equal entry.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void collectFiles(int type, List<DownloadInfo> statuses, DocumentFile file) {
        DocumentFile[] allFiles = file.listFiles();
        DownloadInfo downloadInfo;
        // A node with zero children takes the else branch even when it is an empty folder. Nothing
        // is added for such a folder, because its type is not video, image or gif and getStatusUri
        // rejects it.
        if (allFiles.length > 0) {
            for (DocumentFile allFile : allFiles) {
                // Descend only into folders on the way to the statuses folder
                if ("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia"
                        .contains(allFile.getUri().toString())
                        || "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses"
                        .contains(allFile.getUri().toString())
                        || "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses"
                        .contains(allFile.getUri().toString())
                        || "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses"
                        .contains(allFile.getUri().toString())
                        || "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses"
                        .contains(allFile.getUri().toString())
                        || "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses"
                        .contains(allFile.getUri().toString())
                        || "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F_.Statuses"
                        .contains(allFile.getUri().toString())
                        || "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F_.Statuses"
                        .contains(allFile.getUri().toString())
                        || "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F_.Statuses"
                        .contains(allFile.getUri().toString())
                        || "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F_.Statuses"
                        .contains(allFile.getUri().toString())
                        || "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F_.Statuses/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F_.Statuses"
                        .contains(allFile.getUri().toString())
                        || allFile.getUri().toString()
                        .contains("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia")
                        || allFile.getUri().toString()
                        .contains("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses")
                        || allFile.getUri().toString()
                        .contains("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses")
                        || allFile.getUri().toString()
                        .contains("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses")
                        || allFile.getUri().toString()
                        .contains("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses")
                        || allFile.getUri().toString()
                        .contains("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses")
                        || allFile.getUri().toString()
                        .contains("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F_.Statuses")
                        || allFile.getUri().toString()
                        .contains("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F_.Statuses")
                        || allFile.getUri().toString()
                        .contains("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F_.Statuses")
                        || allFile.getUri().toString()
                        .contains("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F_.Statuses")
                        || allFile.getUri().toString()
                        .contains("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F_.Statuses/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F_.Statuses")) {
                    // Matching works in both directions. A child is entered when its URI is a
                    // substring of a listed status-folder URI, which means it lies on the path to
                    // that folder. It is also entered when its URI contains a listed URI, which
                    // means it is at or below that folder. The first contains test is the bare
                    // media tree prefix, so in a tree granted at or below that folder every child
                    // is entered.
                    collectFiles(type, statuses, allFile);
                }
            }
        } else {
            // getStatusUri returns null unless the URI contains ".Statuses" and the MIME type is a
            // media kind.
            Uri statusUri = getStatusUri(file);
            if (statusUri != null) {
                downloadInfo = new DownloadInfo();
                // Dir holds the parent document's URI string, while the File-based builders store
                // a plain folder path.
                downloadInfo.setDir(file.getParentFile().getUri().toString());
                downloadInfo.setFileName(file.getName());
                downloadInfo.setAbsolutePath(statusUri.toString());
                downloadInfo.setCompleteTime(file.lastModified());
                downloadInfo.setTotal(file.length());
                downloadInfo.setSource("whatsapp");
                downloadInfo.setType(DownloadInfo.TYPE_INFO);
                downloadInfo.setThumb(statusUri.toString());

                // 777 sorts each file by MIME type, 888 keeps only images and gifs, and any other
                // value keeps only videos.
                if (type == 777) {
                    // getType is non-null here because getStatusUri has already rejected null or
                    // empty types.
                    if (file.getType().startsWith("video")) {
                        downloadInfo.setFileType(999);
                    } else {
                        downloadInfo.setFileType(888);
                    }
                } else if (type == 888) {
                    if (file.getType().startsWith("video")) return;
                    downloadInfo.setFileType(888);
                } else {
                    // Example: with type 999, an "image/jpeg" file returns here and is not added,
                    // while "video/mp4" continues and is typed 999.
                    if (!file.getType().startsWith("video")) return;
                    downloadInfo.setFileType(999);
                }
                // What counts as a duplicate is decided by DownloadInfo's equals.
                if (!statuses.contains(downloadInfo)) {
                    statuses.add(downloadInfo);
                }
            }
        }
    }

    /**
     * Clears and refills the shared downloads list with one entry per result, in input order. Each
     * result is converted through DownloadQueue.fromResult, and then the entry's path is
     * overwritten with the result's URL and its status with the result's status. An empty input
     * leaves the list empty.
     */
    public void replaceDownloads(List<Result> completedResults) {
        downloads.clear();
        for (Result completedResult : completedResults) {
            DownloadInfo downloadInfo = DownloadQueue.getInstance().fromResult(completedResult);
            downloadInfo.setAbsolutePath(completedResult.getUrl());
            downloadInfo.setDownloadStatus(completedResult.getStatus());
            downloads.add(downloadInfo);
        }
    }

    /**
     * Returns the live field rather than a copy, so changes made by callers affect the shared
     * state.
     */
    public ArrayList<DownloadInfo> getDownloads() {
        return downloads;
    }

    /**
     * Collects every current status with request code 777, wraps each in a StatusInfo, and removes
     * any entry equal to a record in LitePal's StatusInfo table. Equality is decided by
     * StatusInfo's equals. The size check only skips removeAll when no statuses were found.
     */
    public List<StatusInfo> getUnsavedStatuses() {
        List<StatusInfo> savedStatuses =
                LitePal.findAll(StatusInfo.class);
        List<StatusInfo> unsavedList = new ArrayList<>();
        List<DownloadInfo> whatsappStatuses = getInstance().getStatuses(777);
        for (DownloadInfo whatsappStatus : whatsappStatuses) {
            unsavedList.add(new StatusInfo(whatsappStatus));
        }
        if (unsavedList.size() > 0)
            unsavedList.removeAll(savedStatuses);

        return unsavedList;

    }

    /**
     * Starts from the number of current statuses and subtracts one for each status whose file name
     * exactly equals that of any stored DownloadInfo record. The break stops after the first
     * match, so each status is subtracted at most once. Example: 5 current statuses, 2 of whose
     * names are stored (one of them stored twice), give 5 - 2 = 3.
     */
    public int countNewStatuses() {
        List<DownloadInfo> downloadedStatuses = LitePal.findAll(DownloadInfo.class);
        List<DownloadInfo> whatsappStatuses = new ArrayList<>(getInstance().getStatuses(777));

        int unsaved = whatsappStatuses.size();
        for (DownloadInfo whatsappStatus : whatsappStatuses) {
            for (DownloadInfo downloadedStatus : downloadedStatuses) {
                if (whatsappStatus.getFileName().equals(downloadedStatus.getFileName())) {
                    unsaved--;
                    break;
                }
            }

        }
        return unsaved;
    }

    /**
     * Accepts a document only when its MIME type is non-empty and starts with video, image or gif,
     * and its URI contains ".Statuses". It then returns the document's own URI; in every other
     * case it returns null.
     */
    public final Uri getStatusUri(DocumentFile file) {
        String fileMimeType = file.getType();
        String uriString = file.getUri().toString();
        if (!(null == fileMimeType || TextUtils.isEmpty(fileMimeType))
                && (uriString.contains(".Statuses")
                || uriString.contains("_.Statuses"))
                && (fileMimeType.startsWith("video") || fileMimeType.startsWith("image") || fileMimeType.startsWith("gif"))) {
            return file.getUri();
        }
        return null;

    }

    /**
     * Returns the stored StatusInfo records, in stored order, for which no file exists at the
     * status directory plus separator plus file name. File.exists also reports false when the path
     * cannot be checked, so such records count as missing too.
     */
    public List<StatusInfo> getMissingStatuses() {
        List<StatusInfo> statuses = LitePal.findAll(StatusInfo.class);
        List<StatusInfo> missingStatuses = new ArrayList<>();
        for (StatusInfo statusInfo : statuses) {
            String absolutePath = StorageManager.getInstance().getStatusDirectory() + File.separator + statusInfo.getFileName();
            File statusFile = new File(absolutePath);
            if (!statusFile.exists()) {
                missingStatuses.add(statusInfo);
            }

        }
        return missingStatuses;
    }

    /**
     * A name without ".mp4" gets it appended, so "a.jpg" is checked as "a.jpg.mp4". A zero-length
     * file counts as not downloaded. Looks in the save folder, files/WAStatus.
     */
    public boolean isDownloaded(String fileName) {
        // TextUtils.isEmpty treats null as empty, so a null or empty name returns false before any
        // path is built.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        String absolutePath;
        // Example: "b.mp4" is checked under its own name, while "b" is checked as "b.mp4".
        if (fileName.endsWith(".mp4")) {
            absolutePath = StorageManager.getInstance().getFilesStatusDir()
                    + File.separator
                    + fileName;
        } else {
            absolutePath = StorageManager.getInstance().getFilesStatusDir()
                    + File.separator
                    + fileName + ".mp4";
        }
        File statusFile = new File(absolutePath);
        return statusFile.exists() && statusFile.length() > 0;
    }

    /**
     * On Android R and later it delegates to collectFromPersistedUri and returns entries in
     * tree-walk order, without sorting. Below R it lists one fixed folder per installed package,
     * builds entries by statusType, and sorts the combined list. On older versions a statusType
     * other than 777, 888 or 999 yields an empty list. The tree walk instead treats any value
     * other than 777 and 888 as videos.
     */
    public List<DownloadInfo> getStatuses(int statusType) {
        List<DownloadInfo> result = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            collectFromPersistedUri(
                    statusType, result
            );
        } else {
            // listFiles returns null when a folder is missing or unreadable, and the null checks
            // below skip such folders.
            File whatsAppDir = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses");
            File whatsBDir = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp Business/Media/.Statuses");
            File gbDir = new File(Environment.getExternalStorageDirectory().toString() + "/GBWhatsApp/Media/.Statuses");
            List<DownloadInfo> whatsAppStatuses;
            // Each package is checked on its own, so result combines entries from all installed
            // ones. The source string records which folder an entry came from.
            if (PackageUtils.isPackageInstalled(MApp.getAppContext(), "com.whatsapp")) {
                File[] statusFiles = whatsAppDir.listFiles();
                if (statusFiles != null) {
                    if (777 == statusType) {
                        whatsAppStatuses = buildAllMedia(statusFiles, "whatsapp");
                        result.addAll(whatsAppStatuses);
                    } else if (888 == statusType) {
                        whatsAppStatuses = buildImages(statusFiles, "whatsapp");
                        result.addAll(whatsAppStatuses);
                    } else if (999 == statusType) {
                        whatsAppStatuses = buildVideos(statusFiles, "whatsapp");
                        result.addAll(whatsAppStatuses);
                    }
                }
            }

            if (PackageUtils.isPackageInstalled(MApp.getAppContext(), "com.whatsapp.w4b")) {
                File[] statusFiles = whatsBDir.listFiles();
                if (statusFiles != null) {
                    List<DownloadInfo> whatsAppBusinessStatuses;
                    if (777 == statusType) {
                        whatsAppBusinessStatuses = buildAllMedia(statusFiles, "whatsapp bussiness");
                        result.addAll(whatsAppBusinessStatuses);
                    } else if (888 == statusType) {
                        whatsAppBusinessStatuses = buildImages(statusFiles, "whatsapp bussiness");
                        result.addAll(whatsAppBusinessStatuses);
                    } else if (999 == statusType) {
                        whatsAppBusinessStatuses = buildVideos(statusFiles, "whatsapp bussiness");
                        result.addAll(whatsAppBusinessStatuses);
                    }
                }
            }
            if (PackageUtils.isPackageInstalled(MApp.getAppContext(), "com.gbwhatsapp")) {
                File[] statusFiles = gbDir.listFiles();
                if (statusFiles != null) {
                    List<DownloadInfo> GBWhatsAppStatuses;
                    if (777 == statusType) {
                        GBWhatsAppStatuses = buildAllMedia(statusFiles, "GB whatsapp");
                        result.addAll(GBWhatsAppStatuses);
                    } else if (888 == statusType) {
                        GBWhatsAppStatuses = buildImages(statusFiles, "GB whatsapp");
                        result.addAll(GBWhatsAppStatuses);
                    } else if (999 == statusType) {
                        GBWhatsAppStatuses = buildVideos(statusFiles, "GB whatsapp");
                        result.addAll(GBWhatsAppStatuses);
                    }
                }
            }
            // Sorting runs only when there are at least two entries.
            if (result.size() > 1) {
                // Newest first
                Collections.sort(result, (o1, o2) -> {
                    // The comparator orders by completeTime, descending. Example: times 100 and
                    // 200 give o2 > o1, so it returns 1 and the entry with 200 goes first; equal
                    // times give 0 and keep their relative order.
                    if (o2.getCompleteTime() == o1.getCompleteTime()) {
                        return 0;
                    } else if (o2.getCompleteTime() > o1.getCompleteTime()) {
                        return 1;
                    } else {
                        return -1;
                    }
                });
            }

        }
        return result;
    }

    /**
     * Turns each file whose name ends in .jpg, .png, .gif or .mp4 into an entry holding its path,
     * parent folder, modification time and size. A .mp4 file gets file type 999 and the rest get
     * 888. The name test is case-sensitive, so "A.JPG" is left out. A null array gives an empty
     * list.
     */
    public final List<DownloadInfo> buildAllMedia(File[] statusFiles, String source) {
        List<DownloadInfo> allStatuses = new ArrayList<>();
        if (statusFiles != null) {
            for (File statusFile : statusFiles) {
                if (statusFile.getName().endsWith(".jpg")
                        || statusFile.getName().endsWith(".png")
                        || statusFile.getName().endsWith(".gif")
                        || statusFile.getName().endsWith(".mp4")) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setDir(statusFile.getParent());
                    downloadInfo.setFileName(statusFile.getName());
                    downloadInfo.setAbsolutePath(statusFile.getAbsolutePath());
                    downloadInfo.setCompleteTime(statusFile.lastModified());
                    downloadInfo.setTotal(statusFile.length());
                    downloadInfo.setSource(source);
                    downloadInfo.setType(DownloadInfo.TYPE_INFO);
                    downloadInfo.setThumb(statusFile.getAbsolutePath());
                    if (statusFile.getName().endsWith(".mp4")) {
                        downloadInfo.setFileType(999);
                    } else {
                        downloadInfo.setFileType(888);
                    }
                    if (!allStatuses.contains(downloadInfo)) {
                        allStatuses.add(downloadInfo);
                    }
                }
            }
        }
        return allStatuses;
    }

    /**
     * Builds entries the same way as buildAllMedia but keeps only names ending in .jpg or .gif,
     * all typed 888. Files ending in .png, which buildAllMedia accepts, are not included here.
     */
    public final List<DownloadInfo> buildImages(File[] statusFiles, String source) {
        List<DownloadInfo> whatsAppStatuses = new ArrayList<>();
        if (statusFiles != null) {
            for (File statusFile : statusFiles) {
                if (statusFile.getName().endsWith(".jpg") || statusFile.getName().endsWith(".gif")) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setDir(statusFile.getParent());
                    downloadInfo.setFileName(statusFile.getName());
                    downloadInfo.setAbsolutePath(statusFile.getAbsolutePath());
                    downloadInfo.setCompleteTime(statusFile.lastModified());
                    downloadInfo.setTotal(statusFile.length());
                    downloadInfo.setSource(source);
                    downloadInfo.setType(DownloadInfo.TYPE_INFO);
                    downloadInfo.setThumb(statusFile.getAbsolutePath());
                    downloadInfo.setFileType(888);
                    if (!whatsAppStatuses.contains(downloadInfo)) {
                        whatsAppStatuses.add(downloadInfo);
                    }
                }
            }
        }
        return whatsAppStatuses;
    }

    /**
     * Reads the app's persisted URI grants and walks only the first one's tree, taken in the order
     * the system lists them. With no grants, statuses stays unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void collectFromPersistedUri(
            int type, List<DownloadInfo> statuses
    ) {
        ContentResolver resolver = context.getContentResolver();
        List<UriPermission> permissions = resolver.getPersistedUriPermissions();
        if (permissions.size() > 0) {
            UriPermission permission = permissions.get(0);
            if (permission != null) {
                collectFromTreeUri(type, statuses, permission.getUri());
            }
        }
    }

    /**
     * Keeps only names ending in .mp4, typed 999, and fills the other fields the same way as
     * buildAllMedia.
     */
    public final List<DownloadInfo> buildVideos(File[] statusFiles, String source) {
        List<DownloadInfo> whatsAppStatuses = new ArrayList<>();
        if (statusFiles != null) {
            for (File statusFile : statusFiles) {
                if (statusFile.getName().endsWith(".mp4")) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setDir(statusFile.getParent());
                    downloadInfo.setFileName(statusFile.getName());
                    downloadInfo.setAbsolutePath(statusFile.getAbsolutePath());
                    downloadInfo.setCompleteTime(statusFile.lastModified());
                    downloadInfo.setTotal(statusFile.length());
                    downloadInfo.setThumb(statusFile.getAbsolutePath());
                    downloadInfo.setSource(source);
                    downloadInfo.setType(DownloadInfo.TYPE_INFO);
                    downloadInfo.setFileType(999);

                    if (!whatsAppStatuses.contains(downloadInfo)) {
                        whatsAppStatuses.add(downloadInfo);
                    }
                }
            }
        }
        return whatsAppStatuses;
    }

    /**
     * Returns the string resource ids for tab titles, one for each installed package, in the order
     * the three packages are tested. Example: with only the first and third installed, the array
     * holds two ids, for the first and third tabs.
     */
    public int[] getAppNameResIds(Context appContext) {
        appContext = appContext.getApplicationContext();
        ArrayList<Integer> statusSources = new ArrayList<>();
        if (PackageUtils.isPackageInstalled(appContext, "com.whatsapp")) {
            // The event is logged once, then the flag is set.
            if (!Once.beenDone("4bb0ag")) {
                Analytics.reportEvent("APPS_WHATSAPP", "4bb0ag");
                Once.markDone("4bb0ag");
            }
            statusSources.add(R.string.status_tab);
        }

        if (PackageUtils.isPackageInstalled(appContext, "com.whatsapp.w4b")) {
            statusSources.add(R.string.status_business_tab);
        }

        if (PackageUtils.isPackageInstalled(appContext, "com.gbwhatsapp")) {
            statusSources.add((R.string.status_bg_tab));
        }
        // Copies the boxed list into a primitive array of the same size and order; nothing
        // installed gives a zero-length array.
        int[] value = new int[statusSources.size()];
        for (int i = 0; i < statusSources.size(); i++) {
            value[i] = statusSources.get(i);
        }
        return value;
    }

    /**
     * Holds the single instance, which is created when Holder is initialized on the first
     * getInstance call. Class initialization runs once, so every caller sees the same object
     * unless the public field is reassigned.
     */
    public static class Holder {
        public static StatusLoader instance = new StatusLoader();

        public static StatusLoader getInstance() {
            return instance;
        }
    }
}
