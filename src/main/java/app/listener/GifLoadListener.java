/*
 * Callbacks for a GIF load: a start notice, then the loaded list.
 */
package app.listener;

import java.util.List;

import xdt.statussaver.downloadstatus.savestatus.model.GifInfo;

public interface GifLoadListener {
    void onLoadStart();

    void onFinished(List<GifInfo> list);
}
