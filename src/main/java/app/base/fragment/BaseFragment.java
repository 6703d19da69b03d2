package app.base.fragment;

import android.os.Bundle;

public abstract class BaseFragment extends BaseLayoutFragment {

    public final String tag = "BaseLazyFragment";
    public boolean initialized;
    public boolean skipFirstResume = true; // skip first onResume call
    public boolean pendingLoad = true; // the first time the fragment becomes visible it loads instead of calling onVisible()
    public boolean pendingFirstHide = true; // the first time the fragment is hidden onFirstInvisible() is called instead of onInvisible()

    /**
     * The first call only sets initialized, and every later call runs onLazyLoad. Calls come from
     * onActivityCreated and from the first visible hint, so loading waits for both, in either
     * order.
     */
    public synchronized void tryLazyLoad() {
        if (initialized) {
            onLazyLoad();
        } else {
            initialized = true;
        }
    }

    public abstract void onLazyLoad();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLazyLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Invisibility is reported on pause only if the fragment is currently marked visible to
        // the user.
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because first visibility is handled by the lazy load path,
        // so onVisible is not also fired then.
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (pendingLoad) {
                pendingLoad = false;
                tryLazyLoad();
            } else {
                onVisible();
            }
        } else {
            // Only the first false hint goes to onFirstInvisible, and every later one goes to
            // onInvisible.
            if (pendingFirstHide) {
                pendingFirstHide = false;
                onFirstInvisible();
            } else {
                onInvisible();
            }
        }
    }

    /**
     * This method is called only the first time the fragment is hidden from the user.
     */
    public void onFirstInvisible() {
    }

    /**
     * This method is called when the fragment becomes invisible to user.
     */
    public void onInvisible() {
    }

    /**
     * This method is called when the fragment becomes visible to user.
     */
    public void onVisible() {
    }
}
