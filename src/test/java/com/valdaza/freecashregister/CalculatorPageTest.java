/*
 * Each test starts from the launcher, opens ProductActivity through the sign_in button, moves to
 * pager page 1 with action_next, and keeps that page's root view and its sale_amt field. press
 * clicks keys on that page and then idles the main looper, so the assertions see the text after
 * all posted work has run. The sale totals are statics on ProductFragment, which FromStart zeroes
 * before each activity is built.
 */
package com.valdaza.freecashregister;

import static com.valdaza.freecashregister.FromStart.click;
import static com.valdaza.freecashregister.FromStart.page;
import static com.valdaza.freecashregister.FromStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Page 1 of ProductActivity: the keypad's arithmetic, switching between keypad
 * and keyboard, and adding the amount to the sale.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorPageTest {
	private ProductActivity activity;
	private View calculator;
	private EditText saleAmt;

	@Before
	public void openCalculatorPage() {
		activity = FromStart.productActivity(R.id.sign_in);
		click(page(activity, 0), R.id.action_next);
		calculator = page(activity, 1);
		saleAmt = (EditText) calculator.findViewById(R.id.sale_amt);
	}

	@Test
	public void keypadWorksOutAnAmount() {
		// Digit keys append to the entry: 1, 2, point, 5 gives "12.5". key_x drops the last
		// character and key_clear empties the field.
		press(R.id.key_01, R.id.key_02, R.id.key_dot, R.id.key_05);
		assertEquals("12.5", entry());
		press(R.id.key_x);
		assertEquals("12.", entry());
		press(R.id.key_clear);
		assertEquals("", entry());

		// A result from = is written with two decimals: 10-4 gives "6.00", 10/4 gives "2.50",
		// 1.5*3 gives "4.50" and 7+8 gives "15.00".
		press(R.id.key_01, R.id.key_0, R.id.key_minus, R.id.key_04, R.id.key_equal);
		assertEquals("6.00", entry());
		press(R.id.key_clear, R.id.key_01, R.id.key_0, R.id.key_devide, R.id.key_04, R.id.key_equal);
		assertEquals("2.50", entry());
		press(R.id.key_clear, R.id.key_01, R.id.key_dot, R.id.key_05, R.id.key_multiply, R.id.key_03, R.id.key_equal);
		assertEquals("4.50", entry());
		press(R.id.key_clear, R.id.key_07, R.id.key_plus, R.id.key_08, R.id.key_equal);
		assertEquals("15.00", entry());

		// Text put straight into the field is kept, and the next key appends after it: "34"
		// followed by 5 gives "345".
		saleAmt.setText("");
		saleAmt.getText().append("34");
		press(R.id.key_05);
		assertEquals("345", entry());
	}

	@Test
	public void keysThatHaveNothingToWorkOnLeaveTheEntry() {
		// A second point is ignored once the entry already holds one.
		press(R.id.key_01, R.id.key_dot, R.id.key_dot);
		assertEquals("1.", entry());

		press(R.id.key_clear, R.id.key_x);
		assertEquals("", entry());

		// = with an empty second operand, then with an empty first one
		press(R.id.key_07, R.id.key_plus, R.id.key_equal);
		// With nothing after the operator, = empties the field instead of computing. The following
		// + then starts with an empty first operand, so +8= shows "8" without the two decimals.
		assertEquals("", entry());
		press(R.id.key_plus, R.id.key_08, R.id.key_equal);
		assertEquals("8", entry());

		// Division by zero leaves "0", not a two-decimal result.
		press(R.id.key_clear, R.id.key_01, R.id.key_0, R.id.key_devide, R.id.key_0, R.id.key_equal);
		assertEquals("0", entry());

		// = with a lone "." as the first operand
		press(R.id.key_clear, R.id.key_dot, R.id.key_plus, R.id.key_05, R.id.key_equal);
		// A lone point counts as no value, so .+5= shows "5".
		assertEquals("5", entry());
	}

	@Test
	public void keypadAndKeyboardTakeTurns() {
		// The keypad starts shown, and toggle_calc flips it each time.
		assertTrue(keypadShown());
		press(R.id.toggle_calc);
		assertFalse(keypadShown());
		press(R.id.toggle_calc);
		assertTrue(keypadShown());

		press(R.id.key_done);
		assertFalse(keypadShown());
		// From hidden, toggle_calc shows the keypad again and a tap on the field hides it once
		// more.
		press(R.id.toggle_calc, R.id.sale_amt);
		assertFalse(keypadShown());

		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is forced open first, so the last assertion proves that Enter on the
		// field closes it.
		imm.showSoftInput(saleAmt, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		saleAmt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void amountIsAddedToTheSaleOnBothPages() {
		// amt_plus adds the worked-out 15.00 to the sale and resets the entry to "0.00". Typing
		// afterwards replaces that "0.00" rather than appending to it.
		press(R.id.key_07, R.id.key_plus, R.id.key_08, R.id.key_equal, R.id.amt_plus);

		assertEquals("0.00", entry());
		press(R.id.key_03, R.id.key_dot, R.id.key_05);
		assertEquals("3.5", entry());
		// Both pager pages must show the same running total and item count.
		for (int page = 0; page < 2; page++) {
			assertEquals("$15.00", text(page(activity, page), R.id.total_amt));
			assertEquals("01", text(page(activity, page), R.id.btn_cart));
		}
	}

	@Test
	@Config(qualifiers = "de")
	public void workedOutAmountIsAddedWhereTheDecimalPointIsAComma() {
		// Under the German locale, 10/4= gives an entry written with a decimal comma. amt_plus
		// must still add 2.5, and the total is shown as "$2,50".
		press(R.id.key_01, R.id.key_0, R.id.key_devide, R.id.key_04, R.id.key_equal, R.id.amt_plus);

		assertEquals("$2,50", text(calculator, R.id.total_amt));
	}

	@Test
	public void amountWithoutADigitAddsNothing() {
		// amt_plus on an empty entry, and again on a lone point, changes neither the shown total,
		// the shown count nor the static counter.
		press(R.id.amt_plus, R.id.key_dot, R.id.amt_plus);

		assertEquals("$0.00", text(calculator, R.id.total_amt));
		assertEquals("00", text(calculator, R.id.btn_cart));
		assertEquals(0, ProductFragment.mTotalItemInCart);
	}

	private void press(int... keys) {
		click(calculator, keys);
	}

	private String entry() {
		return saleAmt.getText().toString();
	}

	/** The keypad shows with both progress bars gone, or is gone with both bars shown. */
	private boolean keypadShown() {
		boolean shown = calculator.findViewById(R.id.calculator).getVisibility() == View.VISIBLE;
		int bars = shown ? View.GONE : View.VISIBLE;
		// Any other pairing of keypad and bars fails inside this helper, so every call also checks
		// the progress bars.
		assertEquals(bars, calculator.findViewById(R.id.progress_bar_1).getVisibility());
		assertEquals(bars, calculator.findViewById(R.id.progress_bar_2).getVisibility());
		return shown;
	}
}
