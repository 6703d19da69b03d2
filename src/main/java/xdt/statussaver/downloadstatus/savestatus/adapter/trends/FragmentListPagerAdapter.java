/*
 * Supplies a fixed list of fragments to a ViewPager, one page per entry, and treats a null list as
 * having no pages.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import app.base.fragment.BaseLayoutFragment;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<BaseLayoutFragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, ArrayList<BaseLayoutFragment> fragmentArrayList) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state, and off-screen pages stay started.
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments = fragmentArrayList;
    }

    public int getCount() {
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }

    public Fragment getItem(int index) {
        if (fragments == null) {
            return null;
        }
        return fragments.get(index);
    }
}
