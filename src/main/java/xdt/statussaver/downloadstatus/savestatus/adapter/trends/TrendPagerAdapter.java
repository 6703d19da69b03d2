/*
 * Feeds the supplied list of TrendsFragment pages to a ViewPager through FragmentPagerAdapter. The
 * position indexes that list for the fragment, its category title and the page count. The fragment
 * the pager last reported as primary is kept so callers can reach the visible page.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import app.home.TrendsFragment;

public class TrendPagerAdapter extends FragmentPagerAdapter {
    public List<TrendsFragment> pages;
    public TrendsFragment primaryItem;


    @Override
    public CharSequence getPageTitle(int position) {
        return this.pages.get(position).getCategory();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast holds because getItem only hands the pager TrendsFragment instances taken from
        // pages.
        primaryItem = (TrendsFragment) object;
    }

    public TrendsFragment getPrimaryItem() {
        return primaryItem;
    }

    public TrendPagerAdapter(FragmentManager fm, List<TrendsFragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.pages.get(position);
    }
}
