/*
 * Hosts the app's main screen as a tab container of five tabs, each running its own child activity
 * from an intent and switched by a radio group in the broker layout rather than by the tab
 * widget's own indicators. onCreate builds the tabs and wires the radio group to onCheckedChanged,
 * which maps each radio id to a tab tag and records its position in selectIndex. When the activity
 * is started with the "Tab" extra "0", a sixth welcome tab is added and shown first.
 */
package com.tordevik;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.tordevik.customer.CustomerActivity;
import com.tordevik.distributor.DistributorActivity;
import com.tordevik.my.MyActivity;
import com.tordevik.rental.RentalActivity;
import com.tordevik.second.SecondActivity;
import com.tordevik.ui.WelComeActivity;

public class BrokerActivity extends TabActivity implements
		OnCheckedChangeListener {

	public static TabHost tabHost;
	public static boolean isValidate = false;

	/**
	 * Each of these strings is both a tab tag and its indicator text, and onCheckedChanged selects
	 * tabs by the same values, so changing one field keeps the builder and the switcher in step.
	 */
	public String second = "second";
	public String rental = "rental";
	public String distributor = "distributor";
	public String customer = "customer";
	public String my = "my";

	public static RadioGroup radioGroup;

	/**
	 * 当前选中的标签下标
	 */
	public int selectIndex = 0;
	public boolean isSelfCheck = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.broker);

		tabHost = getTabHost();

		TabSpec secondSpec = tabHost.newTabSpec(second)
				.setIndicator(second)
				.setContent(new Intent(this, SecondActivity.class));
		TabSpec rentalSpec = tabHost.newTabSpec(rental).setIndicator(rental)
				.setContent(new Intent(this, RentalActivity.class));

		TabSpec distributorSpec = tabHost.newTabSpec(distributor)
				.setIndicator(distributor)
				.setContent(new Intent(this, DistributorActivity.class));
		TabSpec customerSpec = tabHost.newTabSpec(customer)
				.setIndicator(customer)
				.setContent(new Intent(this, CustomerActivity.class));
		TabSpec mySpec = tabHost.newTabSpec(my).setIndicator(my)
				.setContent(new Intent(this, MyActivity.class));

		// The add order fixes the tab indices at 0 to 4, which match the selectIndex values set in
		// onCheckedChanged, and the first tab added becomes the current one.
		tabHost.addTab(secondSpec);
		tabHost.addTab(rentalSpec);
		tabHost.addTab(distributorSpec);
		tabHost.addTab(customerSpec);
		tabHost.addTab(mySpec);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		// Comparing from the literal keeps a missing extra (null) from throwing; the welcome tab
		// is added after the five, so no radio button selects it, and checking any button moves
		// away from it.
		if ("0".equals(getIntent().getStringExtra("Tab"))) {
			tabHost.addTab(tabHost
					.newTabSpec("welcome")
					.setIndicator(second)
					.setContent(
							new Intent(this, WelComeActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
			tabHost.setCurrentTabByTag("welcome");

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.rd_second:
			selectIndex = 0;
			tabHost.setCurrentTabByTag(second);
			break;
		case R.id.rd_rental:
			selectIndex = 1;
			tabHost.setCurrentTabByTag(rental);
			break;
		case R.id.rd_distributor:
			selectIndex = 2;
			tabHost.setCurrentTabByTag(distributor);
			break;
		case R.id.rd_customer:
			selectIndex = 3;
			tabHost.setCurrentTabByTag(customer);
			break;
		case R.id.rd_my:
			selectIndex = 4;
			tabHost.setCurrentTabByTag(my);
			break;

		default:
			break;
		}

	}

}
