/*
 * Hosts a tab strip over a view pager of video pages, one TrendsFragment per localized tag title.
 * onViewCreated registers with EventBus, builds the page list from the titles and then wires the
 * adapter, tab layout and scroll-to-top button, so the page list must exist before the views are
 * set up. The static pagerAdapter is shared state that the visibility callbacks and the tab
 * listener read to reach the page now on screen. Video playback is released when the fragment goes
 * invisible, when a tab is selected and when the view is destroyed. Autoplay on becoming visible
 * only happens once the agreement flag has been recorded.
 */
package app.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZVideoPlayer;

import com.flyco.tablayout.SlidingTabLayout;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import xdt.statussaver.downloadstatus.savestatus.adapter.trends.TrendPagerAdapter;
import app.base.fragment.BaseFragment;
import app.share.LogUtils;
import app.share.SafeClickListener;
import app.status.VideoTagConfig;

import jonathanfinerty.once.Once;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.model.PersonTag;
import xdt.statussaver.downloadstatus.savestatus.model.TopEvent;
import xdt.statussaver.downloadstatus.savestatus.ui.activity.MainActivity;

public class TrendsTabsFragment extends BaseFragment {

    public ImageView topButton;
    /**
     * Static, so it is shared by every instance and replaced each time initViews runs; callers
     * null-check it because it is unset until a view has been created.
     */
    public static TrendPagerAdapter pagerAdapter;
    public MainActivity activity;
    public List<TrendsFragment> pages;
    public String[] titles;
    public View rootView;
    public View agreementView;
    public SlidingTabLayout tabLayout;

    /**
     * Delivered on the main thread and only between the register call in onViewCreated and the
     * unregister in onDestroyView; event types other than the two checked leave the button as it
     * is, and the early returns skip redundant visibility changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopEvent(TopEvent event) {
        if (event.getType() == 888) { // show topButton
            if (topButton.getVisibility() == View.VISIBLE) {
                return;
            }
            topButton.setVisibility(View.VISIBLE);
        } else if (event.getType() == 999) {  // hide topButton
            if (topButton.getVisibility() == View.GONE) {
                return;
            }
            topButton.setVisibility(View.GONE);
        }
    }

    public static TrendsTabsFragment newInstance() {
        return new TrendsTabsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.wp_main_trends_fragment;
    }

    /**
     * Left empty because the content is built eagerly in onViewCreated.
     */
    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onFirstInvisible() {
        super.onFirstInvisible();
        PersonTag.getInstance().keep(101);
        // Stops any playing video so playback does not continue while the fragment is hidden.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onVisible() {
        super.onVisible();

        // Autoplay starts only when the activity's current tab is 1, the "agree_agreement" flag is
        // set and the adapter exists. The primary item can still be null before the pager has
        // laid out a page.
        if (activity != null && activity.getCurrentTab() == 1 && Once.beenDone("agree_agreement") && pagerAdapter != null) {
            TrendsFragment currentFragment = pagerAdapter.getPrimaryItem();
            if (currentFragment != null) {
                currentFragment.autoPlayVideo();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails if the fragment is hosted by any other activity; onVisible still
        // null-checks the result.
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JZVideoPlayer.releaseAllVideos();
        // Pairs with the register call in onViewCreated so events stop reaching a fragment without
        // a view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // recreated view from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before initViews, which builds the adapter from the pages list.
        initTabData();
        initViews(rootView);
    }

    /**
     * Replaces the pages list on every call, one page per title in the same order as the tab
     * labels; for example, three titles give three TrendsFragment pages at positions 0 to 2.
     */
    public final void initTabData() {
        pages = new ArrayList<>();
        titles = getTabTitles();

        for (String title : titles) {
            pages.add(TrendsFragment.newInstance(title));
        }
    }

    public final String[] getTabTitles() {
        return VideoTagConfig.getLocalizedTags();
    }

    public final void initViews(View view) {
        tabLayout = view.findViewById(R.id.tab_videos);
        ViewPager viewPager = view.findViewById(R.id.vp_videos);
        topButton = view.findViewById(R.id.trendstoping);

        pagerAdapter = new TrendPagerAdapter(getChildFragmentManager(), pages);
        // Keeps up to two pages on each side of the current one alive instead of destroying them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // The tab strip builds its tabs from the pager's adapter, so the adapter has to be set
        // first.
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                // Stops the old page's video before the newly selected page starts its own.
                JZVideoPlayer.releaseAllVideos();
                if (pagerAdapter != null) {
                    TrendsFragment currentFragment = pagerAdapter.getPrimaryItem();
                    if (currentFragment != null) {
                        // give the newly selected page time to settle before starting playback
                        tabLayout.postDelayed(() -> currentFragment.autoPlayVideo(), 250);
                    }
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        topButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View clickedView) {
                // The primary item is the page the pager currently shows, so only that page
                // scrolls.
                TrendsFragment currentFragment = pagerAdapter.getPrimaryItem();
                currentFragment.scrollToTop();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log(getSimpleName(), "onResume");
        // The agreement overlay reappears on every resume until the flag is recorded.
        if (!Once.beenDone("agree_agreement"))
            showAgreement();
    }

    public final void showAgreement() {
        agreementView = rootView.findViewById(R.id.layout_agreement);
        TextView agreementBtn = rootView.findViewById(R.id.tv_agree_btn);
        agreementView.setVisibility(View.VISIBLE);
        agreementBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onThrottledClick(View clickedView) {
                // Recording the flag lets the autoplay check in onVisible pass and stops the
                // overlay from being shown again.
                Once.markDone("agree_agreement");
                agreementView.setVisibility(View.GONE);
                initTabData();
            }
        });
    }

    /**
     * Static accessor returns the tab layout, or null before initViews has run.
     */
    public static SlidingTabLayout getTabLayout(TrendsTabsFragment trendsFragment) {
        return trendsFragment.tabLayout;
    }

    public static void loadTabs(TrendsTabsFragment trendsFragment) {
        trendsFragment.initTabData();
    }

    /**
     * Returns null until showAgreement has looked the view up.
     */
    public static View getAgreementView(TrendsTabsFragment trendsFragment) {
        return trendsFragment.agreementView;
    }
}
