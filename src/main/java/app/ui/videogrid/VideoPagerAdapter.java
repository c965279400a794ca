/*
 * Serves the given VideoPageFragment instances to a ViewPager in list order, with the page count
 * taken from the list size.
 */
package app.ui.videogrid;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class VideoPagerAdapter extends FragmentPagerAdapter {
    public List<VideoPageFragment> fragments;

    public VideoPagerAdapter(FragmentManager fm, List<VideoPageFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Defers to FragmentPagerAdapter, which reuses a fragment it already holds for this
        // position and otherwise adds the one from getItem.
        return super.instantiateItem(container, position);
    }
}
