/*
 * Stand-in for support-v13's FragmentStatePagerAdapter, which no registry here serves. It is a
 * small working replacement written for this app: it adds each page's android.app.Fragment to the
 * pager through the FragmentManager it is handed and removes it again, with only the members that
 * support-v4 r7's ViewPager calls. It keeps no saved state for removed pages.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
	private final FragmentManager mFragmentManager;
	private final SparseArray<Fragment> mFragments = new SparseArray<Fragment>();
	private FragmentTransaction mCurTransaction;

	public FragmentStatePagerAdapter(FragmentManager fm) {
		mFragmentManager = fm;
	}

	/**
	 * Returns a new fragment for the page at the given position.
	 */
	public abstract Fragment getItem(int position);

	/**
	 * The public adapter also calls setMenuVisibility(false) on a new fragment until it becomes
	 * the primary page. This stub adds the fragment unchanged and never marks a primary page.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = mFragments.get(position);
		if (fragment == null) {
			fragment = getItem(position);
			mFragments.put(position, fragment);
			transaction().add(container.getId(), fragment);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		mFragments.remove(position);
		transaction().remove((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mCurTransaction != null) {
			mCurTransaction.commitAllowingStateLoss();
			mCurTransaction = null;
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	private FragmentTransaction transaction() {
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		return mCurTransaction;
	}
}
