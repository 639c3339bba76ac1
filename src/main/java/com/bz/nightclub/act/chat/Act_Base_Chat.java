/*
 * Shared chat screen that wires the input box, the send, picture, face-panel, voice-toggle and
 * back buttons, and a pull-to-refresh message list to this activity as their listener. Text,
 * pictures and voice notes all end in the abstract send(type, text), with type 1 for text, 2 for a
 * picture path and 3 for a voice file path; subclasses store and transmit the message and create
 * mAdapter. Press-and-hold on the speak button drives startRecording, stopRecording and speakover,
 * while a background thread posts loudness levels to voicehandler until the shared flag is
 * cleared. download fetches missing picture thumbnails and voice files, and mhandler redraws the
 * list as each finishes.
 */
package com.bz.nightclub.act.chat;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.chat.adapter.ChatMsgAdapter;
import com.bz.nightclub.act.chat.util.FaceConversionUtil;
import com.bz.nightclub.act.chat.voiceutil.SpeakDialog;
import com.bz.nightclub.act.picture.Act_SelectPicture;
import com.bz.nightclub.db.CacheChat;
import com.bz.nightclub.entity.ChatMsgEntity;
import com.bz.nightclub.net.DownLoad;
import com.bz.nightclub.tools.BitmapTools;
import com.bz.nightclub.tools.InitPara;
import com.bz.nightclub.view.xlistview.XListViewHead;

import java.io.File;
import java.io.IOException;
import java.util.List;

@SuppressLint({ "ClickableViewAccessibility", "SimpleDateFormat",
		"HandlerLeak" })
public abstract class Act_Base_Chat extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener, XListViewHead.IXListViewListener, View.OnFocusChangeListener {

	EditText mEditTextContent;
	XListViewHead mListView;
	// 录音部分
	private MediaRecorder mRecorder = null;
	private SpeakDialog speakdialog = null;
	// Read by the level-polling thread without a lock, hence volatile; stopRecording, speakover(0)
	// and onDestroy clear it to end that thread's loop.
	private volatile boolean flag = true;// 用来标志录音状态
	// Presses of 500 ms or less are dropped with the too-short toast; the comparison in
	// stopRecording is strict, so exactly 500 ms also counts as too short.
	static final int SHORTEST_TIME = 500;
	// Set when recording starts; it both times the press and names the output file,
	// InitPara.CHAT_FILE plus these milliseconds, which speakover(0) passes to send.
	private long starttime;

	CacheChat chat;
	ChatMsgAdapter mAdapter;
	TextView tv_title;
	private ImageButton btn_back;
	private Button btn_send;
	private Button btn_speak;
	private GridView faces;

	// 拍照部分存放位置
	static final String IMAGE_FILE_NAME = Environment
			.getExternalStorageDirectory() + "/xmf_tmp.jpg";

	// Holds the last picture prepared by getImageToView; replaced on each picture sent.
	Bitmap bitmap = null;
	// 控制加载
	int lastnum = 10;

