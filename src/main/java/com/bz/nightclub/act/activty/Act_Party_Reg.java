/*
 * Lets the user choose how many men and women sign up for a party before confirming. Party and
 * CalMoney arrive as the "PARTY" and "CALMONEY" extras. Each plus or minus button changes a count
 * and the running pay total on the Party. count() then redraws the numbers, totals and next button
 * and copies the total into CalMoney. The next button passes both objects on to Act_Party_Confirm,
 * and the 315 and item-click callbacks do nothing.
 */
package com.bz.nightclub.act.activty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.entity.CalMoney;
import com.bz.nightclub.entity.Party;
import com.bz.nightclub.net.respi.Resp315I;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Act_Party_Reg extends BaseActivity implements View.OnClickListener,
		Resp315I,AdapterView.OnItemClickListener
{
	private TextView tv_yqr; // 邀请人
	private TextView tv_girl_number; // 当前选择女生人数
	private TextView tv_boy_number; // 当前选择男生人数
	private TextView all_money; // 总押金
	private TextView back_money; // 退/积分抵用
	private ImageButton btn_girl_reduction; // 女生减少
	private ImageButton btn_girl_add; // 女生增加
	private ImageButton btn_boy_reduction; // 男生减少按钮
	private ImageButton btn_boy_add; // 男生增加按钮
	private ImageButton btn_back; // 返回按钮
	private Button btn_next_reg; // 下一步
	private Party party; // 派对对象

	/**
	 * Receives the pay total on every count() call, so it always matches the party when passed on.
	 */
	private CalMoney calMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_registration);

		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews()
	{
		all_money = (TextView) findViewById(R.id.all_money);
		back_money = (TextView) findViewById(R.id.back_money);

		tv_girl_number = (TextView) findViewById(R.id.tv_girl_number);
		tv_boy_number = (TextView) findViewById(R.id.tv_boy_number);
		btn_girl_reduction = (ImageButton) findViewById(R.id.btn_girl_reduction);
		btn_girl_add = (ImageButton) findViewById(R.id.btn_girl_add);
		btn_boy_reduction = (ImageButton) findViewById(R.id.btn_boy_reduction);
		btn_boy_add = (ImageButton) findViewById(R.id.btn_boy_add);

		btn_back = (ImageButton) findViewById(R.id.btn_back_reg);
		btn_next_reg = (Button) findViewById(R.id.btn_next_reg);
		
		tv_yqr = (TextView) findViewById(R.id.tv_yqr);
	}

	@Override
	protected void initEvents() {
		btn_girl_reduction.setOnClickListener(this);
		btn_girl_add.setOnClickListener(this);
		btn_boy_reduction.setOnClickListener(this);
		btn_boy_add.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_next_reg.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The extras must be present and must hold a Party, since getFna is called on it straight
		// away.
		party = (Party) getIntent().getExtras().get("PARTY");
		calMoney = (CalMoney) getIntent().getExtras().get("CALMONEY");
		if (party.getFna() != null)
			tv_yqr.setText("邀请人：" + party.getFna());
		// Shows the counts and totals that came in with the party before any button is pressed.
		count();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_reg:
			finish();
			break;
		case R.id.btn_boy_reduction:
			reductionBoy();
			count();
			break;
		case R.id.btn_boy_add:
			addBoy();
			count();
			break;
		case R.id.btn_girl_reduction:
			reductionGirl();
			count();
			break;
		case R.id.btn_girl_add:
			addGirl();
			count();
			break;
		case R.id.btn_next_reg:
			// Carries the party and calMoney as count() last left them.
			Intent intent = new Intent(this,Act_Party_Confirm.class);
			intent.putExtra("PARTY", party);
			intent.putExtra("CALMONEY", calMoney);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void addBoy() {
		// The cap is mrs, and each add adds mmo to the total. For example, with mmo = 100, total =
		// 0 and signMen = 0, the count becomes 1 and the total 100.
		if (party.getSignMen() < party.getMrs()) {
			party.setSignMen(party.getSignMen() + 1);
			party.setPayTotle((party.getPayTotle()) + party.getMmo());
			tv_boy_number.setText(Integer.toString(party.getSignMen()));
		} else {
			// On this branch signMen has reached mrs, so the number shown is the cap, provided the
			// count started within it.
			pop.showmessage("男士人数不能超过" + party.getSignMen() + "人");
		}

	}

	private void addGirl() {
		// This mirrors addBoy with wrs as the cap and wmo as the price per woman.
		if (party.getSignWomen() < party.getWrs()) {
			party.setSignWomen(party.getSignWomen() + 1);
			party.setPayTotle((party.getPayTotle()) + party.getWmo());
			tv_girl_number.setText(Integer.toString(party.getSignWomen()));
		} else {
			pop.showmessage("女士人数不能超过" + party.getSignWomen() + "人");

		}
	}

	private void reductionBoy() {
		// The count never goes below zero. At zero the press is ignored silently and the total is
		// untouched.
		if (party.getSignMen() > 0) {
			party.setSignMen(party.getSignMen() - 1);
			party.setPayTotle((party.getPayTotle()) - party.getMmo());
			tv_boy_number.setText(Integer.toString(party.getSignMen()));
		}
	}

	private void reductionGirl() {
		// The wmo subtracted here matches what addGirl added, so the total returns to its earlier
		// value.
		if (party.getSignWomen() > 0) {
			party.setSignWomen(party.getSignWomen() - 1);
			party.setPayTotle((party.getPayTotle()) - party.getWmo());
			tv_girl_number.setText(Integer.toString(party.getSignWomen()));
		}
	}

	public void count()
	{
		tv_girl_number.setText(Integer.toString(party.getSignWomen()));
		tv_boy_number.setText(Integer.toString(party.getSignMen()));
		// Next is enabled only when at least one person is selected.
		if (party.getSignWomen() + party.getSignMen() == 0) {
			btn_next_reg.setEnabled(false);
		} else {
			btn_next_reg.setEnabled(true);
		}
		all_money.setText(party.getTotleStr());
		back_money.setText(party.getBackStr());
		// 传值
		calMoney.setTotleMoney(party.getPayTotle());
		calMoney.setPaid(party.getPayTotle());
	}

	@Override
	public void i315resp(int what, JSONObject json) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
	}
}
