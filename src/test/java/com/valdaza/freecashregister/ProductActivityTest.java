/*
 * Drives ProductActivity through FromStart. It taps grid cells with performItemClick, changes
 * pages with action_next, back presses and synthetic swipes, and for check-out builds
 * PaymentActivity from the intent ProductActivity started.
 */
package com.valdaza.freecashregister;

import static com.valdaza.freecashregister.FromStart.click;
import static com.valdaza.freecashregister.FromStart.page;
import static com.valdaza.freecashregister.FromStart.pager;
import static com.valdaza.freecashregister.FromStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The product grid, moving between the pages and checking out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

	@Test
	public void productGridShowsTheTypesImagesAndAddsTheirPrices() {
		ProductActivity activity = FromStart.productActivity(R.id.sign_up);
		GridView grid = (GridView) page(activity, 0).findViewById(R.id.gridview);

		// The sign_up type has 12 cells, whose items are the food drawable ids in order.
		assertEquals(12, grid.getCount());
		assertEquals(R.drawable.product_food_01, grid.getItemAtPosition(0));
		assertEquals(R.drawable.product_food_12, grid.getItemAtPosition(11));
		assertTrue(((ImageView) grid.getChildAt(0)).getDrawable() != null);

		// Cells 0 and 11 together must add up to $52.00 across two items.
		tap(grid, 0);
		tap(grid, 11);
		assertEquals("$52.00", text(page(activity, 0), R.id.total_amt));
		assertEquals("02", text(page(activity, 0), R.id.btn_cart));
	}

	@Test
	public void nextSwipesAndBackMoveBetweenThePages() {
		ProductActivity activity = FromStart.productActivity(R.id.sign_in);
		// Cell 2 of the sign_in grid alone gives $12.00 and one item, which page 1 must also show
		// after action_next.
		tap((GridView) page(activity, 0).findViewById(R.id.gridview), 2);

		click(page(activity, 0), R.id.action_next);
		assertEquals(1, pager(activity).getCurrentItem());
		assertEquals("$12.00", text(page(activity, 1), R.id.total_amt));
		assertEquals("01", text(page(activity, 1), R.id.btn_cart));

		// Back on page 1 returns to page 0; back on page 0 finishes the activity.
		activity.onBackPressed();
		assertEquals(0, pager(activity).getCurrentItem());

		// A drag from 280 to 40 is a left swipe and moves forward to page 1; from 40 to 280 is a
		// right swipe and moves back.
		swipe(activity, 280, 40);
		assertEquals(1, pager(activity).getCurrentItem());
		swipe(activity, 40, 280);
		assertEquals(0, pager(activity).getCurrentItem());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void checkoutShowsTheSaleOnThePaymentScreen() {
		ProductActivity activity = FromStart.productActivity(R.id.demo);
		GridView grid = (GridView) page(activity, 0).findViewById(R.id.gridview);
		tap(grid, 0);
		tap(grid, 1);
		click(page(activity, 0), R.id.action_next);
		// action_next on page 1 is the check-out step that starts PaymentActivity. The demo cells
		// 0 and 1 give $12.00 across two items.
		click(page(activity, 1), R.id.action_next);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
		assertEquals("$12.00", text(payment.getWindow().getDecorView(), R.id.sale_amount));
		assertEquals("02", text(payment.getWindow().getDecorView(), R.id.cart_amount));
	}

	private static void tap(GridView grid, int position) {
		// Passing getChildAt(position) assumes that cell is laid out, which holds for the first
		// cells of a freshly set-up grid.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	/**
	 * A quick horizontal drag across the bar above the pager, given to the activity as touch
	 * events, so that only the activity's gesture filter, not the pager's own drag, turns the page.
	 */
	private static void swipe(ProductActivity activity, float fromX, float toX) {
		int[] pagerTop = new int[2];
		pager(activity).getLocationInWindow(pagerTop);
		// Half of the pager's top offset is a y coordinate inside the bar above it. The assertion
		// fails if the pager starts at the window's top and no bar exists.
		float y = pagerTop[1] / 2f;
		assertTrue(y > 0);
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
		// Four moves 10 ms apart, with the up event at 50 ms, make the 240-pixel drag quick enough
		// for the detector to report a fling.
		for (int i = 1; i <= 4; i++) {
			// Each step covers a quarter of the drag: from 280 to 40 this gives x values of 220,
			// 160, 100 and 40.
			float x = fromX + (toX - fromX) * i / 4;
			activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, toX, y, 0));
		// Runs the page change the swipe posted before the caller reads the current item.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
