/*
 * Runs the startup version check and decides when to leave the splash. marshal sends device and
 * version data; unmarshal saves CP, may start a city sync through Msg300, and reads MU to show an
 * update prompt or call goon, which starts auto-login through Msg203 when setUser supplied a user.
 * Msg100 is passed as the callback for both side requests. Navigation waits until checked is true
 * and neither synching nor logining is set, so the last of goon, i300resp and i203resp to run
 * leads to the main or sliding screen.
 */
package com.bz.nightclub.net.respi.msg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bz.nightclub.entity.User;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp100I;
import com.bz.nightclub.net.respi.Resp203I;
import com.bz.nightclub.net.respi.Resp300I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;
import com.bz.nightclub.version.SetVersion;
import com.bz.nightclub.version.Version;

import org.json.JSONException;
import org.json.JSONObject;

public class Msg100 extends MsgA implements Resp300I,Resp203I{

	/**
	 * These are the values of MU in the reply, matched in checkupdate; any other value is treated
	 * as a forced update.
	 */
	public static final int MUSTUPDATE=0;
	public static final int UPDATE=1;
	public static final int NEWEST=2;
	private Activity mActivity;
	

	/**
	 * Each busy flag is cleared by its callback whatever the result, so a failed sync or login
	 * never blocks the start.
	 */
	public boolean synching=false;
	
	public boolean logining=false;

	// no navigation until the version check lets the start go on
	private boolean checked=false;
	
	private User user=null;
	
	@SuppressLint("HandlerLeak")
	Handler mhandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			gotowhere();
		}
	};

	private long starttimes=System.currentTimeMillis();

	public Msg100(Activity context, RespI respi,ShowCenterPop pop) {
		super(context, respi, 100,pop);
		mActivity=context;
		SetVersion.start_time(mActivity);
	}
	
	public void setUser(User mUser)
	{
		user=mUser;
	}

	@Override
	public void unmarshal(byte[] resp) {
		super.bytetojson(resp);
		if(what==0){
			try {
				// synchcity runs before checkupdate so that synching is already true when goon
				// calls waitgo; otherwise navigation could happen before the city list arrives.
				synchcp(jsonresp);
				synchcity(jsonresp);
				if(checkupdate(jsonresp))
				{
					goon();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				((Resp100I)respi).mustupdate("您的版本数据不匹配，必须更新才能使用。");
				
			}
		}else if(what==-1)
		{
			mActivity.finish();
		}
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq=new JSONObject();
    	jsonreq.put("IMEI", Version.IMEI(context));
    	jsonreq.put("MTP", 1);
    	jsonreq.put("VC", Version.getVerCode(context));
    	jsonreq.put("QD", "syyb");
		return super.encode(jsonreq.toString());
	}
	
	// The start goes on: no update, or an optional one put off ("以后再说")
	public void goon()
	{
		checked=true;
		autologin();
		waitgo();
	}

	private void synchcp(JSONObject json) throws JSONException
	{
		SetVersion.setCp(mActivity, json.getInt("CP"));
	}
	
	private void autologin()
	{
		if(user!=null)
		{
			Msg203 msg=new Msg203(mActivity, this,pop);
			msg.setMob(user.getUser_phonenumber());
			msg.setPwd(user.getUser_pwd());
			// If the stored phone or password fails check, logining stays false and waitgo does
			// not wait for a login.
			if(msg.check())
			{
				logining=true;
				OpControl control=new OpControl(msg);
				control.start();
			}
		}
	}
	

	private void synchcity(JSONObject json) throws JSONException{
		// A sync starts only when the server's CBB is newer: a local 3 against CBB 5 starts
		// Msg300, while a local 5 against 5 does not.
		if(Version.city_ver(mActivity)<json.getInt("CBB"))
		{
			synching=true;
			OpControl c=new OpControl(new Msg300(mActivity, this,pop));
			c.start();
		}
	}

	private boolean checkupdate(JSONObject json) throws JSONException{
		// Only NEWEST returns true; after UPDATE the start stays paused until goon is called from
		// outside.
		boolean go=false;
		switch(json.getInt("MU"))
		{
		case MUSTUPDATE:
			((Resp100I)respi).mustupdate(json.getString("MSG"));
			break;
		case UPDATE:
			((Resp100I)respi).showupdate(json.getString("MSG"));
			break;
		case NEWEST:
			go=true;
			break;
		default:
			((Resp100I)respi).mustupdate("版本过旧，必须更新才能使用。");
			break;
		}
		return go;
	}

	// Navigates once syncing and login are done, keeping the splash for at least 3 seconds
	private void waitgo() {
		if(checked&&synching!=true&&logining!=true)
		{
			
			// Example: if the last step finishes 1200 ms after construction, the thread sleeps
			// 1800 ms; at 3000 ms or more it navigates at once.
			final long usertime=System.currentTimeMillis()-starttimes;
			
			if(usertime>3000)
			{
				gotowhere();
			}else
			{
				new Thread()
				{
					@Override
					public void run() {
						super.run();
						try {
							Thread.sleep(3000-usertime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mhandler.sendMessage(new Message());
					}
				}.start();
			}
		}
		
	}

	private void gotowhere() {
		if(Version.start_time(mActivity)>1)
		{
			((Resp100I)respi).gomain();
		}else
		{
			((Resp100I)respi).gosliding();
		}
	}

	@Override
	public void i300resp(int what,JSONObject json) {
		if(what==0)
		{
			try {
				((Resp100I)respi).save_citylist(json.getJSONArray("DATA"));
				// The new CBB is saved only after save_citylist succeeds, so after a failed sync
				// the local version stays lower and the next start syncs again.
				SetVersion.city_ver(mActivity, json.getInt("CBB"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		synching=false;
		waitgo();
	}

	@Override
	public void i203resp(int what,JSONObject json) {
		if(what==0)
		{
			((Resp100I)respi).login_success();
		}
		logining=false;
		waitgo();
	}
	
	

}
