package xdt.statussaver.downloadstatus.savestatus.view.tabs;

/**
 * The tab strip's colour callback (as in the Google sample's SlidingTabLayout); the app's strip is
 * app.indicator.TabIndicator, which asks it for the indicator colour of each tab.
 */
public final class SlidingTabLayout {
    /**
     * Holds only ColorProvider, and the private constructor keeps it from being instantiated.
     */
    private SlidingTabLayout() {
    }

    /**
     * Colour of the indicator under the tab at a position.
     */
    public interface ColorProvider {
        int getColor(int position);
    }
}
