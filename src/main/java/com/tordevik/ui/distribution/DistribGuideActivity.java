/*
 * Walks the user through a three-image guide, advancing one image per button tap. The third tap
 * sets result 2, finishes with a slide-out animation and stores "isFirstInDistrib" false in the
 * "isFirstDistrib" preferences so the caller can tell the guide was seen. Swipe-back is disabled
 * and key presses are swallowed, so the button is the only way out.
 */
package com.tordevik.ui.distribution;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.tordevik.R;
import com.tordevik.ui.BaseActivity;

public class DistribGuideActivity extends BaseActivity{
	private Button btn;
	/**
	 * Current guide step, 1 to 3; starts at 1 because the layout shows the first image.
	 */
	private int num = 1;
	private ImageView image;
	private Context context;
	
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_distrib_guide;
	}
	
	@Override
	protected void initViews() {
		btn = (Button) findViewById(R.id.btn);
		image = (ImageView) findViewById(R.id.image);
	}
	
	@Override
	protected void initData() {
		context = this.getApplicationContext();
		setSwipeBackEnable(false);
		
	}

	@Override
	protected void addListeners() {
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(num ==1){
					image.setBackgroundResource(R.drawable.guide_distrib_two);
					num = 2;
				}else if(num == 2){
					image.setBackgroundResource(R.drawable.guide_distrib_three);
					num = 3;
				}else{
					// Result code 2 is set before finish so the caller receives it.
					setResult(2);
					finish();
					overridePendingTransition(0,R.anim.slide_out_to_bottom);
					SharedPreferences sharedPreferences = context.getSharedPreferences("isFirstDistrib", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("isFirstInDistrib", false);
					editor.commit();
				}
			}
		});
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Not calling super means the back key never reaches default handling, so it cannot
		// dismiss the guide.
		return false;
	}

}
