/*
 * Tests paying for a party with Alipay, from sign-up through to the order detail.
 * signUpAndPayWithAlipay signs one man up for the first party, pays through the first entry of the
 * payment chooser and returns the detail screen once its state text shows. In the test without a
 * shadow the payment ends as cancelled. With PaidAlipay installed through @Config it succeeds, and
 * the test goes on to the QR code, the order list and a refund request.
 */
package com.bz.nightclub.act.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bz.nightclub.R;
import com.bz.nightclub.act.activty.Act_Party_Confirm;
import com.bz.nightclub.act.activty.Act_Party_OrderDetails;
import com.bz.nightclub.act.activty.Act_Party_Reg;
import com.bz.nightclub.support.AppRun;
import com.bz.nightclub.tools.InitPara;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/** Test side only: Alipay answers that the payment succeeded. */
	@Implements(PayTask.class)
	public static class PaidAlipay {
		@Implementation
		public String pay(String orderInfo) {
			// The reply uses the resultStatus={...};memo={...};result={...} layout, with the order
			// info echoed back as the result.
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Signs one man up for the first party and pays with Alipay; returns the order detail. */
	private static Act_Party_OrderDetails signUpAndPayWithAlipay() throws Exception {
		Act_Party_Reg signUp = AppRun.partySignUp(0);
		signUp.findViewById(R.id.btn_boy_add).performClick();
		signUp.findViewById(R.id.btn_next_reg).performClick();
		Act_Party_Confirm confirm = AppRun.next(Act_Party_Confirm.class, 2000);
		confirm.findViewById(R.id.btn_pay_ticket).performClick();
		// The chooser dialog is recognised by its lv_items list, and its first row must be the
		// Alipay option.
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_items) != null, 5000);
		Dialog chooser = ShadowDialog.getLatestDialog();
		ListView ways = (ListView) chooser.findViewById(R.id.lv_items);
		assertEquals("支付宝支付", ((TextView) AppRun.row(ways, 0).findViewById(R.id.tv_date)).getText().toString());
		ways.performItemClick(AppRun.row(ways, 0), 0, 0);
		// Up to 8000 ms is allowed because the payment call runs before the detail screen opens.
		// The state text is then polled because it loads separately.
		Act_Party_OrderDetails order = AppRun.next(Act_Party_OrderDetails.class, 8000);
		AppRun.waitFor(() -> text(order, R.id.tv_state).length() > 0, 5000);
		return order;
	}

	@Test
	public void alipayCancelledLeavesTheOrderUnpaidAndItCanBeCancelled() throws Exception {
		Act_Party_OrderDetails order = signUpAndPayWithAlipay();
		// Without the shadow, the payment yields the cancelled message and the order stays unpaid.
		assertEquals("己取消", AppRun.lastMessage());
		assertEquals("未支付", text(order, R.id.tv_state));

		// Cancelling the unpaid order from its detail screen changes the state text once the
		// server replies.
		order.findViewById(R.id.tv_cancel).performClick();
		assertTrue(AppRun.waitFor(() -> text(order, R.id.tv_state).equals("已取消"), 5000));
	}

	/**
	 * instrumentedPackages makes Robolectric instrument the Alipay SDK package, so the PaidAlipay
	 * shadow can take the place of PayTask.pay.
	 */
	@Test
	@Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
	public void alipayPaidShowsTheQrCodeListsTheOrderAndARefundCanBeAsked() throws Exception {
		Act_Party_OrderDetails order = signUpAndPayWithAlipay();
		assertEquals("支付完成", AppRun.lastMessage());
		assertEquals("待消费", text(order, R.id.tv_state));
		// The order id is the digits of the tv_oid text. The QR image file named by that id under
		// InitPara.QR_IMG must become non-empty.
		String oid = text(order, R.id.tv_oid).replaceAll("[^0-9]", "");
		assertTrue(AppRun.waitFor(() -> new File(InitPara.QR_IMG + oid).length() > 0, 5000));

		// My orders: the newest first, opened in its detail screen by type.
		Act_OrderList list = Robolectric.buildActivity(Act_OrderList.class).setup().get();
		AdapterView<?> orders = (AdapterView<?>) list.findViewById(R.id.list_order);
		assertTrue(AppRun.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 0, 5000));
		// The newest order is the first row, so it is this order, and opening it must lead to the
		// party detail screen.
		orders.performItemClick(AppRun.row(orders, 0), 0, 0);
		Act_Party_OrderDetails again = AppRun.next(Act_Party_OrderDetails.class, 2000);
		assertTrue(AppRun.waitFor(() -> text(again, R.id.tv_oid).contains(oid), 5000));

		again.findViewById(R.id.tv_back_money).performClick();
		ActBackMoney refund = AppRun.next(ActBackMoney.class, 2000);
		// The first refund reason is chosen and submitted, after which the detail screen reopens
		// and must show the refunding state.
		refund.findViewById(R.id.rl_back_reson1).performClick();
		refund.findViewById(R.id.btn_pay_ticket).performClick();
		Act_Party_OrderDetails refunding = AppRun.next(Act_Party_OrderDetails.class, 5000);
		assertTrue(AppRun.waitFor(() -> text(refunding, R.id.tv_state).equals("退款中"), 5000));
	}
}
