package com.bz.nightclub.act.chat.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.bz.nightclub.tools.DensityUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：assets/emoji 每行 "文字代码,图片名"，文字里的代码显示成表情图片
 */
public class FaceConversionUtil {

	private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
	private static FaceConversionUtil instance;

	/** 代码 -> 图片 id（按文件顺序） */
	private final Map<String, Integer> emoji = new LinkedHashMap<String, Integer>();

	public static FaceConversionUtil getInstace() {
		if (instance == null) {
			instance = new FaceConversionUtil();
		}
		return instance;
	}

	/** 读取表情表 */
	public void getFileText(Context context) {
		emoji.clear();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] item = line.trim().split(",");
					if (item.length < 2)
						continue;
					int id = context.getResources().getIdentifier(item[1], "drawable", context.getPackageName());
					if (id != 0)
						emoji.put(item[0], id);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 代码对应的图片 id，没有时为 0 */
	private int getDrawableId(String code) {
		Integer id = emoji.get(code);
		return id == null ? 0 : id;
	}

	/** 把文字里的表情代码换成表情图片 */
	public SpannableString getExpressionString(Context context, String text) {
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		Matcher matcher = CODE.matcher(spannable);
		int size = DensityUtil.dip2px_int(context, 20);
		while (matcher.find()) {
			int id = getDrawableId(matcher.group());
			if (id == 0)
				continue;
			Drawable drawable = context.getResources().getDrawable(id);
			drawable.setBounds(0, 0, size, size);
			spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
