/*
 * Compound view with two payment rows. Clicking one opens a choice through the IChoseJB callback;
 * clicking the other toggles a use flag and reports the new state. setJB only renders amounts from
 * a CalMoney into the two labels, gray when unused and purple when used, and does not touch the
 * toggle. The toggle state lives in usejb and the check image. Callbacks fire only after a
 * listener is set with setChoseJB.
 */
package com.bz.nightclub.view.combination;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.CalMoney;
import com.bz.nightclub.view.combination.respi.IChoseJB;

public class ChoseJBView extends LinearLayout implements View.OnClickListener {

	private TextView tv_deduction_jb;
	private TextView tv_deduction;
	private ImageView iv_usejb;
	private RelativeLayout rl_usejq, rl_usejb;
	/**
	 * 0 means off and any other value means on; it starts at 0.
	 */
	private int usejb;
	private IChoseJB choseJB;

	public void setChoseJB(IChoseJB choseJB) {
		this.choseJB = choseJB;
	}

	public ChoseJBView(Context context) {
		super(context);
		initView(context);
	}

	public ChoseJBView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ChoseJBView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.inc_choice_slip, this);

		tv_deduction_jb = (TextView) findViewById(R.id.tv_deduction_jb);
		tv_deduction = (TextView) findViewById(R.id.tv_deduction);
		iv_usejb = (ImageView) findViewById(R.id.iv_usejb);
		rl_usejq = (RelativeLayout) findViewById(R.id.rl_usejq);
		rl_usejb = (RelativeLayout) findViewById(R.id.rl_usejb);

		rl_usejq.setOnClickListener(this);
		rl_usejb.setOnClickListener(this);
	}

	public void setJB(CalMoney calMoney) {

		// Gray shows the available total with a suffix; purple shows the used number. For example,
		// getUsejb() of 0 with a total of 20 shows 20 followed by the suffix.
		if (calMoney.getUsejb() == 0) {
			tv_deduction_jb.setTextColor(Color.rgb(153, 153, 153));
			tv_deduction_jb.setText(calMoney.getTotleJB() + "可用");
		} else {
			tv_deduction_jb.setTextColor(Color.rgb(166, 79, 240));
			tv_deduction_jb.setText("" + calMoney.getUsejbnumber());
		}
		// This label keys on the used count rather than on a flag, and prefixes it with a minus
		// sign when nonzero, so 2 shows -2.
		if (calMoney.getUsejqnumber() == 0) {
			tv_deduction.setTextColor(Color.rgb(153, 153, 153));
			tv_deduction.setText(calMoney.getTotleJQ() + "张可用");
		} else {
			tv_deduction.setTextColor(Color.rgb(166, 79, 240));
			tv_deduction.setText("-" + calMoney.getUsejqnumber());
		}
	}

	private int come = 0;

	public void setCome(int come) {
		this.come = come;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_usejq:
			if (choseJB != null) {
				choseJB.useJQ();
			}
			break;
		case R.id.rl_usejb:
			// Each helper updates usejb, the image and the callback together, so the three stay in
			// step on every click.
			if (usejb == 0) {
				usejb();
			} else {
				unusejb();
			}
			break;
		default:
			break;
		}
	}

	private void usejb() {
		usejb = 1;
		iv_usejb.setImageResource(R.drawable.vi_multiselect_press);
		if (choseJB != null) {
			choseJB.useJB();
		}
	}

	private void unusejb() {
		usejb = 0;
		iv_usejb.setImageResource(R.drawable.vi_multiselect_normal);
		if (choseJB != null) {
			choseJB.unUseJB();
		}
	}

}
