/*
 * Shows a centered dialog with a customer's stage details: a count, mobile, floor, person, admin
 * and time. It relabels the title and two row labels according to an integer status. Each
 * constructor delegates to the last one, which stores every value and then calls initView once.
 * initView sizes the window, binds the views, fills in the texts and then picks the labels by
 * status. The two buttons only forward to the listener, and dismiss closes the dialog only when
 * the auto-dismiss flag is set.
 */
package com.tordevik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;

public class BaoBeiDialog extends Dialog implements View.OnClickListener {
    private String mTitle;
    private Context context;
    private TextView tvTitle;
    /**
     * Picks the branch in initView. 1, 2, 3 and 4 each have their own labels, and any other value
     * falls to the final else branch.
     */
    private int status;
    private String bbCount;

    private LinearLayout bb_layout;
    private TextView bb_count, mobile;
    private String bbMobile;
    private TextView floor;
    private String bbFloor;
    private TextView person;
    private String bbPerson;
    private TextView admin;
    private String bbAdmin;
    private TextView time;
    private String bbTime;


    /**
     * May be null, in which case button clicks do nothing.
     */
    private OnClickListener mOnClickListener;

    /**
     * When false, the dismiss override never calls through to the framework, so the dialog stays
     * open through that method.
     */
    private boolean mAutoDismiss;
    private LinearLayout layout3;
    private LinearLayout layout4;
    private TextView name3;
    private TextView name5;


    public BaoBeiDialog(Context context, int title, int state,String bb_count,String mobile,String floor,String person,String admin,String time, OnClickListener listener) {
        // Resolves the string resource id to text and then delegates to the String constructor.
        this(context, context.getString(title), state,bb_count, mobile, floor, person,admin,time,listener);
    }

    public BaoBeiDialog(Context context, String title, int state,String bb_count,String mobile,String floor,String person,String admin,String time, OnClickListener listener) {
        // Delegates with auto-dismiss set to true.
        this(context, title, state,bb_count,mobile,floor,person,admin,time,listener, true);
    }

    public BaoBeiDialog(Context context, String title, int state,String bb_count,String mobile,String floor,String person,String admin,String time, OnClickListener listener,
                        boolean auto) {
        // All fields are assigned before initView runs because initView reads them. Calling it
        // earlier would fill the views from null fields.
        super(context, R.style.MyDialogStyle1);
        this.context = context;
        this.status = state;
        this.bbCount = bb_count;
        this.bbMobile = mobile;
        this.bbFloor = floor;
        this.bbPerson = person;
        this.bbAdmin = admin;
        this.bbTime = time;
        this.mTitle = title;
        this.mOnClickListener = listener;
        this.mAutoDismiss = auto;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_customer_baobei);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.danru_anim_style);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        // Multiplies before dividing so integer division loses less. For example, a 1080 px wide
        // display gives 1080 * 4 / 5 = 864 px.
        params.width = d.getWidth() * 4 / 5;

        //设置属性
        window.setAttributes(params);

        layout3 = (LinearLayout) findViewById(R.id.layout3);
        layout4 = (LinearLayout) findViewById(R.id.layout4);
        name3 = (TextView) findViewById(R.id.name3);
        name5 = (TextView) findViewById(R.id.name5);

        tvTitle = (TextView) findViewById(R.id.tvTitle);

        bb_layout = (LinearLayout) findViewById(R.id.bb_layout);
        bb_count = (TextView) findViewById(R.id.bb_count);
        mobile = (TextView) findViewById(R.id.mobile);
        floor = (TextView) findViewById(R.id.floor);
        person = (TextView) findViewById(R.id.person);
        admin = (TextView) findViewById(R.id.admin);
        time = (TextView) findViewById(R.id.time);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.post_btn).setOnClickListener(this);


        // 报备
        bb_count.setText("共报备了：" + bbCount + "次");
        // setText with a null string shows empty text. The count line above concatenates instead,
        // so a null count appears as the word "null".
        mobile.setText(bbMobile);
        floor.setText(bbFloor);
        person.setText(bbPerson);
        admin.setText(bbAdmin);
        time.setText(bbTime);

        // Only status 1 changes visibility: it hides layout3 and layout4 and shows bb_layout. The
        // other branches keep the visibility from the inflated layout and only change label texts.
        if (status == 1) {    //报备
            tvTitle.setText("报备");
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);
            bb_layout.setVisibility(View.VISIBLE);
        } else if (status == 2) { // 已带看
            tvTitle.setText("带看");
            name5.setText("带看时间:");
        } else if (status == 3) {   //已认购
            tvTitle.setText("认购");
            name3.setText("推  荐  人:");
            name5.setText("认购时间:");
        } else if (status == 4) { // 已签约
            tvTitle.setText("签约");
            name3.setText("关  联  人:");
            name5.setText("签约时间:");
        }else{     // 已结佣
            tvTitle.setText("结佣");
            name3.setText("关  联  人:");
            name5.setText("结佣时间:");
        }

    }

    @Override
    public void onClick(View v) {
        // Neither case dismisses the dialog. Closing it is left to the listener, and even then
        // only when mAutoDismiss is true.
        switch (v.getId()) {
            case R.id.cancel_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onCancel();
                }
                break;
            case R.id.post_btn:
                if (mOnClickListener != null) {
                    mOnClickListener.onConfirm();
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // Calls to dismiss, whether from the listener or from other code, are ignored unless
        // auto-dismiss was requested at construction.
        if (mAutoDismiss) {
            super.dismiss();
        }
    }

    public interface OnClickListener {
        /**
         * on confirm
         */
        void onConfirm();

        /**
         * on cancel
         */
        void onCancel();
    }
}
