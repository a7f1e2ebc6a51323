/*
 * Shows the customer management menu and routes each row tap to a customer list screen, with a
 * double-press back key to leave the app. initView hides the back row, sets the title and
 * registers this activity as the click listener of four rows, so onClick receives their taps by
 * view id. Three rows pass a "type" string extra ("3", "4" or "5") and the deal row passes none.
 * onKeyDown and a Timer share the isExit flag: a second back press within 2000 ms of the first
 * ends the process.
 */
package com.tordevik.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.common.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 客户管理页面
 */
public class CustomerActivity extends BaseActivity{

	private LinearLayout line_back,line_second,line_rentals,line_distribution,line_deal;
	private TextView topbar_title_tv;
	/**标示是否退出程序*/
	private boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_activity);
		initView();
	}

	private void initView(){
		line_back = (LinearLayout)findViewById(R.id.line_back);
		// Hiding the back row leaves the hardware back key, handled in onKeyDown, as the way out
		// of this screen.
		line_back.setVisibility(View.GONE);
		topbar_title_tv = (TextView)findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("客户管理");

		line_second = (LinearLayout)findViewById(R.id.line_second);
		line_second.setOnClickListener(this);

		line_rentals = (LinearLayout)findViewById(R.id.line_rentals);
		line_rentals.setOnClickListener(this);

		line_distribution = (LinearLayout)findViewById(R.id.line_distribution);
		line_distribution.setOnClickListener(this);
		
		line_deal = (LinearLayout)findViewById(R.id.line_deal);
		line_deal.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The line_second and line_rentals rows open the same screen and differ only in the type
		// extra, "3" against "4".
		case R.id.line_second:
		{
			Intent intent = new Intent(this,XXCustomerActivity.class);
			intent.putExtra("type", "3");
			startActivity(intent);
		}
		break;

		case R.id.line_rentals:
		{
			Intent intent = new Intent(this,XXCustomerActivity.class);
			intent.putExtra("type", "4");
			startActivity(intent);
		}
		break;

		case R.id.line_distribution:
		{
			// FenXiaoCustomerActivity uses this "5" as its starting tab and as the type of its
			// first list request.
			Intent intent = new Intent(this,FenXiaoCustomerActivity.class);
			intent.putExtra("type", "5");
			startActivity(intent);
		}
		break;
		case R.id.line_deal:
		{
			Intent intent = new Intent(this,ChengJiaoActivity.class);
			startActivity(intent);
		}
		break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// True means this method consumed the key press itself.
		boolean isTrue = false;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			try{
				if(!isExit){
					// The flag is set before the toast so a second press is recognised at once.
					isExit = true;
					isTrue = true;
					Toast.makeText(CustomerActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					// The Timer runs its task on a background thread after 2000 ms and clears the
					// flag. For example, presses at 0 s and 1.5 s exit, but presses at 0 s and 2.5
					// s only show the toast twice.
					Timer timer = new Timer();
					timer.schedule(new TimerTask(){

						@Override
						public void run() {
							isExit = false;
						}

					}, 2000);
				}else{
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{
					}
					finish();
					// killProcess ends the whole application process, not just this activity.
					android.os.Process.killProcess(android.os.Process.myPid()); 
					finish();		
				}
			}catch(Exception e)
			{
				// If anything on the exit path throws, the activity is still finished.
				finish();
			}
			break;
		}
		// A consumed first press returns true and skips the default back handling, which would
		// otherwise close the activity.
		return isTrue?isTrue:super.onKeyDown(keyCode, event);
	}

}
