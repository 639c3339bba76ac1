/*
 * Loads a table of text codes to drawable ids from the emoji asset. The table fills a
 * tap-to-insert face grid and turns codes inside any text into inline images. getFileText must run
 * before showFaces or getExpressionString; until then the map is empty, the grid shows nothing and
 * text comes back unchanged. The map lives in one lazily made shared instance, so every caller
 * sees the same table.
 */
package com.bz.nightclub.act.chat.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.bz.nightclub.R;
import com.bz.nightclub.tools.DensityUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：assets/emoji 每行 "文字代码,图片名"，文字里的代码显示成表情图片
 */
public class FaceConversionUtil {

	/**
	 * Matches one bracketed run with no brackets inside, e.g. "[ab]" in "x[ab]y"; in "[[ab]" only
	 * "[ab]" matches.
	 */
	private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
	/**
	 * Created on the first getInstance call, without locking.
	 */
	private static FaceConversionUtil instance;

	/** 代码 -> 图片 id（按文件顺序） */
	private final Map<String, Integer> emoji = new LinkedHashMap<String, Integer>();

	public static FaceConversionUtil getInstance() {
		if (instance == null) {
			instance = new FaceConversionUtil();
		}
		return instance;
	}

	/** 读取表情表 */
	public void getFileText(Context context) {
		// Clearing first keeps a second call from mixing old entries with the new ones.
		emoji.clear();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Only the first two comma fields are used: "code,name,extra" keeps code and
					// name, and a line without a comma is skipped.
					String[] item = line.trim().split(",");
					if (item.length < 2)
						continue;
					// A name with no drawable of that name gives 0 and is left out of the map.
					int id = context.getResources().getIdentifier(item[1], "drawable", context.getPackageName());
					if (id != 0)
						emoji.put(item[0], id);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// On a read error the map keeps the lines read before it.
			e.printStackTrace();
		}
	}

	/** 表情面板：每格一个表情（布局 item_face），点一个表情把它加到输入框 */
	public void showFaces(final GridView grid, final EditText input) {
		final Context context = grid.getContext();
		// A snapshot of the codes at this moment, in file order; later getFileText calls don't
		// change a grid that is already set up.
		final List<String> codes = new ArrayList<String>(emoji.keySet());
		grid.setAdapter(new ArrayAdapter<String>(context, R.layout.item_face, codes) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled cell and only swaps its image.
				if (convertView == null)
					convertView = LayoutInflater.from(context).inflate(R.layout.item_face, parent, false);
				((ImageView) convertView.findViewById(R.id.item_iv_face)).setImageResource(getDrawableId(codes.get(position)));
				return convertView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Appends the code as a spannable, so the input shows the image while its text
				// still holds the code.
				input.append(getExpressionString(context, codes.get(position)));
			}
		});
	}

	/** 代码对应的图片 id，没有时为 0 */
	private int getDrawableId(String code) {
		Integer id = emoji.get(code);
		// Unknown codes give 0, which getExpressionString treats as "leave as text".
		return id == null ? 0 : id;
	}

	/** 把文字里的表情代码换成表情图片 */
	public SpannableString getExpressionString(Context context, String text) {
		// Null text becomes an empty spannable.
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		Matcher matcher = CODE.matcher(spannable);
		// Every face is drawn as a 20dp square, converted to pixels.
		int size = DensityUtil.dip2px_int(context, 20);
		while (matcher.find()) {
			int id = getDrawableId(matcher.group());
			// Bracketed text that is not a known code stays as plain characters.
			if (id == 0)
				continue;
			Drawable drawable = context.getResources().getDrawable(id);
			drawable.setBounds(0, 0, size, size);
			// Exclusive-exclusive keeps text typed right beside the code out of the image span.
			spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
