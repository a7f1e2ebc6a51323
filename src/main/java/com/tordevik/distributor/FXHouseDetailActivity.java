/*
 * Activity that only runs the base onCreate and sets no layout or views.
 */
package com.tordevik.distributor;

import android.os.Bundle;

import com.tordevik.common.BaseActivity;

public class FXHouseDetailActivity extends BaseActivity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

}
