/*
 * Drives the bar booking flow through real screens that load their data from the app's server,
 * using AppRun to start the app, log in, poll for asynchronous loads and pick up each newly
 * started activity. The first test goes from choosing a city, through a bar's seat list, the drink
 * choice with its minimum-spend check and the confirmation, to a payment left unfinished, and then
 * reopens the bar and the order list to see the booking's effects. The second test checks how the
 * bar and order detail screens handle ids the server does not know. The third shifts the default
 * time zone so the device clock reads 23:51 while booking.
 */
package com.bz.nightclub.act.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.main.Act_Main;
import com.bz.nightclub.act.order.Act_OrderList;
import com.bz.nightclub.entity.Bar;
import com.bz.nightclub.support.AppRun;
import com.bz.nightclub.view.LinearList;
import com.bz.nightclub.view.PickerView;
import com.bz.nightclub.view.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	/**
	 * Reads the current text of a TextView on the given screen; the cast throws ClassCastException
	 * if the id belongs to another kind of view.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void chooseTheCityOpenABarAndBookASeatWithTwoDrinks() throws Exception {
		AppRun.start();
		AppRun.logIn("13800000000", "123456");
		Act_Main main = AppRun.main();

		// Tapping the city label opens a picker dialog, and ShadowDialog hands back the most
		// recently shown dialog, which is that picker.
		main.findViewById(R.id.tv_main_city).performClick();
		Dialog cities = ShadowDialog.getLatestDialog();
		ListView items = (ListView) cities.findViewById(R.id.lv_items);
		assertEquals("上海", ((TextView) AppRun.row(items, 0).findViewById(R.id.tv_date)).getText().toString());
		items.performItemClick(AppRun.row(items, 0), 0, 0);
		AdapterView<?> bars = (AdapterView<?>) main.findViewById(R.id.gv_bar_img);
		// Choosing the first city reloads the bar grid, so the test polls for up to 5000 ms until
		// the adapter holds exactly two bars.
		assertTrue(AppRun.waitFor(() -> bars.getAdapter().getCount() == 2, 5000));
		assertEquals("上海", text(main, R.id.tv_main_city));

		bars.performItemClick(AppRun.row(bars, 0), 0, 0);
		Act_Bar bar = AppRun.next(Act_Bar.class, 2000);
		AdapterView<?> seats = (AdapterView<?>) bar.findViewById(R.id.list_barseat);
		assertTrue(AppRun.waitFor(() -> seats.getAdapter().getCount() == 2, 5000));
		assertEquals("夜色酒吧", text(bar, R.id.tv_bar_name));
		assertEquals("A1卡座", ((TextView) AppRun.row(seats, 0).findViewById(R.id.tv_name)).getText().toString());
		// At the end of the info page, a swipe up past the touch slop turns to the web page.
		android.widget.ScrollView info = (android.widget.ScrollView) bar.findViewById(R.id.product_scrollview);
		info.scrollTo(0, info.getChildAt(0).getHeight());
		ViewGroup pages = (ViewGroup) bar.findViewById(R.id.bar_flip);
		pages.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
		assertTrue(pages.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 370, 0)));

		// 00 of the night (20:00-02:00) is booked on the next day.
		((PickerView) bar.findViewById(R.id.pv_hours)).setSelected(4);
		// With the hour picker at index 4, and 20:00 counted as index 0, the chosen hour is 00:00,
		// so the order button must stamp the booking with the next calendar day.
		AppRun.row(seats, 0).findViewById(R.id.btn_order).performClick();
		Act_Ticket drinks = AppRun.next(Act_Ticket.class, 2000);
		// Tomorrow is now plus 86,400,000 ms, which is one day, formatted in the default time
		// zone; the booked time must start with that date followed by hour 00.
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		assertTrue(((Bar) drinks.getIntent().getSerializableExtra("BAR")).getBookTime().startsWith(tomorrow + " 00:"));
		LinearList rows = (LinearList) drinks.findViewById(R.id.lv_ticket_item);
		// The drink list is a LinearList that is filled asynchronously; three child rows are
		// expected, and row 2 is the fruit plate added below.
		assertTrue(AppRun.waitFor(() -> rows.getChildCount() == 3, 5000));
		// Two fruit plates (176 yuan) stay under the seat's minimum spend of 500 yuan.
		rows.getChildAt(2).findViewById(R.id.btn_add).performClick();
		rows.getChildAt(2).findViewById(R.id.btn_add).performClick();
		drinks.findViewById(R.id.btn_next).performClick();
		// The next step is refused with the minimum-spend message while only the plates are
		// chosen. One item from row 0 is then added before trying again.
		assertEquals("低消不满足要求", AppRun.lastMessage());
		rows.getChildAt(0).findViewById(R.id.btn_add).performClick();
		drinks.findViewById(R.id.btn_next).performClick();

		Act_Ticket_Confirm confirm = AppRun.next(Act_Ticket_Confirm.class, 2000);
		confirm.findViewById(R.id.btn_pay_ticket).performClick();
		// Paying opens the payment-method chooser. The condition waits for a shown dialog that
		// contains the lv_items list, so a different dialog shown first does not satisfy it.
		assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_items) != null
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
		// The member leaves the payment for later: the order stays unpaid.
		ShadowDialog.getLatestDialog().cancel();
		Act_Ticket_OrderDetails order = AppRun.next(Act_Ticket_OrderDetails.class, 2000);
		// The total is polled rather than read at once because the order details load
		// asynchronously. At 556 it is above the 500 minimum that blocked the first attempt.
		assertTrue(AppRun.waitFor(() -> text(order, R.id.tv_money).contains("556"), 5000));
		assertEquals("金额：￥556", text(order, R.id.tv_money));
		assertEquals("￥556", text(order, R.id.tv_need_pay_money));
		assertEquals("座位：A1卡座", text(order, R.id.tv_position));
		// The booking took one of the seat's two places.
		AdapterView<?> after = (AdapterView<?>) org.robolectric.Robolectric.buildActivity(Act_Bar.class, bar.getIntent()).setup().get().findViewById(R.id.list_barseat);
		assertTrue(AppRun.waitFor(() -> after.getAdapter().getCount() == 2, 5000));
		assertEquals("6人,剩1个", ((TextView) AppRun.row(after, 0).findViewById(R.id.tv_seatinfo)).getText().toString());

		// The order list's first load ends its refresh, so it can be pulled again.
		XListView orders = (XListView) Robolectric.buildActivity(Act_OrderList.class).setup().get().findViewById(R.id.list_order);
		// mPullRefreshing is read directly; once it turns false, the first load has ended the
		// refresh.
		assertTrue(AppRun.waitFor(() -> !orders.mPullRefreshing, 5000));
	}

	@Test
	public void aBarOrAnOrderTheServerDoesNotKnowShowsItsMessage() throws Exception {
		AppRun.start();
		AppRun.logIn("13800000000", "123456");
		Bar unknown = new Bar();
		unknown.setId(99);
		// Bar id 99 has no record on the server. The page is built directly with that Bar as the
		// BAR extra instead of being reached from the main screen.
		Act_Bar bar = Robolectric.buildActivity(Act_Bar.class, new Intent().putExtra("BAR", unknown)).setup().get();
		// The reply without seats still reaches the page: its fallback address and no seats.
		assertTrue(AppRun.waitFor(() -> text(bar, R.id.tv_bar_address).equals("未知"), 5000));
		// The server's not-found text reaches the user, and the seat adapter stays empty.
		assertEquals("内容不存在", AppRun.lastMessage());
		assertEquals(0, ((AdapterView<?>) bar.findViewById(R.id.list_barseat)).getAdapter().getCount());

		// The loading overlay goes, so the screen can be left; with no order there is nothing to pay.
		Act_Ticket_OrderDetails order = Robolectric.buildActivity(Act_Ticket_OrderDetails.class, new Intent().putExtra("oid", "0")).setup().get();
		// Order id "0" produces the not-found message. The test waits for that message so the
		// failed load has finished before the overlay and the pay button are checked.
		assertTrue(AppRun.waitFor(() -> "订单不存在".equals(AppRun.lastMessage()), 5000));
		assertEquals(View.GONE, order.findViewById(R.id.rl_defult).getVisibility());
		Dialog before = ShadowDialog.getLatestDialog();
		order.findViewById(R.id.btn_pay_ticket).performClick();
		// Clicking pay must open no dialog: the latest dialog is still the same instance as before
		// the click.
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void atTenToMidnightTheBarOpensAndASeatIsBookedForMidnight() throws Exception {
		// The phone's clock reads 23:51: the next slot is 00:00 of the night, in the list's next hour.
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		TimeZone zone = TimeZone.getDefault();
		// The offset is chosen so that the current UTC time plus the offset reads 23:51. At 10:30
		// UTC it is 1431 - 630 = 801 minutes (+13:21); at 23:59 UTC it is -8 minutes. Both UTC
		// fields are read from one Calendar snapshot.
		TimeZone.setDefault(new SimpleTimeZone((23 * 60 + 51 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE)) * 60000, "late"));
		// The saved zone is restored in finally so later tests in the same JVM see the real zone
		// even if an assertion here fails.
		try {
			AppRun.start();
			AppRun.logIn("13800000000", "123456");
			Bar night = new Bar();
			night.setId(1);
			Act_Bar bar = Robolectric.buildActivity(Act_Bar.class, new Intent().putExtra("BAR", night)).setup().get();
			AdapterView<?> seats = (AdapterView<?>) bar.findViewById(R.id.list_barseat);
			assertTrue(AppRun.waitFor(() -> seats.getAdapter().getCount() == 2, 5000));
			AppRun.row(seats, 0).findViewById(R.id.btn_order).performClick();
			// No hour is picked on this page, so the booking takes the default slot, which must
			// end in 00:00.
			assertTrue(((Bar) AppRun.next(Act_Ticket.class, 2000).getIntent().getSerializableExtra("BAR")).getBookTime().endsWith(" 00:00"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
