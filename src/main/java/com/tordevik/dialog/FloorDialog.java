/*
 * Shows a small dialog pinned to the top right with a list of floor entries from
 * CustomerFloorsAdapter. Item clicks go straight to the caller's OnItemClickListener. The caller
 * supplies the width in pixels, and dip2px turns the 28 dp top offset into pixels for the current
 * density. Each constructor delegates to the last one, which stores the list and width before
 * initView uses them.
 */
package com.tordevik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordevik.R;
import com.tordevik.adapter.CustomerFloorsAdapter;
import com.tordevik.bean.DistributionCustomerInfo;

import java.util.List;

public class FloorDialog extends Dialog {
    private String mTitle;
    private Context context;

    private ListView list_name;

    private AdapterView.OnItemClickListener mOnClickListener;

    private boolean mAutoDismiss;
    private List<DistributionCustomerInfo.FloorsBean> floorsList;
    /**
     * Window width in pixels supplied by the caller. It replaces the screen-based width in
     * initView.
     */
    private int mWidth;


    public FloorDialog(Context context, int title, AdapterView.OnItemClickListener listener,List<DistributionCustomerInfo.FloorsBean> floorsList,int width) {
        this(context, context.getString(title), listener,floorsList,width);
    }

    public FloorDialog(Context context, String title, AdapterView.OnItemClickListener listener,List<DistributionCustomerInfo.FloorsBean> floorsList,int width) {
        this(context, title,listener,true,floorsList,width);
    }

    public FloorDialog(Context context, String title, AdapterView.OnItemClickListener listener,
                       boolean auto,List<DistributionCustomerInfo.FloorsBean> floorsList,int width) {
        super(context, R.style.MyDialogStyle1);
        this.context = context;
        this.floorsList = floorsList;
        this.mWidth = width;
        this.mTitle = title;
        this.mOnClickListener=listener;
        this.mAutoDismiss = auto;
        initView();
    }

    private void initView() {
        setContentView(R.layout.pop_add);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        window.setWindowAnimations(R.style.pop_add);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        // The next line overwrites this value at once, so the caller's mWidth decides the width.
        params.width = d.getWidth() * 3 / 4;
        params.width = mWidth;
        // A vertical offset of 28 dp from the top gravity edge. At density 3.0, this is 28 * 3 +
        // 0.5 = 84.5, which truncates to 84 px.
        params.y = dip2px(context,28);
        // Sets the dim amount for content behind the window to 0.3, on a scale of 0 to 1.
        params.dimAmount=0.3f;



        //设置属性
        window.setAttributes(params);
        list_name = (ListView) findViewById(R.id.list_name);
        CustomerFloorsAdapter adapter = new CustomerFloorsAdapter(context,floorsList);
        list_name.setAdapter(adapter);
        // The listener receives the adapter position, and the dialog is not dismissed here.
        list_name.setOnItemClickListener(mOnClickListener);
    }

    /**
     * Multiplies by density and adds 0.5 before the int cast, so positive values round half up.
     * For example, 28 dp at density 2.75 gives 77.5 + 0.5 = 78.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void dismiss() {
        // Closes only when auto-dismiss was set at construction.
        if (mAutoDismiss) {
            super.dismiss();
        }
    }

}
