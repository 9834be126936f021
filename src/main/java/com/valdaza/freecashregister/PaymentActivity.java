/*
 * Reads both extras once in onCreate, after the layout is set, and formats them straight into the
 * layout's two TextViews; it keeps no fields and writes nothing back.
 */
package com.valdaza.freecashregister;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Check-out screen: shows the sale amount and the item count that ProductFragment passes as the
 * String extras sale_amount and cart_amount. It does no payment processing.
 */
public class PaymentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);

		// Both extras must be present and numeric, or onCreate throws. With the default locale's
		// format, 12 shows as "$12.00" and 2 as "02", since %02d pads the count to two digits.
		double saleAmount = Double.parseDouble(getIntent().getStringExtra("sale_amount"));
		int cartAmount = Integer.parseInt(getIntent().getStringExtra("cart_amount"));

		((TextView) findViewById(R.id.sale_amount)).setText(String.format("$%.2f", saleAmount));
		((TextView) findViewById(R.id.cart_amount)).setText(String.format("%02d", cartAmount));
	}
}
