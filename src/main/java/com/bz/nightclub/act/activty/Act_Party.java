/*
 * Party detail screen: a two-page snap layout with an info page above a content page, a cost
 * label, and back, sign-up and share buttons. initData reads the Party from the PARTY extra, shows
 * it on the top page at once, and sends a Msg302 request. i302resp then replaces party and
 * calMoney with the fetched values and refreshes both pages. Sign-up sends a user with no cached
 * login to Act_Login; a logged-in user goes on to Act_Party_Reg with the current party and
 * CalMoney.
 */
package com.bz.nightclub.act.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.login.Act_Login;
import com.bz.nightclub.db.CacheBase;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.CalMoney;
import com.bz.nightclub.entity.Party;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp302I;
import com.bz.nightclub.net.respi.msg.Msg302;
import com.bz.nightclub.share.Show_Share;
import com.bz.nightclub.view.snapscroll.McoySnapPageLayout;

import org.json.JSONObject;

/***
 * 派对
 *
 */
public class Act_Party extends BaseActivity implements View.OnClickListener,
		Resp302I {
	private ImageButton btn_back_party;
	private ImageButton btn_share_party;
	private Button btn_submit;
	private TextView tv_cost;
	private McoySnapPageLayout mcoySnapPageLayout=null;
	private PartyContentPage bottomPage=null;
	private PartyInfoPage topPage=null;


	private Msg302 msg302;

	private Party party;

	/**
	 * This starts as an empty CalMoney, so sign-up has a value to pass before the reply arrives; a
	 * successful reply replaces it.
	 */
	private CalMoney calMoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_party);
		// initViews must run before initData, which calls topPage.setParty.
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		btn_back_party = (ImageButton) findViewById(R.id.btn_back_party);

		mcoySnapPageLayout=(McoySnapPageLayout) findViewById(R.id.party_flip);
		//把两个页面加进 mcoySnapPageLayout,获取到两个页面
		topPage = new PartyInfoPage(Act_Party.this, getLayoutInflater()
				.inflate(R.layout.act_party_info, null));
		bottomPage = new PartyContentPage(Act_Party.this, getLayoutInflater()
				.inflate(R.layout.act_party_web, null));
		mcoySnapPageLayout.setSnapPages(topPage, bottomPage);

		tv_cost = (TextView)findViewById(R.id.tv_cost);
		btn_submit = (Button)findViewById(R.id.btn_submit);

		btn_share_party = (ImageButton) findViewById(R.id.btn_share_party);
	}

	@Override
	protected void initEvents() {

		btn_back_party.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_share_party.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The intent must carry extras with PARTY, because getExtras returns null for an intent
		// without extras.
		party = (Party) getIntent().getExtras().get("PARTY");
		calMoney = new CalMoney();
		// Only the top page gets the party passed in; the bottom page is filled when the fetched
		// party arrives in i302resp.
		topPage.setParty(party);

		// Msg302 gets this activity as its Resp302I, and that is how the reply reaches i302resp.
		// OpControl.start sends the request.
		msg302 = new Msg302(Act_Party.this, Act_Party.this,pop);
		msg302.setEntity(party);
		OpControl c = new OpControl(msg302);
		c.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_party:
			finish();
			break;
		case R.id.btn_submit:
			// A null cached user means nobody is logged in, so the login screen opens and no
			// sign-up starts.
			if (CacheUser.getUser(Act_Party.this) == null) {
				pop.showmessage("请登录");
				Intent intent = new Intent(Act_Party.this,
						Act_Login.class);
				startActivity(intent);
			}else{
				Intent i = new Intent(this, Act_Party_Reg.class);
				// The PARTY and CALMONEY keys are the same ones Act_Party_Confirm reads back later
				// in the flow.
				i.putExtra("PARTY", party);
				i.putExtra("CALMONEY", calMoney);
				startActivity(i);
			}
			break;
			case R.id.btn_share_party:

				// The share link carries the party's id, the current location from CacheBase and
				// an app flag as query parameters.
				StringBuffer sb=new StringBuffer();
				sb.append("http://www.partyshare.example:9650/activities/activitiesshare.jsp?");
				sb.append("aid="+party.getAid());
				sb.append("&sjwd="+CacheBase.getLatlng());
				sb.append("&app=1");

				// Show_Share reports the result through handler with a code in msg.what.
				Show_Share share=new Show_Share(handler, Act_Party.this);
				share.showShare(party.getBt(), sb.toString(), party.getBar(),
						party.getImg());
			break;
		default:
			break;
		}

	}
	/**
	 * This Handler is created while the activity's fields are set up on the UI thread, so its
	 * toasts always show on that thread. Codes other than 0, 1 and 2 are ignored.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(Act_Party.this, "邀请成功", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(Act_Party.this, "邀请失败", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(Act_Party.this, "取消邀请", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void i302resp(int what, JSONObject json) {
		// A failed reply keeps the page as it is; the parsed party and CalMoney come from msg302
		// and go to both pages and the cost label.
		if (what != 0)
			return;
		party = msg302.getEntity();
		calMoney = msg302.getCalMoney();
		bottomPage.setParty(party);
		topPage.setParty(party);
		tv_cost.setText(party.getCost());
	}


}
