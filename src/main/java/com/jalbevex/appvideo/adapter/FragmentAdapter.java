/*
 * Serves a fixed list of fragments to a ViewPager by position through FragmentStatePagerAdapter.
 * The page count equals the list size. Because saveState returns null, the pager keeps no fragment
 * state across save and restore.
 */
package com.jalbevex.appvideo.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {

	List<Fragment> fragments = new ArrayList<Fragment>();

	public FragmentAdapter (FragmentManager fragmentManager, List<Fragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	// -- 设置保存状态为空
	@Override
	public Parcelable saveState () {
		return null;
	}

	@Override
	public Fragment getItem (int position) {
		// The list must keep at least getCount() entries while the pager uses it.
		return fragments.get(position);
	}

	@Override
	public int getCount () {
		return fragments.size();
	}
}
