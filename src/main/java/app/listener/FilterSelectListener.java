package app.listener;

import ja.burhanrashid52.photoeditor.PhotoFilter;

public interface FilterSelectListener {
    /**
     * Receives the chosen filter as a PhotoFilter value.
     */
    void onFilterSelected(PhotoFilter filter);
}
