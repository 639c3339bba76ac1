/*
 * Robolectric tests of the party flow, run through AppRun helpers. They cover signing up and
 * paying with coins, the limit on men per party, and how the party web page handles a link. The
 * flow tests click real views and wait, with a time bound, for the next activity through
 * AppRun.next, so each screen runs its own code.
 */
package com.bz.nightclub.act.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.main.Act_Main;
import com.bz.nightclub.entity.Party;
import com.bz.nightclub.support.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartyTest {

	/**
	 * Reads a TextView's current text by id; if the id belongs to another kind of view, it fails
	 * with a cast error.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void signUpAManAndAWomanPaidWithCoinsAndSeeThePaidOrder() throws Exception {
		Act_Party_Reg signUp = AppRun.partySignUp(0);
		signUp.findViewById(R.id.btn_boy_add).performClick();
		signUp.findViewById(R.id.btn_girl_add).performClick();
		signUp.findViewById(R.id.btn_next_reg).performClick();

		Act_Party_Confirm confirm = AppRun.next(Act_Party_Confirm.class, 2000);
		confirm.findViewById(R.id.rl_usejb).performClick();
		confirm.findViewById(R.id.btn_pay_ticket).performClick();

		// 150 yuan is covered by 150 coins: nothing is left to pay and the order is paid at once.
		Act_Party_OrderDetails order = AppRun.next(Act_Party_OrderDetails.class, 5000);
		// The state is polled rather than read once, so a state filled in after the screen opens
		// still passes.
		assertTrue(AppRun.waitFor(() -> text(order, R.id.tv_state).equals("待消费"), 5000));
		assertEquals("金额：￥150", text(order, R.id.tv_money));
		assertEquals("X1", text(order, R.id.tv_men));
		assertEquals("X1", text(order, R.id.tv_women));
	}

	@Test
	public void moreMenThanThePartyAllowsAreRefused() throws Exception {
		Act_Party_Reg signUp = AppRun.partySignUp(1);
		// Three presses against a limit of two: the count stays at 2 and the refusal is the last
		// message shown.
		for (int i = 0; i < 3; i++)
			signUp.findViewById(R.id.btn_boy_add).performClick();
		assertEquals("2", text(signUp, R.id.tv_boy_number));
		assertEquals("男士人数不能超过2人", AppRun.lastMessage());
	}

	@Test
	public void aLinkToAnotherPartyPageOpensInThePage() throws Exception {
		// start() is called only for its setup; the Application it returns is not needed here.
		AppRun.start();
		Party party = new Party();
		party.setAid("9001");
		// The party is passed as the act_entity extra with only its aid set.
		Act_WebActivtyDetails page = Robolectric.buildActivity(Act_WebActivtyDetails.class, new Intent().putExtra("act_entity", party)).setup().get();
		WebView web = (WebView) page.findViewById(R.id.wv_activty_details);
		// A page link with no sign-up part is the web view's to load.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://www.partyhub.example:9650/activities/activities2.jsp?aid=9002"));
	}
}
