/*
 * Supplies a fixed list of fragments to a view pager, one page per list entry, in list order.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.base.fragment.BaseLayoutFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public List<BaseLayoutFragment> fragments;

    public TabPagerAdapter(@NonNull FragmentManager fm, ArrayList<BaseLayoutFragment> fragments) {
        // With this behavior, only the page on screen is resumed, while the other pages stay at
        // the started state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }
}
