/*
 * Robolectric checks of the rules behind several app jobs: the login form check in Msg203 and the
 * birthday check in Msg201. They also cover how CalMoney turns coupons, coins and a deposit into
 * amounts in fen, and how CacheChat tracks an unread chat. Failed checks are read back from the
 * latest centred toast through AppRun.lastMessage.
 */
package com.bz.nightclub.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bz.nightclub.db.CacheChat;
import com.bz.nightclub.entity.CalMoney;
import com.bz.nightclub.entity.ChatMsgEntity;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.net.respi.msg.Msg201;
import com.bz.nightclub.net.respi.msg.Msg203;
import com.bz.nightclub.support.AppRun;
import com.bz.nightclub.support.Statics;
import com.bz.nightclub.tools.ShowCenterPop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the account, payment and chat jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Runs only the local check of Msg203, with null as the second constructor argument. The
	 * result is "ok" or the message of the latest toast, which is the refusal just shown.
	 */
	private static String login(String phone, String password) {
		Msg203 msg = new Msg203(RuntimeEnvironment.getApplication(), null, ShowCenterPop.getInstance(RuntimeEnvironment.getApplication()));
		msg.setMob(phone);
		msg.setPwd(password);
		return msg.check() ? "ok" : AppRun.lastMessage();
	}

	@Test
	public void loginRefusesBadPhonesAndPasswords() {
		// A seven-digit phone number is refused before the password is looked at.
		assertEquals("请输入有效的手机号码", login("1380000", "123456"));
		assertEquals("密码中带有空格", login("13800000000", "123 456"));
		assertEquals("密码不能少于6个字符", login("13800000000", "12345"));
		// Seventeen characters are one over the sixteen allowed.
		assertEquals("密码不能大于16个字符", login("13800000000", "12345678901234567"));
		assertEquals("ok", login("13800000000", "123456"));
	}

	@Test
	public void registrationRefusesADayThatDoesNotExist() {
		User user = new User();
		user.setNickname("小夜");
		user.setUser_pwd("123456");
		Msg201 msg = new Msg201(RuntimeEnvironment.getApplication(), null, ShowCenterPop.getInstance(RuntimeEnvironment.getApplication()));
		msg.setUser(user);
		// February 30 is refused as a date that does not exist, while February 28 of the same year
		// passes.
		user.setBirthday("1990-02-30");
		assertFalse(msg.check());
		assertEquals("生日格式不正确", AppRun.lastMessage());
		user.setBirthday("1990-02-28");
		assertTrue(msg.check());
	}

	@Test
	public void couponsCoinsAndDepositMakeTheAmountToPay() {
		CalMoney money = new CalMoney();
		money.setTotleMoney(2550);
		money.setUsejqnumber(3);
		money.setTotleJB(30);
		money.setUsejb(1);
		money.initShowmoney();
		// 2550 less three coupon yuan is 2250; 22 whole coins leave 50 fen.
		assertEquals(22, money.getUsejbnumber());
		assertEquals(50, money.getPaid());

		CalMoney deposit = new CalMoney();
		deposit.setTotleMoney(5000);
		deposit.setPra(0.8f);
		deposit.setMpr(4500);
		deposit.setPayType(0);
		deposit.initShowmoney();
		// In the deposit case, the 4500 paid and the 500 pwt add up to the 5000 total.
		assertEquals(4500, deposit.getPaid());
		assertEquals(500, deposit.getPwt());
	}

	@Test
	public void aChatStaysUnreadUntilItIsOpened() {
		// Reset first so the chat store starts empty and the unread count is exactly the one
		// message saved.
		Statics.reset();
		Application app = RuntimeEnvironment.getApplication();
		ChatMsgEntity message = new ChatMsgEntity();
		message.setFid(1002);
		message.setType(1);
		message.setText("在吗");
		message.setComMeg(true);
		message.setIsread(true);
		message.setServer_id("s1");
		CacheChat chat = new CacheChat();
		chat.savechat_info(app, message);
		assertEquals(1, chat.isread(app).size());
		// Marking chats with member 1002 as read removes that message from the list isread
		// returns.
		chat.setread(app, 1002);
		assertEquals(0, chat.isread(app).size());
	}
}
