/*
 * Robolectric tests of paying a bar bill on site through ActScenePay. The first test checks the
 * bar chosen from the phone's position, amount entry and its digit limit, and an unpaid order
 * after WeChat returns. It then pays again with a coupon picked in Act_Select_JQList plus coins,
 * and checks the coupon list, the coin ledger and another bar's rule. The pay screen is kept in
 * one ActivityController, so results from the coupon and bar pickers reach that same instance
 * through newIntent. Resuming it with pause().resume() takes the place of returning from WeChat.
 * The second test shows that nothing can be picked or paid without a position.
 */
package com.bz.nightclub.act.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.order.Act_Select_JQList;
import com.bz.nightclub.act.other.Act_JBList;
import com.bz.nightclub.act.other.Act_JQList;
import com.bz.nightclub.support.AppRun;
import com.bz.nightclub.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScenePayTest {

	/**
	 * Reads a TextView on an activity as a String; a wrong id or a non-TextView fails with an
	 * exception instead of returning a value.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Reads a TextView inside a list row that the adapter builds itself through AppRun.row. This
	 * works even when the list was never laid out.
	 */
	private static String row(AdapterView<?> list, int position, int id) {
		return ((TextView) AppRun.row(list, position).findViewById(id)).getText().toString();
	}

	@Test
	public void payOnSiteWithACouponAndCoinsThenSeeTheCouponUsedAndTheCoinsSpent() throws Exception {
		Application app = AppRun.start();
		AppRun.logIn("13800000000", "123456");

		Act_JQList coupons = Robolectric.buildActivity(Act_JQList.class).setup().get();
		// The logged-in member starts with one unused and one expired coupon; both counts appear
		// only after the server answers.
		assertTrue(AppRun.waitFor(() -> text(coupons, R.id.tv_unuse).equals("未使用(1)") && text(coupons, R.id.tv_overdue).equals("已过期(1)"), 5000));

		// The nearest bar to the phone's position (in 上海) is chosen, with its coin-back rule.
		ActivityController<ActScenePay> controller = Robolectric.buildActivity(ActScenePay.class).setup();
		ActScenePay pay = controller.get();
		// The coin-back line is filled only after the position has been resolved and the nearest
		// bar loaded, so the test waits for it before reading the bar name.
		assertTrue(AppRun.waitFor(() -> text(pay, R.id.tv_back_info).length() > 0, 5000));
		assertEquals("星光Lounge", text(pay, R.id.tv_bar_name));
		// A typed amount is kept to the fen.
		((EditText) pay.findViewById(R.id.et_scene_money)).setText("￥77.7");
		assertEquals("合计：￥77.7", text(pay, R.id.tvPayInfo));
		// Past the limit the last digit is dropped; WeChat's cancel then opens the order unpaid.
		((EditText) pay.findViewById(R.id.et_scene_money)).setText("￥1234567");
		// Worked case: a seven-digit "1234567" keeps its first six digits, so the total reads
		// 123456.
		assertEquals("合计：￥123456", text(pay, R.id.tvPayInfo));
		pay.findViewById(R.id.btn_pay_ticket).performClick();
		assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
		ListView ways = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items);
		// Row 1 of the payment-way dialog is the choice that leads to WXPayEntryActivity, which
		// the next line expects.
		ways.performItemClick(AppRun.row(ways, 1), 1, 0);
		// The WeChat entry activity is built from the intent the app asked for, with no payment
		// result added by the test.
		Robolectric.buildActivity(WXPayEntryActivity.class, AppRun.started(WXPayEntryActivity.class, 5000)).setup();
		// Resuming the pay screen after WeChat is what makes it open the order screen with the
		// order still unpaid.
		controller.pause().resume();
		ActSceneOrder unpaid = AppRun.next(ActSceneOrder.class, 5000);
		assertTrue(AppRun.waitFor(() -> text(unpaid, R.id.tv_state).equals("未支付"), 5000));
		// The order keeps the truncated amount, 123456, not the seven digits typed.
		assertEquals("金额：￥123456", text(unpaid, R.id.tv_money));
		((EditText) pay.findViewById(R.id.et_scene_money)).setText("￥200");

		pay.findViewById(R.id.rl_usejq).performClick();
		Act_Select_JQList pick = AppRun.next(Act_Select_JQList.class, 2000);
		ListView list = (ListView) pick.findViewById(R.id.lv_select_jq);
		// Only one coupon can be picked: the expired one counted earlier is not offered.
		assertTrue(AppRun.waitFor(() -> list.getAdapter().getCount() == 1, 5000));
		list.performItemClick(AppRun.row(list, 0), 0, 0);
		// Picking a coupon makes the app start an intent back to the pay screen, carrying the
		// coupon number in the extra "CN".
		Intent chosen = shadowOf(app).getNextStartedActivity();
		assertEquals("JQ0001", chosen.getStringExtra("CN"));
		// Delivering that intent by newIntent hands the coupon to the pay activity already in use,
		// which keeps the amount entered there.
		controller.newIntent(chosen);

		// 200 yuan less the 50 yuan coupon, then 150 coins: nothing is left to pay.
		pay.findViewById(R.id.rl_usejb).performClick();
		// Unlike the first payment, the test expects the order screen directly, with no
		// payment-way dialog, because nothing is left to pay.
		pay.findViewById(R.id.btn_pay_ticket).performClick();
		ActSceneOrder order = AppRun.next(ActSceneOrder.class, 5000);
		// A fully covered order goes straight to 待消费 instead of 未支付.
		assertTrue(AppRun.waitFor(() -> text(order, R.id.tv_state).equals("待消费"), 5000));
		// The order shows the full bill of 200, not what was left after the coupon and coins.
		assertEquals("金额：￥200", text(order, R.id.tv_money));
		// The order id is kept as its digits alone, to match the coin-ledger label later.
		String oid = text(order, R.id.tv_oid).replaceAll("[^0-9]", "");

		Act_JQList after = Robolectric.buildActivity(Act_JQList.class).setup().get();
		// The coupon has moved from unused to used.
		assertTrue(AppRun.waitFor(() -> text(after, R.id.tv_used).equals("已使用(1)") && text(after, R.id.tv_unuse).equals("未使用(0)"), 5000));
		// Switching to the used tab swaps the list's adapter contents to used coupons.
		after.findViewById(R.id.rl_used).performClick();
		ListView used = (ListView) after.findViewById(R.id.lv_jq);
		assertEquals(1, used.getAdapter().getCount());

		Act_JBList coins = Robolectric.buildActivity(Act_JBList.class).setup().get();
		AdapterView<?> ledger = (AdapterView<?>) coins.findViewById(R.id.lv_jf_detils);
		assertTrue(AppRun.waitFor(() -> ledger.getAdapter() != null && ledger.getAdapter().getCount() > 0, 5000));
		// The newest coin movement is expected in the last ledger row.
		int last = ledger.getAdapter().getCount() - 1;
		assertEquals("-150", row(ledger, last, R.id.tv_number));
		assertEquals("订单" + oid, row(ledger, last, R.id.tv_jf_info));

		// Another bar: the pay bar shows its own coupon-back rule (满100返10) at once.
		pay.findViewById(R.id.rl_select_businesses).performClick();
		ListView nearby = (ListView) AppRun.next(ActSelectBar.class, 2000).findViewById(R.id.lv_bar_list);
		// Row 1 of the nearby list is a bar other than the nearest one shown at first.
		nearby.performItemClick(AppRun.row(nearby, 1), 1, 0);
		// The chosen bar comes back as an activity request and is passed to the same pay screen,
		// as with the coupon.
		controller.newIntent(shadowOf(app).getNextStartedActivity());
		// The wait reads tvBackInfo, a different view from tv_back_info read earlier. With 200
		// still entered, 满100返10 works out to 20.
		assertTrue(AppRun.waitFor(() -> text(pay, R.id.tvBackInfo).contains("20个"), 5000));
	}

	@Test
	public void beforeThePhoneIsLocatedNoBarIsPickedOrPaid() throws Exception {
		Application app = AppRun.start();
		AppRun.logIn("13800000000", "123456");
		// The phone has no position yet.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		// The latest dialog is recorded first, so the final check can prove that no new dialog was
		// shown.
		Dialog before = ShadowDialog.getLatestDialog();
		ActScenePay pay = Robolectric.buildActivity(ActScenePay.class).setup().get();
		// Without a position, tapping the bar picker must open neither a screen nor a dialog.
		pay.findViewById(R.id.rl_select_businesses).performClick();
		((EditText) pay.findViewById(R.id.et_scene_money)).setText("￥100");
		// Paying with an amount entered but no bar chosen must also do nothing.
		pay.findViewById(R.id.btn_pay_ticket).performClick();
		// The condition never holds, so this just gives the app 1000 ms of looper time to react.
		AppRun.waitFor(() -> false, 1000);
		assertNull(shadowOf(app).getNextStartedActivity());
		// The same dialog object as before means no payment-way dialog was opened.
		assertSame(before, ShadowDialog.getLatestDialog());
	}
}
