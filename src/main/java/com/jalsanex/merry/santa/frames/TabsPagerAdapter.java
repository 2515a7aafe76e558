/*
 * Feeds a two-page pager: position 0 builds a LandscapeFragment_BGMS page titled "Backgrounds",
 * and position 1 a LandscapeFragment_Frames page titled "Frames".
 */
package com.jalsanex.merry.santa.frames;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    public static final String[] TAB_TITLES = new String[]{"Backgrounds","Frames"};
    public final Context mContext;

    public TabsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position)
        {
            case 0:
                return LandscapeFragment_BGMS.newInstance();
            case 1:
                return LandscapeFragment_Frames.newInstance();
            default:
                return null;
        }

    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by position, so TAB_TITLES must stay in the same order as getItem's
        // cases.
        return TAB_TITLES[position];
    }

    @Override
    public int getCount() {
        // Matches the length of TAB_TITLES, so the pager never asks getItem for a position that
        // hits the null default.
        return 2;
    }

}
