/*
 * Edits the member's birthday with three wheel pickers and sends it to the server. initData fills
 * the years 1900–2009, the months 01–12 and the days 01–31, then moves the wheels to the cached
 * birthday. The year and month listeners rebuild the day wheel to the month's length, including
 * leap years. Save joins the chosen values as year-month-day and sends them as the "SR" field of a
 * Msg205, and i205resp writes the new value to the user and closes the screen on success.
 */
package com.bz.nightclub.act.user;

import CustomProgressDialog.CustomProgressDialog_2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp205I;
import com.bz.nightclub.net.respi.msg.Msg205;
import com.bz.nightclub.view.PickerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Act_UpdateBirth extends BaseActivity implements View.OnClickListener,
		Resp205I {

	private PickerView pv_year,pv_month,pv_day;
	private List<String> listyear,listmonth,listday;
	/**
	 * These hold the wheel texts, e.g. "1990", "01", "01", so the saved text keeps two-digit
	 * months and days.
	 */
	private String year,month,day;
	/**
	 * Holds the last text sent. i205resp copies it into the user, so it must not change between
	 * the send and the response.
	 */
	private StringBuffer sb;
	private ImageButton btn_back,btn_save_birth;
	private User user;
	private Msg205 msg;
	private CustomProgressDialog_2 dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mine_info_update_birth);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		pv_year = (PickerView) findViewById(R.id.pv_year);
		pv_month = (PickerView) findViewById(R.id.pv_month);
		pv_day = (PickerView) findViewById(R.id.pv_day);
		btn_back = (ImageButton) findViewById(R.id.btn_back_birth);
		btn_save_birth = (ImageButton) findViewById(R.id.btn_save_birth);
		//年份 1900-2009
		pv_year.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				// Here only a February selection changes the day wheel. For example, 2000 divides
				// by 400 and gets 29 days, 1900 divides by 100 but not by 400 and gets 28, and
				// 1996 gets 29.
				year = text;
				int years = Integer.parseInt(year);
				int months = Integer.parseInt(month);
				//地闰年的条件2月分29天
				if (months==2&&(years%4==0&&years%100!=0||years%400==0)) {
					initday(29);
				}else if (months==2&&(years%4!=0||years%100==0)&&years%400!=0) {
					//非闰年2月28天
					initday(28);
				}
			}
		});
		//12个月
		pv_month.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				month = text;
				// parseInt accepts the leading zero, so "02" becomes 2.
				int months = Integer.parseInt(month);
				int years = Integer.parseInt(year);
				//1,3,5,7,8,10,12有31天
				//4,6,9,11有30天天
				//2月看 是否闰年   一年有366天的的称为闰年。闰年分为整百年和非整百年
				//每四年一润，百年不润，四百年再润。所谓整百年，即以00结尾的年份
				switch (months) {
				case 1:
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
				case 12:
					initday(31);
					break;
				case 4:
				case 6:
				case 9:
				case 11:
					initday(30);
					break;
				case 2:
					if (years%4==0&&years%100!=0||years%400==0) {
						initday(29);
					}else {
						initday(28);
					}
					break;
				}
			}
		});
		//最大31天
		pv_day.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				day = text;
			}
		});
	}

	@Override
	protected void initEvents() {
		btn_back.setOnClickListener(this);
		btn_save_birth.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		dialog = CustomProgressDialog_2.createDialog(this);
		dialog.setMessage("正在提交，请稍等");
		msg = new Msg205(this, this, pop);
		user = CacheUser.getUser(this);
		msg.setUser(user);
		sb = new StringBuffer();
		//初始化年份
		inityear();
		initmonth();
		//初始化默认31天
		initday(31);
		//将生日转换成选中的年月日
		String[] parts = (user.getBirthday() == null ? "1990-01-01" : user.getBirthday()).split("-");
		int years = Integer.parseInt(parts[0]);
		int months = Integer.parseInt(parts[1]);
		int days = Integer.parseInt(parts[2]);
		year = parts[0];
		month = parts[1];
		day = parts[2]; 
		// Wheel indexes follow list order: 1990 gives 90, month 03 gives 2, and day 15 gives 14.
		pv_year.setSelected(years-1900);
		pv_month.setSelected(months-1);
		pv_day.setSelected(days-1);
	}
	
	private void inityear(){
		//设置年  1900-2009
		listyear = new ArrayList<String>();
		// 110 entries, from 1900 up to 2009.
		for (int i = 1900; i < 2010; i++) {
			listyear.add(Integer.toString(i));
		}
		//设置数据
		pv_year.setData(listyear);
	}
	
	private void initmonth(){
		//设置月 01-12
		listmonth = new ArrayList<String>();
		for (int i = 1; i < 10; i++) {
			listmonth.add("0"+i);
		}
		for (int i = 10; i <= 12; i++) {
			listmonth.add(Integer.toString(i));
		}
		//设置数据
		pv_month.setData(listmonth);
	}
	
	/**
	 * max runs from 28 to 31; e.g. 30 gives 01 to 09 and then 10 to 30, which is 30 entries.
	 */
	private void initday(int max){
		//设置天  01-max
		listday = new ArrayList<String>();
		for (int i = 1; i < 10; i++) {
			listday.add("0"+i);
		}
		for (int i = 10; i <= max; i++) {
			listday.add(Integer.toString(i));
		}
		//设置数据
		pv_day.setData(listday);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_birth:
			finish();
			break;
		case R.id.btn_save_birth:
			//每次点击保存先显示dialog
			dialog.show();
			//组装生日
			sb = new StringBuffer();
			// e.g. "1990", "03" and "15" give "1990-03-15".
			sb.append(year).append("-");
			sb.append(month).append("-");
			sb.append(day);
			//发送到服务器
			try {
				msg.put_info("SR", sb.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			OpControl opControl = new OpControl(msg);
			opControl.start();
			break;
		}
	}
	
	@Override
	public void i205resp(int what, JSONObject json) {
		// Only success closes the screen; the profile shows the new birthday.
		dialog.cancel();
		// A failure code only closes the dialog and leaves the chosen values on the wheels for
		// another try.
		if (what==0) {
			user.setBirthday(sb.toString());
			finish();
		}
	}
}
