/*
 * Finds the launcher activity through the package manager instead of naming it, builds it with
 * Robolectric and checks that it is BusinessTypesActivity. It then clicks four buttons in order
 * and reads the intent each click starts.
 */
package com.valdaza.freecashregister;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts from the manifest's launcher activity, whose buttons open the product
 * screen for each business type.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessTypesActivityTest {

	@Test
	public void eachBusinessTypeOpensProductsOfItsType() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		assertEquals(BusinessTypesActivity.class, activity.getClass());

		// The array order sets the expected type: sign_in gives PRODUCT_TYPE 1, sign_up 2, demo 3
		// and pricing 4.
		int[] buttons = {R.id.sign_in, R.id.sign_up, R.id.demo, R.id.pricing};
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			// getNextStartedActivity consumes the intent it returns, so each loop pass sees only
			// the intent from its own click. The default 0 passed to getIntExtra makes a missing
			// extra fail the assertion.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(ProductActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(i + 1, started.getIntExtra("PRODUCT_TYPE", 0));
		}
	}
}
