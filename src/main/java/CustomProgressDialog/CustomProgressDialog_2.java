/*
 * A loading dialog that shows a spinning image and an optional message line. createDialog builds
 * it with its style and layout and centres it on screen. The spin starts in onWindowFocusChanged
 * and setMessage fills or hides the text, so the content view must be set first, because both look
 * up their views in that layout.
 */
package CustomProgressDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bz.nightclub.R;

/**
 * 自定义进度提示框
 * 
 */
public class CustomProgressDialog_2 extends Dialog {


	public CustomProgressDialog_2(Context context) {
		super(context);
	}

	public CustomProgressDialog_2(Context context, int theme) {
		super(context, theme);
	}
	/**
	 * Builds the dialog with the CustomProgressDialog style; each dialog animates and labels its
	 * own views.
	 */
	public static CustomProgressDialog_2 createDialog(Context context){
		CustomProgressDialog_2 customProgressDialog = new CustomProgressDialog_2(context,R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.customprogressdialog);
		// Gravity goes into the window's layout attributes after the content view is set, so the
		// dialog sits in the middle of the screen.
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		
		return customProgressDialog;
	}
 
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		// This runs on every focus change, whether focus is gained or lost, and ignores hasFocus,
		// so each call starts the rotation again on the same image.
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		// 加载旋转动画
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.drawcircle);
		// 使用ImageView显示动画
		LinearInterpolator lir = new LinearInterpolator();   
		// A linear interpolator replaces any easing from the animation resource, so the circle
		// turns at a constant speed through each loop.
		anim.setInterpolator(lir);
		imageView.startAnimation(anim);
		
	}
 
	public CustomProgressDialog_2 setTitile(String strTitle){
		return this;
	}
	
	public CustomProgressDialog_2 setMessage(String strMessage){
		TextView tvMsg = (TextView)findViewById(R.id.id_tv_loadingmsg);
		// An empty string hides the message line with GONE, which frees its space, and any other
		// text shows it; the method returns this so calls can chain after createDialog.
		if ("".equals(strMessage)) {
			tvMsg.setVisibility(View.GONE);
		} else {
			tvMsg.setVisibility(View.VISIBLE);
			if (tvMsg != null){
				tvMsg.setText(strMessage);
			}
		}
		return this;
	}
}
