/*
 * Static helpers for money text and for reading a whole file as Base64 text; wall2Base64 only puts
 * the photo folder in front of the name before reading.
 */
package com.bz.nightclub.tools;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class Tools {

	/**
	 * 金额显示：最多两位小数，去掉末尾的0（12345/100f -> "123.45"，12850/100f -> "128.5"，5000/100f -> "50"）
	 */
	public static String getMoneyIntTOD(float money) {
		// Going through Float.toString keeps the short decimal form, so 1.005f rounds half up to
		// 1.01.
		return new BigDecimal(Float.toString(money)).setScale(2, BigDecimal.ROUND_HALF_UP)
				.stripTrailingZeros().toPlainString();
	}

	/**
	 * 文件内容的 Base64 文本（上传头像）
	 */
	public static String icon2Base64(String path) throws IOException {
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int off = 0;
			// One read may return fewer bytes than asked for, so it loops until the buffer is full
			// or the stream ends.
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0)
					break;
				off += n;
			}
		} finally {
			in.close();
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * 照片墙图片（USER_ICON 文件夹下的 name）的 Base64 文本
	 */
	public static String wall2Base64(String name) throws IOException {
		return icon2Base64(InitPara.USER_ICON + name);
	}
}
