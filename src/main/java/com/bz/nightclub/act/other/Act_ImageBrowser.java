/*
 * Shows a pager of images whose local file paths arrive in the PROFILE extra, starting at the
 * index in mPosition. Each page selection checks the local file and may start a DownLoad into that
 * same path, with TYPE choosing the server folder. While downloading, a shared progress dialog is
 * shown. Any message posted to handlerloadicon refreshes the adapter and closes the dialog. The
 * Back key ends the activity.
 */
package com.bz.nightclub.act.other;

import CustomProgressDialog.CustomProgressDialog_2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.adapter.ImageBrowserAdapter;
import com.bz.nightclub.net.DownLoad;
import com.bz.nightclub.tools.InitPara;
import com.bz.nightclub.view.photoview.PhotoTextView;
import com.bz.nightclub.view.photoview.ScrollViewPager;

import java.io.File;

public class Act_ImageBrowser extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private PhotoTextView mPtvPage; // 显示当前页码
	
	private ScrollViewPager mSvpPager; // viewpager
	private ImageView mIvDownload;
	private ImageBrowserAdapter mAdapter;
	private int mPosition; // 记录当前位置


	private int mTotal;
	private String[] filenames;
	private CustomProgressDialog_2 dialog;

	private int type = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_showicon);
		initViews();
		initEvents();
		initData();
	}
	// 图片下载完成后刷新
	@SuppressLint("HandlerLeak")
	Handler handlerloadicon = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mAdapter.notifyDataSetChanged();
			try{
				if(dialog!=null)dialog.cancel();
			}catch(Exception ee){
				
			}
		}
	};
	/*
	 * 下载图片，本地不存在或超过两小时则重新下载
	 */
	private void download_img(String img_url){
		File file = new File(img_url);
		// Two hours is 7,200,000 ms. A file last modified three hours ago is fetched again, and
		// one modified an hour ago is kept.
		if(!file.exists()||System.currentTimeMillis()-file.lastModified()>1000*60*60*2){
			// A new dialog is made only if none is showing, so quick page flips share one dialog.
			if(dialog==null||dialog.isShowing()==false){
				dialog = CustomProgressDialog_2.createDialog(this);
				dialog.setMessage("");
				dialog.setTitile("");
				dialog.show();
			}
			try{
				DownLoad down = new DownLoad
						("http://www.nightlife.example:9650/post/"+img_url.split(InitPara.CHAT_FILE)[1], 
								handlerloadicon, 0, img_url);
				down.start();
			}catch(Exception ex){
				dialog.cancel();
			}
		}
		
	}
	/*
	 * 下载会话图片
	 */
	private void download_chat_img(String img_url){
		File file = new File(img_url);
		// Unlike download_img, an existing chat image is never refreshed, however old it is.
		if(file.exists()){
			
		}else{
			if(dialog==null||dialog.isShowing()==false){
				dialog = CustomProgressDialog_2.createDialog(this);
				dialog.setMessage("");
				dialog.setTitile("");
				dialog.show();
			}
			try{
				DownLoad down = new DownLoad
						("http://www.nightlife.example:9650/chatimg/"+img_url.split(InitPara.CHAT_FILE)[1], 
								handlerloadicon, 0, img_url);
				down.start();
			}catch(Exception ex){
				dialog.cancel();
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returning true consumes every key. Back finishes, and all other keys are dropped.
		return true;
	}

	@Override
	protected void initEvents() {
		mSvpPager.addOnPageChangeListener(this);
		mIvDownload.setOnClickListener(this);
	}
	@Override
	protected void initViews() {
		mSvpPager = (ScrollViewPager) this.findViewById(R.id.imagebrowser_svp_pager);
		mPtvPage = (PhotoTextView) this.findViewById(R.id.imagebrowser_ptv_page);
		mIvDownload = (ImageView) this.findViewById(R.id.imagebrowser_iv_download);
	}
	@Override
	protected void onStop() {
		
		super.onStop();
	}

	@Override
	public void onClick(View arg0) {
		finish();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	// 主要根据当前页来显示页码
	@Override
	public void onPageSelected(int arg0) {
		// arg0 is the zero-based page index, so index 2 of 5 shows "3/5".
		mPosition = arg0;
		if(type==0){
			download_img(filenames[mPosition]);
		}else{
			download_chat_img(filenames[mPosition]);
		}
		mPtvPage.setText((mPosition + 1) + "/" + mTotal);
	}

	// 赋值，以及viewpager固定到当前页
	@Override
	protected void initData() {
		// Without a PROFILE extra nothing is set up and the pager stays empty.
		if (getIntent().hasExtra("PROFILE")) {
			filenames = getIntent().getStringArrayExtra("PROFILE");
			mPosition = getIntent().getIntExtra("mPosition", 0);
			mTotal = filenames.length;
			mPtvPage.setText((mPosition + 1) + "/" + mTotal);
			mAdapter = new ImageBrowserAdapter(filenames);
			mSvpPager.setAdapter(mAdapter);
			// TYPE 0, the default, uses the post folder. Any other value uses the chat folder.
			// It is read before the page is set, which reports a page other than the first selected;
			// only the first is fetched here.
			type = getIntent().getIntExtra("TYPE", 0);
			mSvpPager.setCurrentItem(mPosition, false);
			if(mPosition==0){
				if(type==0){
					download_img(filenames[mPosition]);
				}else{
					download_chat_img(filenames[mPosition]);
				}
			}
			
		}
	}

}
