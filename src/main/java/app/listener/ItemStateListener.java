/*
 * Reports position moves with their direction, and selection-count changes.
 */
package app.listener;

public interface ItemStateListener {
    void onPositionChanged(int position, boolean next);

    void onSelectionChanged(boolean showButton, int selectedCount);
}
