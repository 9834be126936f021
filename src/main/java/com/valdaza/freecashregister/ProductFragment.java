/*
 * Builds one page of a ViewPager sale screen, chosen by the page number. Page 0 shows a grid of
 * product images where each tap adds a price derived from its position to the running sale. Page 1
 * shows a keypad calculator whose amount can be added to the same sale or sent with the totals to
 * PaymentActivity. The total and item count are static, so every instance and both pages read and
 * change the same values. newInstance must supply the arguments that onCreate reads, and the
 * calculator keys share valAmount, tmpAmount and operator, redrawing the entry field through
 * setAmtValue.
 */
package com.valdaza.freecashregister;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdaza.freecashregister.helper.ImageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductFragment extends Fragment {
	/**
	 * The argument key for the page number this fragment represents.
	 */
	public static final String ARG_PAGE = "page";

	/**
	 * The fragment's page number, which is set to the argument value for {@link #ARG_PAGE}.
	 */
	private int mPageNumber, mProductType;
	private Button btn_cart;
	private TextView total_amt;
	private TextView toggle_calc;
	private Button action_next;
	private TextView amt_plus;
	private EditText sale_amt;
	
	private Button key_0;
	private Button key_01;
	private Button key_02;
	private Button key_03;
	private Button key_04;
	private Button key_05;
	private Button key_06;
	private Button key_07;
	private Button key_08;
	private Button key_09;
	private Button key_x;
	private Button key_clear;
	private Button key_devide;
	private Button key_multiply;
	private Button key_minus;
	private Button key_plus;
	private Button key_done;
	private Button key_dot;
	private Button key_equal;
	private GridView gridView;
	private List<Integer> items;
	
	/**
	 * Static and shared by all instances: grid taps and the calculator's add button both add to
	 * it, and the payment intent carries it as a string.
	 */
	public static double mTotalAmount = 0.00;
	public static int mTotalItemInCart = 0;
	/**
	 * Static, so each newInstance call replaces it and every fragment uses the pager passed last.
	 */
	private static ViewPager mPager;
	/**
	 * Holds '\0' until an operator key sets it, and the equals switch matches no case for that
	 * value.
	 */
	private char operator;
	/**
	 * Re-entry guard: setAmtValue inside onTextChanged calls setText, which fires onTextChanged
	 * again, and this flag makes that nested call return at once.
	 */
	private boolean amountValidated = false;
	/**
	 * Text of the amount being entered, built by the keypad or copied from the field when typed on
	 * the soft keyboard, so it may be "", "." or hold no digit.
	 */
	private String valAmount = "";
	/**
	 * First operand, saved when an operator key is pressed and kept after equals, so equals can
	 * repeat the same operation.
	 */
	private String tmpAmount = "";
	/**
	 * Checks only the key code, so Enter hides the soft keyboard on both press and release;
	 * returning false lets the field still handle the key normally.
	 */
	private View.OnKeyListener onSoftKeyboardDonePress = new View.OnKeyListener(){
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(sale_amt.getApplicationWindowToken(), 0);
			}
			return false;
		}
	};
	
	/**
	 * Factory method for this fragment class. Constructs a new fragment for the given page number.
	 */
	public static ProductFragment newInstance(ViewPager pager, int pageNumber, int productType){
		ProductFragment fragment = new ProductFragment();
		Bundle args = new Bundle();

		args.putInt(ARG_PAGE, pageNumber);
		args.putInt("PRODUCT_TYPE", productType);
		fragment.setArguments(args);
		mPager = pager;
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Depends on the arguments set by newInstance; Bundle.getInt gives 0 for a missing key,
		// which selects the grid page.
		mPageNumber = getArguments().getInt(ARG_PAGE);
		mProductType = getArguments().getInt("PRODUCT_TYPE");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_product, container, false);
		final LinearLayout product_fragment = (LinearLayout) rootView.findViewById(R.id.product_fragment);
		
		// Page 0 is the product grid and page 1 the calculator; any other number returns the
		// inflated layout unchanged.
		switch(mPageNumber){
			case 0:
				// The layout's placeholder children are removed so only the chosen screen is shown
				// inside product_fragment.
				product_fragment.removeAllViews();
				product_fragment.addView(inflater.inflate(R.layout.activity_product, product_fragment, false));
				if(gridView == null)
					gridView = (GridView) product_fragment.findViewById(R.id.gridview);
				if(action_next == null)
					action_next = (Button) product_fragment.findViewById(R.id.action_next);
				
				if(total_amt == null)
					total_amt = (TextView) product_fragment.findViewById(R.id.total_amt);
				
				if(btn_cart == null)
					btn_cart = (Button) product_fragment.findViewById(R.id.btn_cart);
				
				// "%02d" pads the count to two digits: 3 becomes "03", while 123 stays "123".
				btn_cart.setText(String.format("%02d",mTotalItemInCart));
				// Formats with the default locale, so 12.5 shows as "$12.50" where the decimal
				// separator is a dot.
				total_amt.setText(String.format("$%.2f", mTotalAmount));
				
				action_next.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v){
						// Move to the next page.
						mPager.setCurrentItem(mPager.getCurrentItem()+1);
					}
				});
				
				switch (mProductType){
					case 1:
						items = new ArrayList<Integer>();
						items.add(R.drawable.product_retail_01);
						items.add(R.drawable.product_retail_02);
						items.add(R.drawable.product_retail_03);
						items.add(R.drawable.product_retail_04);
						items.add(R.drawable.product_retail_05);
						items.add(R.drawable.product_retail_06);
						items.add(R.drawable.product_retail_07);
						items.add(R.drawable.product_retail_08);
						items.add(R.drawable.product_retail_09);
						items.add(R.drawable.product_retail_10);
						items.add(R.drawable.product_retail_11);
						items.add(R.drawable.product_retail_12);
					break;
					case 2:
						items = new ArrayList<Integer>();
						items.add(R.drawable.product_food_01);
						items.add(R.drawable.product_food_02);
						items.add(R.drawable.product_food_03);
						items.add(R.drawable.product_food_04);
						items.add(R.drawable.product_food_05);
						items.add(R.drawable.product_food_06);
						items.add(R.drawable.product_food_07);
						items.add(R.drawable.product_food_08);
						items.add(R.drawable.product_food_09);
						items.add(R.drawable.product_food_10);
						items.add(R.drawable.product_food_11);
						items.add(R.drawable.product_food_12);
					break;
					case 3:
						items = new ArrayList<Integer>();
						items.add(R.drawable.product_other_01);
						items.add(R.drawable.product_other_02);
						items.add(R.drawable.product_other_03);
						items.add(R.drawable.product_other_04);
						items.add(R.drawable.product_other_05);
						items.add(R.drawable.product_other_06);
						items.add(R.drawable.product_other_07);
						items.add(R.drawable.product_other_08);
						items.add(R.drawable.product_other_09);
						items.add(R.drawable.product_other_10);
						items.add(R.drawable.product_other_11);
						items.add(R.drawable.product_other_12);
					break;
					case 4:
						items = new ArrayList<Integer>();
						items.add(R.drawable.product_service_01);
						items.add(R.drawable.product_service_02);
						items.add(R.drawable.product_service_03);
						items.add(R.drawable.product_service_04);
						items.add(R.drawable.product_service_05);
						items.add(R.drawable.product_service_06);
						items.add(R.drawable.product_service_07);
						items.add(R.drawable.product_service_08);
						items.add(R.drawable.product_service_09);
						items.add(R.drawable.product_service_10);
						items.add(R.drawable.product_service_11);
						items.add(R.drawable.product_service_12);
					break;
				}
				// ImageAdapter receives the drawable ids chosen above.
				gridView.setAdapter(new ImageAdapter(getActivity(), items));
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// Price is four times the one-based position: position 0 adds 4, position
						// 2 adds 12, position 11 adds 48, so tapping positions 2 and 0 brings a
						// zero total to 16.
						mTotalAmount = mTotalAmount + ((position+1)*4);
						mTotalItemInCart++;

						btn_cart.setText(String.format("%02d",mTotalItemInCart));
						total_amt.setText(String.format("$%.2f", mTotalAmount));
						
						// Keeps the tapped cell marked as selected after the totals are redrawn.
						gridView.setSelected(true);
			            gridView.setSelection(position);
					}
				});
			break;
			case 1:
				product_fragment.removeAllViews();
				product_fragment.addView(inflater.inflate(R.layout.activity_calculator, product_fragment, false));
				
				//SET Objects
				if(action_next == null)
					action_next = (Button) product_fragment.findViewById(R.id.action_next);
				
				if(total_amt == null)
					total_amt = (TextView) product_fragment.findViewById(R.id.total_amt);
				
				if(btn_cart == null)
					btn_cart = (Button) product_fragment.findViewById(R.id.btn_cart);
				
				if(amt_plus == null)
					amt_plus = (TextView) product_fragment.findViewById(R.id.amt_plus);
				
				
				if(toggle_calc == null)
					toggle_calc = (TextView) product_fragment.findViewById(R.id.toggle_calc);

				if(sale_amt == null)
					sale_amt = (EditText) product_fragment.findViewById(R.id.sale_amt);
				
				// Lets Enter on the soft keyboard close it.
				sale_amt.setOnKeyListener(onSoftKeyboardDonePress);
				
				// These keys are looked up on every view creation, unlike the views above, which
				// are looked up only while their fields are null.
				key_01 = (Button) product_fragment.findViewById(R.id.key_01);
				key_02 = (Button) product_fragment.findViewById(R.id.key_02);
				key_03 = (Button) product_fragment.findViewById(R.id.key_03);
				key_04 = (Button) product_fragment.findViewById(R.id.key_04);
				key_05 = (Button) product_fragment.findViewById(R.id.key_05);
				key_06 = (Button) product_fragment.findViewById(R.id.key_06);
				key_07 = (Button) product_fragment.findViewById(R.id.key_07);
				key_08 = (Button) product_fragment.findViewById(R.id.key_08);
				key_09 = (Button) product_fragment.findViewById(R.id.key_09);
				key_0 = (Button) product_fragment.findViewById(R.id.key_0);
				key_x = (Button) product_fragment.findViewById(R.id.key_x);
				key_clear = (Button) product_fragment.findViewById(R.id.key_clear);
				key_devide = (Button) product_fragment.findViewById(R.id.key_devide);
				key_multiply = (Button) product_fragment.findViewById(R.id.key_multiply);
				key_minus = (Button) product_fragment.findViewById(R.id.key_minus);
				key_plus = (Button) product_fragment.findViewById(R.id.key_plus);
				key_done = (Button) product_fragment.findViewById(R.id.key_done);
				key_dot = (Button) product_fragment.findViewById(R.id.key_dot);
				key_equal = (Button) product_fragment.findViewById(R.id.key_equal);
				//END SET Objects
				
				total_amt.setText(String.format("$%.2f", mTotalAmount));
				
				// Redraws the shared count, which may have grown on the grid page.
				btn_cart.setText(String.format("%02d",mTotalItemInCart));
				
				action_next.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v){
						// Open the payment screen with the current totals.
						Intent myIntent = new Intent(getActivity(), PaymentActivity.class);
						// Both values travel as strings made by String.valueOf, for example 16.0
						// becomes "16.0" and a count of 2 becomes "2".
						myIntent.putExtra("sale_amount", String.valueOf(mTotalAmount));
						myIntent.putExtra("cart_amount", String.valueOf(mTotalItemInCart));
						startActivity(myIntent);
					}
				});
				
				sale_amt.addTextChangedListener(new TextWatcher() {
	                @Override
	                public void beforeTextChanged(CharSequence s, int start,
	                        int count, int after) {
	                }

	                @Override
	                public void onTextChanged(CharSequence s, int start,
	                        int before, int count) {
	                        // Stops the recursion caused by setAmtValue calling setText from
	                        // inside this callback.
	                        if (amountValidated)
	                                return;
	                        amountValidated = true;
	                        // Text typed on the soft keyboard replaces the keypad entry, so both
	                        // inputs edit the same string.
	                        valAmount = s.toString();
	                        setAmtValue(valAmount);
	                        amountValidated = false;
	                }

	                @Override
	                public void afterTextChanged(Editable s) {
	                }
	        });	
				
				amt_plus.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v){
						// A field without a digit ("", "." or "-") adds nothing to the cart and only
						// redraws the total.
						if(sale_amt.getText().toString().matches(".*\\d.*")){
							// For example a field holding "7.50" adds 7.5 to the shared total.
							mTotalAmount += Double.parseDouble(sale_amt.getText().toString());
							total_amt.setText(String.format("$%.2f", mTotalAmount));
							// The field shows 0.00, and the keypad starts a new amount.
							sale_amt.setText(String.format(Locale.US, "%.2f", 0.00));
							valAmount = "";
							mTotalItemInCart++;
							btn_cart.setText(String.format("%02d",mTotalItemInCart));
							
					    	// The grid page's total and cart views are looked up in the pager's
					    	// first child view so the other page shows the new totals too.
					    	TextView totalAmountView = (TextView) mPager.getChildAt(0).findViewById(R.id.total_amt);
							totalAmountView.setText(String.format("$%.2f", mTotalAmount));
							Button cartButton = (Button) mPager.getChildAt(0).findViewById(R.id.btn_cart);
							cartButton.setText(String.format("%02d",mTotalItemInCart));
						} else {
							total_amt.setText(String.format("$%.2f", mTotalAmount));
						}
					}
				});
				// Switches between the keypad and the two progress bars; when the keypad appears
				// the soft keyboard is hidden so both do not cover the screen.
				toggle_calc.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(product_fragment.findViewById(R.id.calculator).getVisibility() == View.GONE){
							product_fragment.findViewById(R.id.calculator).setVisibility(View.VISIBLE);
							product_fragment.findViewById(R.id.progress_bar_1).setVisibility(View.GONE);
							product_fragment.findViewById(R.id.progress_bar_2).setVisibility(View.GONE);
							InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(
								      Context.INPUT_METHOD_SERVICE);
							if(imm != null){
								imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
							}
						} else {
							product_fragment.findViewById(R.id.calculator).setVisibility(View.GONE);
							product_fragment.findViewById(R.id.progress_bar_1).setVisibility(View.VISIBLE);
							product_fragment.findViewById(R.id.progress_bar_2).setVisibility(View.VISIBLE);
						}
					}
				});
				// Tapping the field hides the keypad and shows the progress bars, leaving input to
				// the soft keyboard.
				sale_amt.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						product_fragment.findViewById(R.id.calculator).setVisibility(View.GONE);
						product_fragment.findViewById(R.id.progress_bar_1).setVisibility(View.VISIBLE);
						product_fragment.findViewById(R.id.progress_bar_2).setVisibility(View.VISIBLE);
					}
				});
				// Each digit key appends its digit and redraws; the redraw fires onTextChanged,
				// which copies the same text back into valAmount.
				key_0.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						valAmount += '0';
						setAmtValue(valAmount);
					}
				});
				key_01.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						valAmount += '1';
						setAmtValue(valAmount);
					}
				});
				key_02.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						valAmount += '2';
						setAmtValue(valAmount);
					}
				});
				key_03.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						valAmount += '3';
						setAmtValue(valAmount);
					}
				});
				key_04.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						valAmount += '4';
						setAmtValue(valAmount);
					}
				});
				key_05.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						valAmount += '5';
						setAmtValue(valAmount);
					}
				});
				key_06.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						valAmount += '6';
						setAmtValue(valAmount);
					}
				});
				key_07.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						valAmount += '7';
						setAmtValue(valAmount);
					}
				});
				key_08.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						valAmount += '8';
						setAmtValue(valAmount);
					}
				});
				key_09.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						valAmount += '9';
						setAmtValue(valAmount);
					}
				});
				// Only one dot is kept in an entry: "1.5" stays "1.5" when the dot is pressed
				// again, though the field is still redrawn.
				key_dot.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(!valAmount.contains(".")){
							valAmount += '.';
						}
						setAmtValue(valAmount);
					}
				});
				// Removes the last character; an empty entry stays empty.
				key_x.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(valAmount.length()>0){
							valAmount = valAmount.substring(0, valAmount.length()-1);
						}
						setAmtValue(valAmount);
					}
				});
				key_clear.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						valAmount = "";
						setAmtValue(valAmount);
					}
				});
				// Each operator key saves the entry as the first operand and clears the field;
				// pressing two operators in a row saves "" as the first operand, so equals then
				// skips the calculation.
				key_devide.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						tmpAmount = valAmount;
						valAmount = "";
						operator = '/';
						setAmtValue(valAmount);
					}
				});
				key_multiply.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						tmpAmount = valAmount;
						valAmount = "";
						operator = '*';
						setAmtValue(valAmount);
					}
				});
				key_minus.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						tmpAmount = valAmount;
						valAmount = "";
						operator = '-';
						setAmtValue(valAmount);
					}
				});
				key_plus.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						tmpAmount = valAmount;
						valAmount = "";
						operator = '+';
						setAmtValue(valAmount);
					}
				});
				// Hides the keypad and shows the progress bars, the same as tapping the field.
				key_done.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						product_fragment.findViewById(R.id.calculator).setVisibility(View.GONE);
						product_fragment.findViewById(R.id.progress_bar_1).setVisibility(View.VISIBLE);
						product_fragment.findViewById(R.id.progress_bar_2).setVisibility(View.VISIBLE);
					}
				});
				key_equal.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Both operands must hold a digit. Otherwise the current entry is just
						// redrawn.
						if (valAmount.matches(".*\\d.*") && tmpAmount.matches(".*\\d.*")){
							// Example: first operand "10", entry "4", operator '-' gives "6.00";
							// pressing equals again computes 10 - 6 and gives "4.00", since the
							// operand and operator are kept.
							switch(operator){
								case '/':
									// A zero divisor leaves the entry as typed instead of
									// producing a result.
									if (valAmount.length()>0 && Double.parseDouble(valAmount)!=0){
										valAmount = String.format(Locale.US, "%.2f",Double.parseDouble(tmpAmount)/Double.parseDouble(valAmount));
									}
								break;
								case '*':
									// Results are formatted with Locale.US so the dot survives and
									// the text parses again on the next equals.
									valAmount = String.format(Locale.US, "%.2f",Double.parseDouble(valAmount)*Double.parseDouble(tmpAmount));
								break;
								case '-':
									valAmount = String.format(Locale.US, "%.2f",Double.parseDouble(tmpAmount)-Double.parseDouble(valAmount));
								break;
								case '+':
									valAmount = String.format(Locale.US, "%.2f",Double.parseDouble(valAmount)+Double.parseDouble(tmpAmount));
								break;
							}
						}
						setAmtValue(valAmount);
					}
				});
			break;
		}
		return rootView;
	}
	
	/**
	 * Returns the page number represented by this fragment object.
	 */
	public int getPageNumber() {
	        return mPageNumber;
	}
	
    /**
     * Writes the amount into the field and moves the cursor to its end, so soft-keyboard typing
     * continues after the last character; called from onTextChanged as well, where amountValidated
     * blocks the nested callback.
     */
    private void setAmtValue(String cashAmount){
		sale_amt.setText(cashAmount);
		// A single index sets both ends of the selection, which places the cursor without
		// selecting text.
		Selection.setSelection(sale_amt.getText(), sale_amt.getText().toString().length());
	}
}
