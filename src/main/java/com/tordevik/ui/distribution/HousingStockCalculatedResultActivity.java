/*
 * Shows the result of a home-loan calculation from values passed in the launching Intent: loan
 * amount, number of months, monthly rate and a method id. initData reads these extras, fills the
 * summary fields and then calls countPayment, which branches on the method id. Id "1" uses the
 * equal-installment formula and shows one average monthly payment; any other id uses equal
 * principal and builds one text line per month for the nested MonthRepaymentAdapter. Both branches
 * feed one total, from which the interest is derived. Amounts of 10000 or more are shown divided
 * by 10000 with the 万 suffix, smaller ones with 元.
 */
package com.tordevik.ui.distribution;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.MyListView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class HousingStockCalculatedResultActivity extends BaseActivity
{
	private Button backBt;
	private LinearLayout averageMonthRepaymentLl;
	private TextView averageMonthRepaymentTv;
	private LinearLayout firstMonthRepaymentLl;
	private TextView firstMonthRepaymentTv;
	private LinearLayout lastMonthRepaymentLl;
	private TextView lastMonthRepaymentTv;
	private LinearLayout monthRepaymentLl;
	private MyListView monthRepaymentLv;
	private RelativeLayout repaymentDetailRl;
	private TextView paymentPriceTv;
	private TextView paymentMethodTv;
	private TextView mortgageYearsTv;
	private TextView paymentRateTv;
	private TextView rePaymentPriceTv;
	private TextView paymentInterestTv;
	/**
	 * payPrice, totalMonth and monthRate are set in initData before countPayment reads them, so
	 * countPayment must not be called earlier.
	 */
	private float payPrice;
	private int totalMonth;
	
	/**
	 * Rate per month as a fraction; the display multiplies it by 12 and by 100 to show a yearly
	 * percentage.
	 */
	private float monthRate;
	private String payMethodId;

	@Override
	protected int getContentLayoutId() {
		return R.layout.housing_stock_calculated_result;
	}

	@Override
	protected void initViews() {
		backBt=(Button) findViewById(R.id.topbar_left_bt);
		paymentPriceTv=(TextView) findViewById(R.id.payment_price_tv);
		paymentMethodTv=(TextView) findViewById(R.id.payment_method_tv);
		mortgageYearsTv=(TextView) findViewById(R.id.mortgage_years_tv);
		paymentRateTv=(TextView) findViewById(R.id.payment_rates_tv);
		rePaymentPriceTv=(TextView) findViewById(R.id.repayment_price_tv);
		paymentInterestTv=(TextView) findViewById(R.id.payment_interest_tv);
		averageMonthRepaymentTv=(TextView) findViewById(R.id.average_month_repayment_tv);
		averageMonthRepaymentLl=(LinearLayout) findViewById(R.id.average_month_repayment_ll);
		firstMonthRepaymentTv=(TextView) findViewById(R.id.first_month_repayment_tv);
		firstMonthRepaymentLl=(LinearLayout) findViewById(R.id.first_month_repayment_ll);
		lastMonthRepaymentTv=(TextView) findViewById(R.id.last_month_repayment_tv);
		lastMonthRepaymentLl=(LinearLayout) findViewById(R.id.last_month_repayment_ll);
		monthRepaymentLl=(LinearLayout) findViewById(R.id.month_repayment_ll);
		monthRepaymentLv=(MyListView) findViewById(R.id.month_repayment_lv);
		repaymentDetailRl=(RelativeLayout) findViewById(R.id.repayment_detail_rl);
		
	}

	@Override
	protected void initData() {
		payPrice=getIntent().getFloatExtra("pay_price", 0);
		totalMonth=getIntent().getIntExtra("pay_months", 0);
		monthRate=getIntent().getFloatExtra("month_rate", 0);
		payMethodId=getIntent().getStringExtra("pay_method_id");
		paymentPriceTv.setText(payPrice+"");
		// Only id "1" is labelled equal installment, and any other value is labelled equal
		// principal, which matches the branch taken in countPayment.
		paymentMethodTv.setText(payMethodId.equals("1")?"等额本息":"等额本金");
		// Integer division drops spare months: 240 gives "20年(240期)", while 30 gives "2年(30期)".
		mortgageYearsTv.setText((totalMonth/12)+"年("+totalMonth+"期)");
		NumberFormat nFormat=NumberFormat.getInstance();
		nFormat.setMaximumFractionDigits(2);
		// For example, a monthly rate of 0.004 becomes 0.004*12*100 = 4.8 and shows as "4.8%",
		// with at most two decimals.
		String mrate=nFormat.format(monthRate*12*100)+"%";
		paymentRateTv.setText(mrate);
		countPayment();
	}
	
	private void countPayment(){
		NumberFormat nFormat=NumberFormat.getInstance();
		nFormat.setMaximumFractionDigits(2);
		double realPayPrice=0;//总还款金额
		double realPayInterest=0;//总还款利息
		double everyMonthPayPrice=0;//每月供款（等额本息用，）
		if(payMethodId.equals("1")){
			monthRepaymentLl.setVisibility(View.GONE);
			// Annuity formula P*r*(1+r)^n/((1+r)^n-1). For P=100000, r=0.005 and n=12, (1.005)^12
			// ≈ 1.061678, which gives about 500*17.2133 ≈ 8606.6 a month.
			everyMonthPayPrice=(float)(payPrice*monthRate*Math.pow((1+monthRate),totalMonth)/(Math.pow((1+monthRate),totalMonth)-1));
			// Every month pays the same amount, so the total is the months times that payment,
			// about 103279 in the example above.
			realPayPrice=totalMonth*everyMonthPayPrice;
			
			if(everyMonthPayPrice>=10000){
				averageMonthRepaymentTv.setText(nFormat.format(everyMonthPayPrice/ 10000)+"万");
			}else{
				averageMonthRepaymentTv.setText(nFormat.format(everyMonthPayPrice)+"元");
			}
			firstMonthRepaymentLl.setVisibility(View.GONE);
			lastMonthRepaymentLl.setVisibility(View.GONE);
		}else{
			averageMonthRepaymentLl.setVisibility(View.GONE);
			monthRepaymentLl.setVisibility(View.VISIBLE);
			// Equal principal repays the same share of the loan each month: 12000 over 12 months
			// gives 1000.
			double fixedPayment=payPrice/(float)totalMonth;
			double[] payInterests=new double[totalMonth];
			for(int i=0;i<payInterests.length;i++){
				// Each month's interest is charged on the principal still owed before that month.
				// With 12000, 1000 a month and a rate of 0.005, month 1 is 12000*0.005 = 60 and
				// month 12 is 1000*0.005 = 5.
				payInterests[i]=(payPrice-i*fixedPayment)*monthRate;
			}
			double firstMonthRealPay=0;//第一个月还款总额
			double lastMonthRealPay=0;//最后一个月还款总额
			int i=0,length=payInterests.length;
			List<String> list=new ArrayList<String>();
			// Each entry reads like "1月 : 1060元" and is numbered from 1. The running total
			// realPayPrice collects all of the months.
			for(double cPayInterest:payInterests){
				double realPay=fixedPayment+cPayInterest;
				realPayPrice=realPayPrice+realPay;
				if(realPay>=10000){
					list.add((i+1)+"月 : "+nFormat.format(realPay/ 10000)+"万");
				}else{
					list.add((i+1)+"月 : "+nFormat.format(realPay)+"元");
				}
				if(i==0){
					// At the first month the running total holds only that month's payment, so it
					// equals the first payment (1060 in the example).
					firstMonthRealPay=realPayPrice;
				}else if(i==length-1){
					lastMonthRealPay=payInterests[i]+fixedPayment;
				}
				i++;
			}
			
			MonthRepaymentAdapter adapter=new MonthRepaymentAdapter(list, this);
			monthRepaymentLv.setAdapter(adapter);
			if(firstMonthRealPay>=10000){
				firstMonthRepaymentTv.setText(nFormat.format(firstMonthRealPay/ 10000)+"万");
			}else{
				firstMonthRepaymentTv.setText(nFormat.format(firstMonthRealPay)+"元");
			}
			if(lastMonthRealPay>=10000){
				lastMonthRepaymentTv.setText(nFormat.format(lastMonthRealPay/ 10000)+"万");
			}else{
				lastMonthRepaymentTv.setText(nFormat.format(lastMonthRealPay)+"元");
			}
		}
		// Interest is the total paid minus the principal: 12390 - 12000 = 390 in the
		// equal-principal example.
		realPayInterest=realPayPrice-payPrice;
		
		if(realPayPrice>=10000){
			rePaymentPriceTv.setText(nFormat.format(realPayPrice/ 10000)+"万");
		}else{
			rePaymentPriceTv.setText(nFormat.format(realPayPrice)+"元");
		}

		if(realPayInterest>=10000){
			paymentInterestTv.setText(nFormat.format(realPayInterest/ 10000)+"万");
		}else{
			paymentInterestTv.setText(nFormat.format(realPayInterest)+"元");
		}
	}
	
	@Override
	protected void addListeners() {
		repaymentDetailRl.setOnClickListener(showRepaymentDetailListener);
		backBt.setOnClickListener(backListener);
	}
	
	private View.OnClickListener backListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};
	
	private View.OnClickListener showRepaymentDetailListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only reveals the monthly list; a second click leaves it visible.
			if(monthRepaymentLv.getVisibility()==View.GONE){
				monthRepaymentLv.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * Feeds the per-month text lines into the list view, one month_repayment_item row for each
	 * string.
	 */
	public class MonthRepaymentAdapter extends BaseAdapter{
        private Context mContext;  
        private LayoutInflater inflater;
        private List<String> list;

		public MonthRepaymentAdapter(List<String> list,Context context) {
			super();
			mContext=context;
			inflater = LayoutInflater.from(mContext);
			this.list = list;
		}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetInvalidated() {
			super.notifyDataSetInvalidated();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 // Inflates a row only when the list view has no recycled one, then rebinds its text
			 // on every call.
			 if(convertView==null){
				 convertView=inflater.inflate(R.layout.month_repayment_item, null);
			 }
			 TextView monthRepaymentTv=(TextView) convertView.findViewById(R.id.month_repayment_tv);
			 monthRepaymentTv.setText(list.get(position));
			return convertView;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position index, not the row's string; callers wanting the text must use
			// the list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
}
