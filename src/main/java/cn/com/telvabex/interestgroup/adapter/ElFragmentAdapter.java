/*
 * Pages a fixed list of ElBaseFragment through a FragmentStatePagerAdapter. A null list counts as
 * empty, and an out-of-range index returns null.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.com.telvabex.enersunlibrary.base.ElBaseFragment;

import java.util.List;

public class ElFragmentAdapter extends FragmentStatePagerAdapter {

	private List<ElBaseFragment> mListFragments = null;

	public ElFragmentAdapter(FragmentManager fm, List<ElBaseFragment> fragments) {
		super(fm);
		mListFragments = fragments;
	}

	@Override
	public int getCount() {
		return mListFragments != null ? mListFragments.size() : 0;
	}

	@Override
	public Fragment getItem(int index) {
		return mListFragments != null && index > -1 && index < mListFragments.size() ? mListFragments.get(index) : null;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so it
		// rebuilds them from the list.
		return POSITION_NONE;
	}

}
