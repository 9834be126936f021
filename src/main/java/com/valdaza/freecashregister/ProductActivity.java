package com.valdaza.freecashregister;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.valdaza.freecashregister.helper.SimpleGestureFilter;

public class ProductActivity extends FragmentActivity implements SimpleGestureFilter.SimpleGestureListener {
	private static final int NUM_PAGES = 2;
	
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	private SimpleGestureFilter detector;
	/**
	 * Used when the launching intent carries no PRODUCT_TYPE extra.
	 */
	private int mProductType = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_slide);
		detector = new SimpleGestureFilter(this,this);
		
		if(getIntent().hasExtra("PRODUCT_TYPE")) {
			mProductType = getIntent().getIntExtra("PRODUCT_TYPE", 1);
		}

		mPager = (ViewPager) findViewById(R.id.pager);
		mPagerAdapter = new ProductPagerAdapter(getFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		// Copies the total and the cart label from the first child view to the second so both
		// pages show the same values. Expects both children to be present.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			public void onPageSelected(int position) {
				
				TextView total_amt1 = (TextView) mPager.getChildAt(0).findViewById(R.id.total_amt);
				TextView total_amt2 = (TextView) mPager.getChildAt(1).findViewById(R.id.total_amt);
				total_amt2.setText(total_amt1.getText().toString());

				Button btn_cart1 = (Button) mPager.getChildAt(0).findViewById(R.id.btn_cart);
				Button btn_cart2 = (Button) mPager.getChildAt(1).findViewById(R.id.btn_cart);
				btn_cart2.setText(btn_cart1.getText().toString());
			}
		});
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent me){
		this.detector.onTouchEvent(me);
		return super.dispatchTouchEvent(me);
	}
	
	@Override
	public void onBackPressed() {
		if (mPager.getCurrentItem() == 0) {
			// If the user is currently looking at the first step, allow the system to handle the
			// Back button. This calls finish() on this activity and pops the back stack.
			super.onBackPressed();
		} else {
			// Otherwise, select the previous step.
			mPager.setCurrentItem(mPager.getCurrentItem() - 1);
		}
	}
	
    @Override
    public void onSwipe(int direction) {
	    // A swipe to the left moves one page forward and one to the right one page back.
	    // ViewPager clamps the index, so a swipe past either end does nothing.
	    switch (direction) {
		    case SimpleGestureFilter.SWIPE_LEFT:
		    		mPager.setCurrentItem(mPager.getCurrentItem() + 1);
		    	break;
		    case SimpleGestureFilter.SWIPE_RIGHT:
		    		mPager.setCurrentItem(mPager.getCurrentItem() - 1);
		    	break;
		    default:
		    	break;
	    }
    }
    
    @Override
    public void onDoubleTap() {    	
    }
	
	private class ProductPagerAdapter extends FragmentStatePagerAdapter {
		public ProductPagerAdapter(FragmentManager fm) {
			super(fm);
		}
	
		@Override
		public Fragment getItem(int position) {
			// Each page gets the pager, its position and the product type taken from the intent.
			return ProductFragment.newInstance(mPager, position, mProductType);
		}
	
		@Override
		public int getCount() {
			return NUM_PAGES;
		}
	}
}
