/*
 * Static input checks for a phone number, a verification code, a password and a birthday; for null
 * input each returns false or an error code instead of throwing.
 */
package com.bz.nightclub.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 输入检查
 */
public class Check_Date {

	/** 11位手机号，1开头 */
	public static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** 短信验证码：4到6位数字 */
	public static boolean istrueyzm(String yzm) {
		return yzm != null && yzm.matches("\\d{4,6}");
	}

	/**
	 * 密码检查：0 正确，-100 带有空格，-101 大于16个字符，-102 少于6个字符
	 */
	public static int istruepwd(String pwd) {
		// Null counts as too short. The space check runs before the length checks, so "a b"
		// returns -100, not -102.
		if (pwd == null)
			return -102;
		if (pwd.contains(" "))
			return -100;
		if (pwd.length() > 16)
			return -101;
		if (pwd.length() < 6)
			return -102;
		return 0;
	}

	/** 生日 yyyy-MM-dd，必须是存在的日期 */
	public static boolean isBirthday(String birthday) {
		if (birthday == null || !birthday.matches("\\d{4}-\\d{2}-\\d{2}"))
			return false;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Strict parsing makes impossible values such as month 13 or day 32 fail, though the regex
		// alone would let them through.
		format.setLenient(false);
		try {
			format.parse(birthday);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
