/*
 * Lists every image path in the device media store, newest first, in a grid of thumbnails. Tapping
 * one decodes it down-sampled and writes a JPEG to a path chosen by the OP extra. It then starts
 * the calling screen with "OK" and the save_tmp extra and closes itself; the caller reads the file
 * in onNewIntent.
 */
package com.bz.nightclub.act.picture;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.chat.Act_Chat_Person;
import com.bz.nightclub.act.login.Act_registration1;
import com.bz.nightclub.act.message.Act_Add_Message;
import com.bz.nightclub.act.user.Act_UpdateIcon;
import com.bz.nightclub.tools.InitPara;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 从手机图片中选一张，缩小后保存，再带 "OK" 回到调用的界面：
 * OP 0 注册头像 USER_ICON/tmp；2 照片墙 USER_ICON/save_tmp（和缩略图 save_tmp+"t"）；1 聊天、3 话题 CHAT_FILE/tmp
 */
public class Act_SelectPicture extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Values of the OP extra; any value other than HEAD, WALL or CHAT returns to Act_Add_Message.
	 */
	public static final int HEAD = 0;
	public static final int CHAT = 1;
	public static final int WALL = 2;
	public static final int TOPIC = 3;

	private final List<String> pictures = new ArrayList<String>();
	private GridView id_gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.act_photo);
		id_gridView = (GridView) findViewById(R.id.id_gridView);
	}

	@Override
	protected void initEvents() {
		id_gridView.setOnItemClickListener(this);
		findViewById(R.id.btn_back_picture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// Only the file path column is read, sorted by modification date, newest first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the list empty, and the count shows 0.
		if (cursor != null) {
			while (cursor.moveToNext())
				pictures.add(cursor.getString(0));
			cursor.close();
		}
		((TextView) findViewById(R.id.id_total_count)).setText(pictures.size() + "张");
		id_gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return pictures.size();
			}

			@Override
			public Object getItem(int position) {
				return pictures.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			// Each thumbnail is decoded from its file on every getView call, with a long-side
			// target of 200.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = getLayoutInflater().inflate(R.layout.grid_item, parent, false);
				((ImageView) convertView.findViewById(R.id.id_item_image)).setImageBitmap(scaled(pictures.get(position), 200));
				return convertView;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A missing OP counts as HEAD.
		int op = getIntent().getIntExtra("OP", HEAD);
		// Only WALL uses this name for the file; it is passed back unchanged for every op.
		String name = getIntent().getStringExtra("save_tmp");
		String folder = op == HEAD || op == WALL ? InitPara.USER_ICON : InitPara.CHAT_FILE;
		// Example: WALL with save_tmp "p1" writes USER_ICON + "p1" and a smaller USER_ICON +
		// "p1t"; HEAD writes USER_ICON + "tmp".
		String file = op == WALL ? name : "tmp";
		try {
			save(scaled(pictures.get(position), 800), folder + file);
			if (op == WALL)
				save(scaled(pictures.get(position), 200), folder + file + "t");
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the picker stays open and nothing is sent back.
			pop.showmessage("图片保存失败");
			return;
		}
		Class<? extends Activity> back = op == HEAD ? Act_registration1.class : op == WALL ? Act_UpdateIcon.class
				: op == CHAT ? Act_Chat_Person.class : Act_Add_Message.class;
		Intent intent = new Intent(this, back);
		// CLEAR_TOP with SINGLE_TOP brings a caller already in the task to the front and hands it
		// this intent through onNewIntent, instead of stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("OK", "OK");
		intent.putExtra("save_tmp", name);
		startActivity(intent);
		finish();
	}

	/** 按长边缩小到 size 像素以内 */
	private static Bitmap scaled(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The first decode only reads the size. Integer division: 3000x2000 at size 800 gives 3,
		// while a long side under 2*size gives 1, a full-size decode. An unreadable file reports
		// -1 and also gets 1.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / size);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static void save(Bitmap bitmap, String path) throws IOException {
		// A null bitmap means the file could not be decoded; onItemClick reports it as a save
		// failure.
		if (bitmap == null)
			throw new IOException("not a picture");
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		try {
			// JPEG at quality 80, whatever the source format.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
		}
	}
}
