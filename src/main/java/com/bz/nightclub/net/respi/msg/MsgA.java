/*
 * Holds the shared state of one server request (its interface code, context, request and response
 * JSON, callback and popup) for concrete messages to fill in. Response bytes go through decode
 * into jsonresp, and the "RC" value lands in what, which checkshow then turns into a popup. encode
 * and decode only convert between strings and UTF-8 bytes and log them; no cipher is applied here.
 */
package com.bz.nightclub.net.respi.msg;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;
import com.bz.nightclub.tools.debug.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc  数据包接口
 */
public abstract class MsgA implements MsgI {
	// 数据包类型
	public static final int ANDROID_TYPE = 1;// android
	public static final int REG_TYPE = 1;
	public static final int UPDATE_TYPE = 2;
	
	public static final boolean ENCRYPTION = false;
	// -----------请求数据--------------
	// 编码
	public int url;
	public Context context;
	// 数据
	public JSONObject jsonreq;
	public JSONObject jsonresp;
	public RespI respi;
	/**
	 * Starts at -1 and keeps its value when bytetojson cannot decode, parse or read "RC", so -1 is
	 * what checkshow reports as a network error.
	 */
	public int what = -1;

	public ShowCenterPop pop;// 全局接口 ,用来判断返回的异常信息
	
	public MsgA(Context c, RespI respi, int url,ShowCenterPop pop) {
		this.context = c;
		this.url = url;
		this.respi = respi;
		this.pop = pop;
	}

	@Override
	public int getUrl() {
		return url;
	}

	/**
	 * Any failure while parsing is swallowed, and the finally block still runs checkshow, so the
	 * user always gets feedback. Example: {"RC":3,"RCM":"busy"} sets what to 3 and shows "busy".
	 */
	public void bytetojson(byte[] respbyte) {
		try {
			jsonresp = new JSONObject(decode(respbyte));
			what = jsonresp.getInt("RC");
		} catch (Exception e) {
		} finally {
			try {
				checkshow();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void checkshow() throws JSONException {
		if(pop != null){ //如果全局接口不为空
			// A positive code shows the server's "RCM" text if it is present; a code of 0 shows
			// nothing.
			if(what > 0){
				if(jsonresp.has("RCM")){
					pop.showmessage(jsonresp.getString("RCM"));
				}
			}else if(what == -1){
				pop.showmessage("网络异常，请检查网络");
			}
		}
	}

	@SuppressLint("TrulyRandom")
	public byte[] encode(String value) throws InvalidKeyException, UnsupportedEncodingException,
			NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException {
		LogUtils.v("服务器传递参数", "接口:"+url+" 发送参数"+value);
		
		return value.getBytes("UTF-8");
	}

	public String decode(byte[] value) throws InvalidKeyException, UnsupportedEncodingException,
			NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException {
		 // The bytes are decoded twice, once for the log line and once for the returned string.
		 LogUtils.v("服务器返回--->", "接口:"+url+"  返回值:"+new String(value, "UTF-8"));
		return new String(value, "UTF-8");
	}
}
