/*
 * Steps through three guide images, one per tap of the button. The third tap sets result code 2,
 * closes the screen with a slide-out, and writes isFirstInHome = false to the "isFirstHome"
 * preferences. Swipe-back is disabled and onKeyDown returns false without calling super, so the
 * button is the intended way out.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.tordevik.R;
import com.tordevik.ui.BaseActivity;

public class GuideActivity extends BaseActivity {

    private Button btn;
    private Context context;
    private ImageView image;
    /**
     * Which image is showing: 1, 2 or 3; the tap handler checks it and moves it forward.
     */
    private int num = 1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_home_guide;
    }

    @Override
    protected void initViews() {
        btn = (Button) findViewById(R.id.btn);
        image = (ImageView) findViewById(R.id.image);
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        setSwipeBackEnable(false);
    }

    @Override
    protected void addListeners() {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num == 1) {
                    image.setBackgroundResource(R.drawable.guide_two);
                    num = 2;
                } else if (num == 2) {
                    image.setBackgroundResource(R.drawable.guide_three);
                    num = 3;
                } else {
                    // Result code 2 tells the calling activity that the guide was finished.
                    setResult(2);
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_to_bottom);
                    SharedPreferences sharedPreferences = context.getSharedPreferences("isFirstHome", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("isFirstInHome", false);
                    editor.commit();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does not call super, so the activity's default key handling is not run from here.
        return false;
    }
}
