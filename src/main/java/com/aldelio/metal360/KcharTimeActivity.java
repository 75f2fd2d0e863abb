/*
 * Shows one instrument's live quote above a chart area that switches between an intraday
 * time-share chart and candlestick charts of several intervals. The symbol and name come from the
 * launching intent's extras. The quote is polled through a Handler loop: onResume posts tick 0,
 * handleMessage sends one request, and onSuccess or onError posts the next tick after a delay.
 * Chart fragments are added to R.id.content only when first needed. Candlestick fragments are
 * cached by their request parameters, so later clicks only show and refresh them. showFragment
 * hides the visible charts before showing the chosen one.
 */
package com.aldelio.metal360;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldelio.metal360.api.account.GoodsApiImpl;
import com.aldelio.metal360.bean.ProductInfo;
import com.aldelio.metal360.bean.StockData;
import com.aldelio.metal360.fragment.KLineChartFragment;
import com.aldelio.metal360.fragment.TimesChartFragment;
import com.aldelio.metal360.json.JsonUtils;
import com.aldelio.metal360.utils.AnalyticsEvents;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

public class KcharTimeActivity extends ToolBarFrameActivity implements Handler.Callback, View.OnClickListener{
	//分时和K线切换按钮
	private Button btnTimes,btnDayKchar,btn5MKchar,btn15MKchar,btn30MKchar,btn60MKchar;
	/**
	 * Caches candlestick fragments by the key "qt_type_xStep_return_t". For example, the daily
	 * chart is stored under "5_1_0". An entry lives here for the activity's lifetime, so each
	 * parameter set is added to the container once.
	 */
	private HashMap<String, KLineChartFragment> klineFragments = new HashMap<String,KLineChartFragment>();
	private TimesChartFragment timeFragment;
	private FragmentManager fragmentManager;
	String symbol;
	String name;
	/**
	 * The Handler is built with this activity as its Callback. Message what 0 is the poll tick,
	 * and each post first removes any pending one, so at most one tick is queued.
	 */
	private Handler handler = new Handler(this);
	/**
	 * Request code matched in onSuccess and onError to pick out quote replies from other request
	 * types.
	 */
	private static final int REQUEST_QUOTE=502;
	private TextView nowPriceView,openPriceView,highPriceView,lowPriceView,
	prevClosePriceView,changeView,changeRateView;
	private ProductInfo productInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kchar_time);
		// This must run before initTitleBar and initViews, because both read name and symbol,
		// which are set here.
		readIntentExtras();
		initTitleBar();
		initViews();
	}

	private void readIntentExtras(){
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			symbol = bundle.getString("symbol");
			name = bundle.getString("name");
			// Sends the first quote request as soon as the symbol is known. onResume then posts
			// tick 0, which sends another request.
			requestQuote();
		}
	}
	
	private void requestQuote(){
		new GoodsApiImpl().getStockData(REQUEST_QUOTE, this, symbol);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first keeps a single pending tick if one was still queued from before the
		// pause.
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only the symbol and name fields change here. The title bar and any chart fragments
		// already created keep their old values until a chart button reloads them with the new
		// symbol.
		Bundle bundle = intent.getExtras();
		if(bundle!=null){
			symbol = bundle.getString("symbol");
			name = bundle.getString("name");
		}
		super.onNewIntent(intent);
	}
	private void initTitleBar(){
		toolBar.setTitles("返回",name,"预警");
		initToolBarListener();
		// The right-hand title item opens the warning screen through OpenWarningListener, which
		// receives this activity.
		toolBar.setOnClickRight(new OpenWarningListener(this));
	}
	
	private void initViews(){
		fragmentManager = getSupportFragmentManager();
		btnTimes = (Button) findViewById(R.id.btnTimes);
		btnDayKchar = (Button) findViewById(R.id.btnDayKchar);
		btn5MKchar = (Button) findViewById(R.id.btn5MKchar);
		btn15MKchar = (Button) findViewById(R.id.btn15MKchar);
		btn30MKchar = (Button) findViewById(R.id.btn30MKchar);
		btn60MKchar = (Button) findViewById(R.id.btn60MKchar);
		// The longer-interval buttons are not kept in fields. They are only wired to onClick,
		// which dispatches on the view id.
		findViewById(R.id.btn120MKchar).setOnClickListener(this);
		findViewById(R.id.btn180MKchar).setOnClickListener(this);
		findViewById(R.id.btn240MKchar).setOnClickListener(this);
		findViewById(R.id.btn2DKchar).setOnClickListener(this);
		findViewById(R.id.btnWeekKchar).setOnClickListener(this);
		findViewById(R.id.btnMonthKchar).setOnClickListener(this);
		btnTimes.setOnClickListener(this);
		btnDayKchar.setOnClickListener(this);
		btn5MKchar.setOnClickListener(this);
		btn15MKchar.setOnClickListener(this);
		btn30MKchar.setOnClickListener(this);
		btn60MKchar.setOnClickListener(this);
		nowPriceView = (TextView) findViewById(R.id.now_price);
		openPriceView = (TextView) findViewById(R.id.open_data );
		highPriceView = (TextView) findViewById(R.id.high_data);
		lowPriceView = (TextView) findViewById(R.id.low_data);
		prevClosePriceView = (TextView) findViewById(R.id.ysd_close_data);
		changeView = (TextView) findViewById(R.id.lift);
		changeRateView = (TextView) findViewById(R.id.lift_rate);

		FragmentTransaction ft = fragmentManager.beginTransaction();
		// timeFragment is null after each fresh onCreate, so the intraday chart, with the symbol
		// in its arguments, becomes the first visible content.
		if(timeFragment==null){
			timeFragment = new TimesChartFragment();
			Bundle bundle = new Bundle();
			bundle.putString("symbol", symbol);
			timeFragment.setArguments(bundle);
			ft.add(R.id.content,timeFragment).commit();
		}
	}

	@Override
	public void onClick(View v) {
		// Each click uses one transaction and commits it after the switch, so the add, hide and
		// show steps are applied together.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		switch(v.getId()){
		case R.id.btnTimes:
			if(timeFragment==null){
				timeFragment = new TimesChartFragment();
				ft.add(R.id.content,timeFragment);
			}else{
				showFragment(ft, timeFragment);
				timeFragment.loadTimes(symbol);
			}
			break;
		case R.id.btnDayKchar:
			// Intraday bar charts pass their minute length (5 to 240) with xStep 1 and return_t 3.
			// Day-based charts pass 5 with xStep as a day count (1, 2, 7, 30) and their own
			// return_t.
			showKChart(ft,5,1,0);
			break;
		case R.id.btn5MKchar:
			showKChart(ft,5,1,3);
			break;
		case R.id.btn15MKchar:
			showKChart(ft,15,1,3);
			break;
		case R.id.btn30MKchar:
			showKChart(ft,30,1,3);
			break;
		case R.id.btn60MKchar:
			showKChart(ft,60,1,3);
			break;
		case R.id.btn120MKchar:
			showKChart(ft,120,1,3);
			break;
		case R.id.btn180MKchar:
			showKChart(ft,180,1,3);
			break;
		case R.id.btn240MKchar:
			showKChart(ft,240,1,3);
			break;
		case R.id.btn2DKchar:
			showKChart(ft,5,2,0);
			break;
		case R.id.btnWeekKchar:
			showKChart(ft,5,7,2);
			break;
		case R.id.btnMonthKchar:
			showKChart(ft,5,30,1);
			break;
		}
		ft.commit();
		// Only Button clicks are reported, labelled with the button's text.
		if(v instanceof Button){
			Button clickButton = (Button) v;
			MobclickAgent.onEvent(this, AnalyticsEvents.EventCategory.CHART_BUTTON_CLICK, clickButton.getText().toString());
		}
	}
	
	private void showKChart(FragmentTransaction ft,int qt_type,int xStep,int return_t){
		// For example, the 15-minute button builds the key "15_1_3".
		String key = qt_type+"_"+xStep+"_"+return_t;
		KLineChartFragment kLineChartFragment = klineFragments.get(key);
		if(kLineChartFragment==null){
			kLineChartFragment = new KLineChartFragment();
			Bundle bundle = new Bundle();
			bundle.putString("symbol", symbol);
			bundle.putInt("qt_type", qt_type);
			bundle.putInt("d_type", xStep);
			bundle.putInt("return_t",return_t);
			kLineChartFragment.setArguments(bundle);
			ft.add(R.id.content,kLineChartFragment);
			klineFragments.put(key, kLineChartFragment);
			// The fragment is put into the map before this call, so the hide loop sees it. It does
			// not report itself visible yet, so it is not hidden, and the final show call reveals
			// it.
			showFragment(ft, kLineChartFragment);
		}else{
			showFragment(ft, kLineChartFragment);
			// The cached fragment is shown and asked to load the latest bars for the current
			// symbol, which may have changed through onNewIntent.
			kLineChartFragment.loadLatest(symbol);
		}
		
	}
	
	/**
	 * Only fragments that currently report themselves visible get a hide step. The requested
	 * fragment is then shown whatever its state.
	 */
	public void showFragment(FragmentTransaction transaction,Fragment showFragment){
		if(timeFragment!=null){
			if(timeFragment.isVisible()){
				transaction.hide(timeFragment);
			}
		}
		Set<Entry<String, KLineChartFragment>> entrySet = klineFragments.entrySet();
		Iterator<Entry<String, KLineChartFragment>> iterator = entrySet.iterator();
		while(iterator.hasNext()){
			Entry<String, KLineChartFragment> entry = iterator.next();
			KLineChartFragment item = entry.getValue();
			if(item.isVisible()){
				transaction.hide(item);
			}
		}
		transaction.show(showFragment);
	}
	
	@Override
	public void onError(int type, String errMsg) {
		super.onError(type, errMsg);
		// A failed quote is retried after 1 s. A reply of any kind reschedules after 2 s. Neither
		// does once the screen is paused; onResume starts polling again.
		if(REQUEST_QUOTE==type&&resumed){
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	@Override
	public void onSuccess(int type, String result) {
		super.onSuccess(type, result);
		if(REQUEST_QUOTE==type){
			// If res is not "success" or the data list is empty, the views keep their last values,
			// but the next poll is still scheduled below.
			StockData stock = JsonUtils.fromJson(result, StockData.class);
			if("success".equals(stock.res)){
				List<StockData.Data> data = stock.data;
				if(data!=null&&data.size()>0){
					updateQuote(data.get(0));
				}
			}
			if(resumed){
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 2000);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Removing the pending tick stops polling. A reply that arrives after this sees resumed as
		// false and posts nothing.
		handler.removeMessages(0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(0);
	}
    /**
     * Colours each field by the sign of its difference from LastClose, then writes the values.
     * DecimalFormat "#.##" prints a minus sign but no plus sign, so a rise gets its "+" added by
     * hand. For example, NewPrice 100.5 and LastClose 99 give a change of 1.5, shown as "+1.5" in
     * red. A ratio of 1.234 shows as "1.23%", and 2.0 shows as "2".
     */
    public void updateQuote(StockData.Data data){
		DecimalFormat decimalFormat = new DecimalFormat("#.##");
    	setChangeColor(data.Open - data.LastClose, openPriceView);
    	setChangeColor(data.High - data.LastClose, highPriceView);
    	setChangeColor(data.Low - data.LastClose,lowPriceView);
    	double nowPriceChange = data.NewPrice - data.LastClose;
    	setChangeColor(nowPriceChange, nowPriceView);
    	setChangeColor(nowPriceChange, changeView);
    	setChangeColor(nowPriceChange, changeRateView);

		// Prices are written by string concatenation, so they are not rounded with decimalFormat
		// the way the change fields are.
		nowPriceView.setText(data.NewPrice+"");
    	openPriceView.setText(data.Open+"");
    	highPriceView.setText(data.High+"");
    	lowPriceView.setText(data.Low+"");
    	prevClosePriceView.setText(data.LastClose+"");
    	
		if(nowPriceChange>0){
			changeView.setText("+"+decimalFormat.format(nowPriceChange));
		}else{
			changeView.setText(decimalFormat.format(nowPriceChange));
		}
		changeRateView.setText(decimalFormat.format(data.PriceChangeRatio) +"%");
    }
    
    public void setChangeColor(double change,TextView textView){
    	// Only a strictly positive change is red. A zero change falls to the else branch and is
    	// shown green like a fall.
    	if(change > 0){
    		textView.setTextColor(getResources().getColor(R.color.home_red_text));
    	}else{
    		textView.setTextColor(getResources().getColor(R.color.home_green_text));
    	}
    }

	@Override
	public boolean handleMessage(Message msg) {
		// Any message triggers one quote request. The next one is scheduled from onSuccess or
		// onError, which keeps the loop going.
		requestQuote();
		// Returning false lets the Handler's own handleMessage run afterwards. For a plain
		// Handler, that method does nothing.
		return false;
	}
}
