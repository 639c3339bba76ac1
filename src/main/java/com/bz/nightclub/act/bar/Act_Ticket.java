/*
 * Lets the user pick drinks for a booked bar and totals the cost before going on to confirmation.
 * initData sends a 309 request for the bar, seat and user. The drink adapter then reports each
 * quantity change through add and reduction. These adjust the shared calMoney total and call
 * count, which refreshes the total and coin-back labels and enables Next. On Next the total must
 * reach the message's minimum spend. The drinks with a positive number then go to
 * Act_Ticket_Confirm, together with calMoney, the bar and the seat text.
 */
package com.bz.nightclub.act.bar;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.adapter.Drink_Adapter;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.Bar;
import com.bz.nightclub.entity.CalMoney;
import com.bz.nightclub.entity.Drink;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp309I;
import com.bz.nightclub.net.respi.msg.Msg309;
import com.bz.nightclub.tools.Tools;
import com.bz.nightclub.view.LinearList;
import com.bz.nightclub.view.combination.StepView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Act_Ticket extends BaseActivity implements View.OnClickListener,Resp309I, Drink_Adapter.DrinkOp {
	private ImageButton btn_back;
	private LinearList lv_ticket_item;
	private Drink_Adapter adapter;
	private ImageView iv_bar_img;
	private StepView mStepView;
	private TextView all_money, back_money;
	private CalMoney calMoney;
	private Msg309 msg;
	/**
	 * Display width in pixels, set by getwidth.
	 */
	private int SCREEN_WIDTH;
	private Button btn_next;
	private List<Drink> list;
	private Bar bar;
	private StringBuffer sb, sbb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ticket);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back_ticket);
		lv_ticket_item = (LinearList) findViewById(R.id.lv_ticket_item);
		iv_bar_img = (ImageView) findViewById(R.id.iv_bar_img);
		mStepView = (StepView) findViewById(R.id.stepView);
		all_money = (TextView) findViewById(R.id.all_money);
		back_money = (TextView) findViewById(R.id.back_money);
		btn_next = (Button) findViewById(R.id.btn_next);
		// getwidth must run first, because getheight reads SCREEN_WIDTH.
		getwidth();
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) iv_bar_img
				.getLayoutParams();
		// The image is half as tall as it is wide, so 1080 px wide gives 540 px high.
		lp1.height = getheight();
		lp1.width = SCREEN_WIDTH;
		iv_bar_img.setLayoutParams(lp1);
	}

	private void getwidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
	}

	private int getheight() {
		return SCREEN_WIDTH / 2;
	}

	@Override
	protected void initEvents() {
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		msg = new Msg309(this, this, pop);
		bar = (Bar) getIntent().getExtras().get("BAR");
		mStepView.settext();
		mStepView.stepview2();
		ImageLoader.getInstance().displayImage(bar.getImg(),
				iv_bar_img);
		msg.setBid(bar.getId());
		msg.setSid(bar.getSid());
		msg.setUid(CacheUser.getUser_id(this));
		// The adapter starts with the message's list before the request is sent. i309resp later
		// swaps in the list from the reply.
		adapter = new Drink_Adapter(this, msg.getList());
		adapter.setDrinkop(this);
		lv_ticket_item.setAdapter(adapter);
		calMoney = new CalMoney();
		// Runs once before any reply, so the labels and Next first reflect the new CalMoney's
		// starting total.
		count();
		OpControl c = new OpControl(msg);
		c.start();
	}

	/**
	 * The total is shown divided by 100 with the unit 元. Next is disabled only while the total is
	 * exactly 0. Coins are total / 100 times getDis, cast to int, so a total of 20000 with dis 2
	 * gives 400 coins. A dis of 0 or below shows 0 coins.
	 */
	public void count() {
		if (calMoney.getTotleMoney() == 0) {
			btn_next.setEnabled(false);
		} else {
			btn_next.setEnabled(true);
		}
		sb = new StringBuffer("总金额:").append(Tools.getMoneyIntTOD(calMoney
				.getTotleMoney() / 100F)).append("元");
		all_money.setText(sb.toString());
		if (calMoney.getDis() > 0) {
			sbb = new StringBuffer("返勾币：").append((int)(calMoney.getTotleMoney() / 100
					* calMoney.getDis())).append("个");
			back_money.setText(sbb.toString());
		} else {
			sbb = new StringBuffer("返勾币：0个");
			back_money.setText(sbb.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_ticket:
			finish();
			break;
		case R.id.btn_next:
			// If the minimum spend is 50000 and the total is 30000, a message is shown and the
			// screen stays put.
			if (calMoney.getTotleMoney() < msg.getMmy()) {
				pop.showmessage("低消不满足要求");
				break;
			}
			// Must run before the extras are built, because list is read below.
			putlist();
			Intent intent = new Intent(this, Act_Ticket_Confirm.class);
			intent.putExtra("SEXP", msg.getSexp());
			intent.putExtra("CALMONEY", calMoney);
			intent.putExtra("BAR", bar);
			// The cast relies on putlist having built an ArrayList, which is Serializable.
			intent.putExtra("Drink", (Serializable) list);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Rebuilds list from the adapter's drink map, keeping only drinks with a number above 0. The
	 * order of the result follows the map's iteration order.
	 */
	private void putlist() {
		list = new ArrayList<Drink>();
		Iterator<Map.Entry<Integer, Drink>> iter = adapter.getDrink_map()
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, Drink> entry = iter.next();
			Drink val = entry.getValue();
			if (val.getNumber() > 0) {
				list.add(val);
			}
		}
	}

	@Override
	public void i309resp(int what, JSONObject json) {
		// Setting listItems alone does not redraw. bindLinearLayout rebuilds the rows from the new
		// list.
		adapter.listItems = msg.getList();
		lv_ticket_item.bindLinearLayout();
		// This replaces the local calMoney, so anything add or reduction summed before the reply
		// is dropped. count is not called here, so the labels keep their old text until the next
		// change. A failed reply keeps the local one.
		if (what == 0)
			calMoney = msg.getCalMoney();
	}

	@Override
	public void add(int money) {
		calMoney.setTotleMoney(calMoney.getTotleMoney() + money);
		count();
	}

	@Override
	public void reduction(int money) {
		calMoney.setTotleMoney(calMoney.getTotleMoney() - money);
		count();
	}
}
