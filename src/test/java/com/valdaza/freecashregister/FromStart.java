/*
 * Helpers shared by the ProductActivity tests. productActivity follows the real launch path from
 * the business-type screen. page, click and text find views inside pager pages, and click drains
 * the main looper afterwards.
 */
package com.valdaza.freecashregister;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

/**
 * Opens the screens as the app does: from the launcher activity and the intents its screens send.
 */
final class FromStart {

	/**
	 * Taps one business type button on BusinessTypesActivity and opens ProductActivity with the
	 * intent that tap sends, on an empty sale.
	 */
	static ProductActivity productActivity(int businessTypeButton) {
		BusinessTypesActivity start = Robolectric.buildActivity(BusinessTypesActivity.class).setup().get();
		start.findViewById(businessTypeButton).performClick();
		Intent intent = shadowOf(start).getNextStartedActivity();
		// The totals are static and outlive activities, so they are zeroed before each new
		// ProductActivity; otherwise one test's sale would carry into the next.
		ProductFragment.mTotalAmount = 0.00;
		ProductFragment.mTotalItemInCart = 0;
		// The activity is built from the intent the tap sent, so its product type matches the
		// button.
		return Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
	}

	static ViewPager pager(ProductActivity activity) {
		return (ViewPager) activity.findViewById(R.id.pager);
	}

	/** The view of pager page 0 (products) or 1 (calculator). */
	static View page(ProductActivity activity, int page) {
		// Relies on the pager holding both pages as children in the order 0, 1.
		return pager(activity).getChildAt(page);
	}

	static void click(View root, int... ids) {
		for (int id : ids) {
			root.findViewById(id).performClick();
		}
		// A single idle after all the clicks runs whatever they posted to the main thread, such as
		// page changes and text updates.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
