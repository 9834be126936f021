/*
 * Shows four buttons that each open ProductActivity with a distinct PRODUCT_TYPE extra from 1 to
 * 4, which ProductActivity hands to every page it creates.
 */
package com.valdaza.freecashregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class BusinessTypesActivity extends Activity {

	/**
	 * The four fields are looked up in onCreate and given listeners in onStart, so onCreate must
	 * run first or onStart would hit null.
	 */
	private Button action_sign_in;
	private Button action_sign_up;
	private Button action_demo;
	private Button action_pricing;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buss_type);

		// Each lookup runs only while its field is still null, which is always the case on a fresh
		// instance.
		if(action_sign_in == null) {
			action_sign_in = (Button) findViewById(R.id.sign_in);
		}
		
		if(action_sign_up == null) {
			action_sign_up = (Button) findViewById(R.id.sign_up);
		}
		
		if(action_demo == null) {
			action_demo = (Button) findViewById(R.id.demo);
		}
		
		if(action_pricing == null) {
			action_pricing = (Button) findViewById(R.id.pricing);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Listeners are set in onStart, so each return to the foreground replaces them with
		// equivalent ones.
		action_sign_in.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(BusinessTypesActivity.this, ProductActivity.class);
				// Sign-in sends 1; sign-up, demo and pricing send 2, 3 and 4.
				i.putExtra("PRODUCT_TYPE", 1);
				startActivity(i);
			}
		});
		
		action_sign_up.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(BusinessTypesActivity.this, ProductActivity.class);
				i.putExtra("PRODUCT_TYPE", 2);
				startActivity(i);
			}
		});
		
		action_demo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(BusinessTypesActivity.this, ProductActivity.class);
				i.putExtra("PRODUCT_TYPE", 3);
				startActivity(i);
			}
		});
		
		action_pricing.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(BusinessTypesActivity.this, ProductActivity.class);
				i.putExtra("PRODUCT_TYPE", 4);
				startActivity(i);
			}
		});
	}
}
