/*
 * Serves a lazy fragment pager straight from the fragments list: getCount and getItem read it
 * directly, and destroyItem only defers to the superclass. The constructor passes null to the
 * superclass and leaves fragments unset, so a subclass must fill it before paging starts.
 */
package com.drabetro.cloud.politicalofficialaccount.adapter;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.drabetro.cloud.adapters.LazyFragmentPagerAdapter;
import com.drabetro.cloud.politicalofficialaccount.fragment.POAHomeFragment;

import java.util.List;

public class POAPagerAdapter extends LazyFragmentPagerAdapter {

    protected List<POAHomeFragment> fragments;

    protected POAPagerAdapter() {
        super(null);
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
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
