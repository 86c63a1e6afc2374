/*
 * Supplies the comments pager with two pages, each a fragment from
 * LanveriaKefuCommentsViewPagerFragment.newInstance, and with the tab titles, read once from
 * resources when the adapter is built.
 */
package com.lanveria.customer.service.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.comments.LanveriaKefuCommentsViewPagerFragment;

/**
 * The two pages of the comments screen and their tab titles.
 */
public class LanveriaKefuTabIndectorAdapter extends FragmentPagerAdapter {

    private String[] titles;

    public LanveriaKefuTabIndectorAdapter(FragmentManager fm, Context context) {
        super(fm);
        titles = new String[]{context.getString(R.string.lanveria_kefu_tab_comment),
                context.getString(R.string.lanveria_kefu_tab_history)};
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets its own position, the page count of 2 and this adapter.
        return LanveriaKefuCommentsViewPagerFragment.newInstance(position, getCount(), this);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Valid for positions 0 and 1 only.
        return titles[position];
    }
}