	// 判断是否取消上滑
	float starty = 0;
	// Set by an upward drag of more than 200 pixels or by ACTION_CANCEL, so stopRecording discards
	// the take instead of sending it; each startRecording clears it.
	boolean cancel_send = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById reads from it.
		setContentView(R.layout.act_chat);
		// 默认隐藏软键盘
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 初始化界面
		initViews();
		// 事件设置
		initEvents();
	}

	@Override
	protected void initViews() {

		btn_send = (Button) findViewById(R.id.btn_send);
		btn_speak = (Button) findViewById(R.id.btn_speak);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		mListView = (XListViewHead) findViewById(R.id.listview);
		tv_title = (TextView) findViewById(R.id.tv_chat_name);
		btn_back = (ImageButton) findViewById(R.id.btn_back_chat);
		faces = (GridView) findViewById(R.id.vp_contains);
	}

	@Override
	protected void initEvents() {

		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);

		btn_send.setOnClickListener(this);
		btn_speak.setOnTouchListener(this);
		mEditTextContent.setOnFocusChangeListener(this);
		mEditTextContent.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		findViewById(R.id.btn_send_img).setOnClickListener(this);
		findViewById(R.id.btn_chat_face).setOnClickListener(this);
		findViewById(R.id.btn_change).setOnClickListener(this);
		FaceConversionUtil.getInstance().showFaces(faces, mEditTextContent);

	}

	// This class's onCreate never calls initData; subclasses call it themselves once their views
	// exist.
	@Override
	protected void initData() {
		chat = new CacheChat();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The microphone is let go with the screen.
		flag = false;
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Act_Chat_Person sets INCHAT back to true in refreshchat on resume.
		InitPara.INCHAT = false;
		InitPara.INROOM = false;
	}

	// 删除消息提示
	protected void deleteNotification(int id) {
		// Act_Chat_Person passes the partner's FID here, so notifications are expected to use that
		// id.
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.cancel(id);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The picture read from InitPara.CHAT_FILE + "tmp" is turned upright, rescaled and saved,
		// and the saved path goes to send as type 2.
		if (intent.hasExtra("OK")) {
			try {
				String img = getImageToView(InitPara.CHAT_FILE + "tmp");
				send(2, img);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			// The text is passed as typed; Act_Chat_Person ignores an empty string.
			String contString = mEditTextContent.getText().toString();
			send(1, contString);
			break;
		case R.id.et_sendmessage:
			// mAdapter is set by the subclass's initData and must exist before the input box is
			// clicked.
			mListView.setSelection(mAdapter.getCount());// 滚动到最底部
			break;
		case R.id.btn_send_img:// 发图片：选中的图片以 "OK" 回到 onNewIntent
			Intent intent = new Intent(this, Act_SelectPicture.class);
			intent.putExtra("OP", Act_SelectPicture.CHAT);
			startActivity(intent);
			break;
		case R.id.btn_chat_face:// 表情面板
			faces.setVisibility(faces.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.btn_change:// 文字和语音切换
			// voice is true when the speak button was hidden, so each tap swaps which of the speak
			// button and the input box is shown.
			boolean voice = btn_speak.getVisibility() != View.VISIBLE;
			btn_speak.setVisibility(voice ? View.VISIBLE : View.GONE);
			mEditTextContent.setVisibility(voice ? View.GONE : View.VISIBLE);
			break;
		default:
			break;
		}
	}

	// Reads the EXIF rotation first, scales the picture through BitmapTools, and turns it upright
	// when the tag says 90, 180 or 270; e.g. a photo tagged ORIENTATION_ROTATE_90 is scaled, then
	// rotated 90 degrees. A small and a full copy are saved and the full copy's path is returned.
	private String getImageToView(String data) throws IOException {

		int i = getBitmapDegree(data);
		if (i > 0) {
			bitmap = BitmapTools.scale_big_Picture(this, data);
			bitmap = rotateBitmapByDegree(bitmap, i);
		} else {
			bitmap = BitmapTools.scale_big_Picture(this, data);
		}
		// One timestamp is passed to both saves so the small and full copies are keyed alike.
		long time = System.currentTimeMillis();
		BitmapTools.save_chat_Bitmap_small(time, bitmap);
		return BitmapTools.save_chat_Bitmap(time, bitmap);
	}

	// Returns a rotated copy and recycles the input; if createBitmap runs out of memory the
	// original comes back unrotated and unrecycled, so callers must only keep the returned bitmap.
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (returnBm == null) {
			returnBm = bm;
		}
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}

	// Maps the EXIF orientation tag to degrees; any other tag value, a missing tag or an
	// unreadable file gives 0, which getImageToView treats as no rotation.
	private int getBitmapDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 结束录音
	 */
	private void stopRecording() {
		// Cleared first so the polling thread stops posting levels while the recorder is being
		// stopped.
		flag = false;
		try {
			speakdialog.cancel();
			if (cancel_send) {
				speakover(2);
			} else if (System.currentTimeMillis() - starttime > SHORTEST_TIME) {
				speakover(0);
			} else {
				speakover(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			speakover(-1);
		}
	}

	/**
	 * 开始录音
	 */
	@SuppressLint("InlinedApi")
	private void startRecording() {
		try {
			flag = true;
			// Cleared so a cancel from the previous press does not carry over.
			cancel_send = false;
			if (speakdialog == null) {
				speakdialog = new SpeakDialog(this);
			}
			speakdialog.show();
			// Taken before setOutputFile so the file name and the press timing share the same
			// value.
			starttime = System.currentTimeMillis();
			if (mRecorder == null)
				mRecorder = new MediaRecorder();
			else {
				mRecorder.reset();
			}
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(InitPara.CHAT_FILE + starttime);
			mRecorder.prepare();
			mRecorder.start();
			// Levels are posted to voicehandler because the dialog can only be changed on the main
			// thread. The thread keeps this recorder, and ends once it is stopped or reset.
			final MediaRecorder recorder = mRecorder;
			new Thread() {
				@Override
				public void run() {
					super.run();
					while (flag) {
						// 根据音量大小切换提示图
						int vlf;
						try {
							vlf = recorder.getMaxAmplitude();
						} catch (IllegalStateException e) {
							break;
						}
						// A zero amplitude is skipped, which also keeps Math.log away from 0.
						if (vlf != 0) {
							// Converts the amplitude to 10·log10(amplitude) and picks one of six
							// levels in bands of 5; e.g. amplitude 2000 gives about 33.0, level 3.
							// A value exactly on 25, 30, 35, 40 or 45 matches no band and falls to
							// level 6.
							double v = 10.0 * Math.log(vlf)
									/ Math.log(10.0);
							if (v < 25) {
								Message msg = new Message();
								msg.what = 1;
								voicehandler.sendMessage(msg);
							} else if (v > 25 && v < 30) {
								Message msg = new Message();
								msg.what = 2;
								voicehandler.sendMessage(msg);
							} else if (v > 30 && v < 35) {
								Message msg = new Message();
								msg.what = 3;
								voicehandler.sendMessage(msg);
							} else if (v > 35 && v < 40) {
								Message msg = new Message();
								msg.what = 4;
								voicehandler.sendMessage(msg);
							} else if (v > 40 && v < 45) {
								Message msg = new Message();
								msg.what = 5;
								voicehandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 6;
								voicehandler.sendMessage(msg);
							}
						}
					}
				}
			}.start();
		} catch (Exception e) {
			// Any setup failure, including prepare or start throwing, reports through
			// speakover(-1).
			e.printStackTrace();
			speakover(-1);
		}
	}

	/**
	 * 结束录音
	 */
	public void speakover(int what) {
		if (speakdialog != null) {
			speakdialog.cancel();
		}
		switch (what) {
		case -1:
			showCustomToast("语音设备有问题");
			try {
				mRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mRecorder.reset();
				mRecorder.release();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Nulled even when reset or release throws.
				mRecorder = null;
			}
			break;
		case 0:
			flag = false;
			mRecorder.stop();
			mRecorder.reset();
			send(3, InitPara.CHAT_FILE + starttime);
			break;
		case 1:
			showCustomToast("说话时间太短");
			mRecorder.stop();
			mRecorder.reset();
			break;
		case 2:
			showCustomToast("取消发送");
			mRecorder.stop();
			mRecorder.reset();
			break;
		default:
			break;
		}

	}

	/**
	 * 启动声音变化的提示
	 */
	@SuppressLint("HandlerLeak")
	private Handler voicehandler = new Handler() {
		// Runs on the main thread and maps levels 1 to 6 from the polling thread to the speaker_0
		// to speaker_5 images; other codes are ignored.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				speakdialog.setspeak(R.drawable.speaker_0);
				break;
			case 2:
				speakdialog.setspeak(R.drawable.speaker_1);
				break;
			case 3:
				speakdialog.setspeak(R.drawable.speaker_2);
				break;
			case 4:
				speakdialog.setspeak(R.drawable.speaker_3);
				break;
			case 5:
				speakdialog.setspeak(R.drawable.speaker_4);
				break;
			case 6:
				speakdialog.setspeak(R.drawable.speaker_5);
				break;
			default:
				break;
			}
		}
	};

	// Returns false so the button still handles each event itself. DOWN starts recording and
	// remembers the raw y; MOVE far enough up marks the take cancelled; UP ends it.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 结束录音
			stopRecording();
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			// The system took the touch away: the recording is cancelled.
			cancel_send = true;
			stopRecording();
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 开始录音
			startRecording();
			starty = event.getRawY();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Negative when the finger moved up; e.g. down at y 900 and now at 650 gives -250,
			// past -200, so the take is cancelled. Moving back down does not clear the mark.
			int previousdistance = (int) (event.getRawY() - starty);
			if (previousdistance < -200) {
				cancel_send = true;
			}
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean ischange) {
		switch (v.getId()) {
		case R.id.et_sendmessage:
			// 当键盘监听到是弹出的时候
			if (ischange) {
				// Scrolls to the newest message when the input box gains focus.
				mListView.setSelection(mAdapter.getCount());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	// Called from the send button, from the picture return in onNewIntent and from speakover(0)
	// with the voice file path.
	abstract void send(int type, String s);

	// 判断是否需要下载图片或音频
	synchronized void download(List<ChatMsgEntity> list) {
		// For a type 2 entry the thumbnail, its path plus "t", is checked; for type 3 the voice
		// file itself; other types are skipped. Only the last path segment is put in the request,
		// the result is written back to the same local path, and each download is handed mhandler.
		for (int i = 0; i < list.size(); i++) {
			ChatMsgEntity entity = list.get(i);
			// 判断图片是否存在
			if (entity.getType() == 2) {
				File file = new File(entity.getText() + "t");
				if (!file.exists()) {
					// 下载图片
					DownLoad down = new DownLoad(
							"http://chat.server.example:9650/chatimg/"
									+ getfilename(entity.getText()) + "t",
							mhandler, 0, entity.getText() + "t");
					down.start();
				}
			} else if (entity.getType() == 3) {
				File file = new File(entity.getText());
				if (!file.exists()) {
					// 下载音频
					DownLoad down = new DownLoad(
							"http://chat.server.example:9650/chatvoice/"
									+ getfilename(entity.getText()), mhandler,
							0, entity.getText());
					down.start();
				}
			}
		}
	}

	// Text after the last '/', or the whole path when it has none; e.g. /sdcard/chat/123 gives
	// 123.
	private String getfilename(String filepath) {
		String[] s1 = filepath.split("/");
		return s1[s1.length - 1];
	}

	// Every message, whatever it holds, only redraws the list so finished downloads appear.
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mAdapter.notifyDataSetChanged();
		}
	};
}
