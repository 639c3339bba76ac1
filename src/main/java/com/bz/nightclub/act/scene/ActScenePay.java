/*
 * Lets the user pay a bill at a bar by typing an amount, with optional JB and JQ use, and turns it
 * into an order. Requests run in a chain. When location finishes, stoplocation sends Msg317, and
 * i317resp makes the first bar the default. That starts Msg319, whose answer in i319resp fills the
 * balances and discount. toPay then sends Msg318, and i318resp either opens the payment chooser or
 * goes straight to ActSceneOrder. One CalMoney, holding the typed total in cents, is shared with
 * ChoseJBView and PayBottomView; refresh recomputes it and pushes it to both after every change,
 * while ActSelectBar and Act_Select_JQList return their picks through onNewIntent.
 */
package com.bz.nightclub.act.scene;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.order.Act_Select_JQList;
import com.bz.nightclub.db.CacheBase;
import com.bz.nightclub.entity.Bar;
import com.bz.nightclub.entity.CalMoney;
import com.bz.nightclub.entity.City;
import com.bz.nightclub.entity.Order;
import com.bz.nightclub.location.LocationService;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp317I;
import com.bz.nightclub.net.respi.Resp318I;
import com.bz.nightclub.net.respi.Resp319I;
import com.bz.nightclub.net.respi.msg.Msg317;
import com.bz.nightclub.net.respi.msg.Msg318;
import com.bz.nightclub.net.respi.msg.Msg319;
import com.bz.nightclub.respi.Resp_Location;
import com.bz.nightclub.view.combination.ChoseJBView;
import com.bz.nightclub.view.combination.PayBottomView;
import com.bz.nightclub.view.combination.respi.IChoseJB;
import com.bz.nightclub.view.combination.respi.IPayBack;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ActScenePay extends BaseActivity implements View.OnClickListener, Resp_Location, IPayBack, IChoseJB, TextWatcher, AdapterView.OnItemClickListener, Resp317I, Resp318I, Resp319I {

	private ImageButton btn_back_scence;
	
	private RelativeLayout rl_select_businesses;
	
	private TextView tv_bar_name;
	private TextView tv_back_info;
	
	private PayBottomView pbv_scene;
	
	private ChoseJBView cjv_scene;
	
	private EditText et_scene_money;
	
	/**
	 * Started in initData; its stoplocation callback begins the request chain.
	 */
	private LocationService location;
	
	private Bar bar;
	
	/**
	 * Set in stoplocation from the cached city; sendMsg319 reads it, so no 319 request can go out
	 * before location ends.
	 */
	private City city;
	private CalMoney calMoney;
	private Msg317 msg317;
	private Msg318 msg318;
	private Msg319 msg319;
	/**
	 * Built from the 318 answer; payFinish reads its oid.
	 */
	private Order order;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_scene_pay);
		initViews();
        initEvents();
        initData();
	}

	@Override
	protected void initViews() {
		btn_back_scence = (ImageButton) findViewById(R.id.btn_back_scence);
		rl_select_businesses = (RelativeLayout) findViewById(R.id.rl_select_businesses);
		tv_bar_name = (TextView) findViewById(R.id.tv_bar_name);
		tv_back_info = (TextView) findViewById(R.id.tv_back_info);
		pbv_scene = (PayBottomView) findViewById(R.id.pbv_scene);
		cjv_scene = (ChoseJBView) findViewById(R.id.cjv_scene);
		et_scene_money = (EditText) findViewById(R.id.et_scene_money);
	}

	@Override
	protected void initEvents() {
		rl_select_businesses.setOnClickListener(this);
		btn_back_scence.setOnClickListener(this);
		pbv_scene.setiPayBack(this);
		cjv_scene.setChoseJB(this);
		et_scene_money.addTextChangedListener(this);
	}

	@Override
	protected void initData() {
		location = new LocationService();
		location.setResp_location(this);
		location.start_location(this);
		calMoney = new CalMoney();
		// The same value 2 is sent as the "COME" extra in useJQ.
		cjv_scene.setCome(2);
		pbv_scene.setActivity(this);
		// Pushes the initial CalMoney to both views before any answer arrives.
		refresh();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Asks for the order's state once WeChat's answer is in, as the confirm screens do.
		pbv_scene.WeiXinBack();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent.hasExtra("CN")) {
			// MONEY must be an integer string or parseInt throws NumberFormatException; CN is
			// stored as the chosen JQ number.
			String money = intent.getStringExtra("MONEY");
			calMoney.setUsejqnumber(Integer.parseInt(money));
			calMoney.setjQNumber(intent.getStringExtra("CN"));
			calMoney.initShowmoney();
			cjv_scene.setJB(calMoney);
			pbv_scene.setCalMoney(calMoney);
		}
		if(intent.hasExtra("BAR")) {
			// The Bar arrives serialized from ActSelectBar's item click.
			bar = (Bar) intent.getExtras().getSerializable("BAR");
			tv_bar_name.setText(bar.getName());
			// The balances and discount are the new bar's.
			sendMsg319();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_scence:
			this.finish();
			break;
		case R.id.rl_select_businesses:
			Intent intent = new Intent(this, ActSelectBar.class);
			// msg317 is only set after locating, in stoplocation, and its bars with the answer.
			if (msg317 == null || msg317.getBars() == null)
				break;
			intent.putExtra("BARS", (Serializable)msg317.getBars());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void i317resp(int what, JSONObject json) {
		// The first bar returned becomes the default; a failed answer or no bar leaves none.
		if (what != 0 || msg317.getBars() == null || msg317.getBars().isEmpty())
			return;
		bar = msg317.getBars().get(0);
		tv_bar_name.setText(bar.getName());
		sendMsg319();
	}

	private void sendMsg319() {
		// Needs city and bar set. Both callers run after stoplocation, since ActSelectBar can only
		// be opened once msg317 exists.
		msg319 = new Msg319(this, this, pop);
		msg319.setCid(city.getCid());
		msg319.setBid(bar.getId());
		OpControl c = new OpControl(msg319);
		c.start();
	}

	@Override
	public void i318resp(int what, JSONObject json) {
		if(what == 0){
			order = new Order();
			try {
				order.setOid(json.getString("OID"));
				// A PMY of 0 skips the payment chooser and opens the order screen at once; any
				// other value opens the chooser for this order. If OID or PMY is missing, the
				// JSONException is printed and neither happens.
				if(json.getInt("PMY")  == 0) {
					payFinish();
				} else {
					pbv_scene.chosePayWay(order);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void i319resp(int what, JSONObject json) {
		if(what == 0) {
			try {
				// The four values replace CalMoney's totals before refresh recomputes the amounts.
				calMoney.setTotleJQ(json.getInt("JQ"));
				calMoney.setTotleJB(json.getInt("JB"));
				calMoney.setSdm(json.getInt("SDM"));
				calMoney.setSwm(json.getInt("SWM"));
				refresh();
				// One exact DIS text is replaced by a fixed text; any other DIS is shown as sent.
				if("\u6ee10\u8fd40\u52fe\u52b5".equals(json.getString("DIS"))) {
					tv_back_info.setText("\u65e0\u6298\u6263");
				}else {
					tv_back_info.setText(json.getString("DIS"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void stoplocation() {
		location.stoplocation();
		// The cached city and position are read only after location stops, and the 317 request is
		// built from them.
		city = CacheBase.getMycity(this);
		msg317 = new Msg317(this, this, pop);
		msg317.setLat(CacheBase.getLat());
		msg317.setLon(CacheBase.getLng());
		msg317.setCid(city.getCid());
		OpControl c = new OpControl(msg317);
		c.start();
	}

	@Override
	public void payFinish() {
		Intent intent = new Intent(this, ActSceneOrder.class);
		// order was set by i318resp before either path reaches here.
		intent.putExtra("oid", order.getOid());
		startActivity(intent);
	}

	@Override
	public void toPay() {
		// bar is set either by i317resp or by a "BAR" intent; before that there is no one to pay.
		if (bar == null)
			return;
		msg318 = new Msg318(this, this, pop);
		msg318.setBid(bar.getId());
		// Paid, total, JB used and JQ number all come from CalMoney as the last refresh left it.
		msg318.setPmy(calMoney.getPaid());
		msg318.setSmy(calMoney.getTotleMoney());
		msg318.setSyjb(calMoney.getUsejbnumber());
		msg318.setSyjq(calMoney.getjQNumber());
		OpControl c = new OpControl(msg318);
		c.start();
	}

	@Override
	public void useJB() {
		// 1 turns JB use on and 0 turns it off; refresh recomputes and redraws.
		calMoney.setUsejb(1);
		refresh();
	}

	@Override
	public void unUseJB() {
		calMoney.setUsejb(0);
		refresh();
	}

	@Override
	public void useJQ() {
		// The chosen JQ comes back as the CN and MONEY extras in onNewIntent.
		Intent intent = new Intent(this, Act_Select_JQList.class);
		intent.putExtra("COME", 2);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// keep the amount prefixed with the currency sign and limited to two decimals
		if (s.length() == 1 && s.charAt(0) == '\uffe5') {
			s = "";
			et_scene_money.setText(s);
		}
		// Each setText runs this watcher again with the new text. Example: typing 5 into an empty
		// field gives "5", which becomes the sign plus 5; deleting back to the lone sign clears
		// the field.
		if (s.length() == 1 && s.charAt(0) != '\uffe5') {
			s = "\uffe5" + s;
			et_scene_money.setText(s);
		}
		if (s.toString().contains(".")
				&& (s.length() - 1 - s.toString().indexOf(".")) > 2) {
			s = s.toString().subSequence(0,
					s.toString().indexOf(".") + 3);
			et_scene_money.setText(s);
		}
		// A dot right after the sign becomes 0 followed by the dot, so the number still parses.
		if (s.toString().equals("\uffe5" + ".")) {
			s = "\uffe5" + "0" + ".";
			et_scene_money.setText(s);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Puts the cursor back at the end after the watcher's rewrites.
		int Len = et_scene_money.getEditableText().toString().length();
		et_scene_money.setSelection(Len);
		String str = et_scene_money.getText().toString();
		try {
			// Example: the sign then 12.34 splits into "" and "12.34", giving 1234 cents. An empty
			// field or a lone sign has no second part, so the index throws and the catch sets the
			// total to 0.
			int money = Math.round(Float.parseFloat(str.split("\uffe5")[1]) * 100);
			// Above 100000000 cents (1,000,000.00), the last typed character is dropped; the
			// setText runs this method again, which sets the cut total.
			if(money> 100000000) {
				str = str.substring(0, str.length()-1);
				et_scene_money.setText(str);
				et_scene_money.setSelection(str.length());
				return;
			}
			calMoney.setTotleMoney(money);
			refresh();
		} catch (Exception e) {
			calMoney.setTotleMoney(0);
			refresh();
		}
	}
	
	private void refresh() {
		calMoney.initScenemoney();
		// A zero total disables the pay button; any other total enables it.
		if(calMoney.getTotleMoney() == 0) {
			pbv_scene.setDisEnable();
		} else {
			pbv_scene.setEnable();
		}
		cjv_scene.setJB(calMoney);
		pbv_scene.setCalMoney(calMoney);
	}
}
