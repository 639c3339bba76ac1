/*
 * Sends one chat message over the shared websocket connection as a JSON string on its own thread.
 * setMLZ and setEntity must be called before start(), because run() reads both fields to build the
 * payload. The payload has the keys MLZ, FID, TAG, TYPE, NR and MSC. Any failure, such as an
 * unreadable file, is printed, and nothing is sent.
 */
package com.bz.nightclub.serivce;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import com.bz.nightclub.entity.ChatMsgEntity;
import com.bz.nightclub.tools.debug.LogUtils;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

/**
 * 通过websocket发送聊天信息
 * 
 *
 */
public class WebSocketSendMessage extends Thread {

	private String TAG = "WebSocketThread";
	private OpenWebSocket openSocket = null;
	
	private int MLZ;
	private ChatMsgEntity entity;

	public WebSocketSendMessage(Context mcontext) {
		openSocket = OpenWebSocket.getSocketThread(mcontext);
	}

	@Override
	public void run() {
		super.run();
		try {
			sendMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 发送信息
	 */
	private void sendMessage() throws Exception{
		
		JSONObject json = new JSONObject();
		json.put("MLZ", MLZ);
		json.put("FID", entity.getFid());
		json.put("TAG", entity.getTag());
		json.put("TYPE", entity.getType());
		// For TYPE 2 and 3 the entity text holds a file path, and NR carries that file's bytes
		// rather than the path. Voice (3) also sends its length as LN.
		if (entity.getType() == 2) { // 图片转码
			json.put("NR", encodeBase64File(entity.getText()));
		}else if(entity.getType() == 3){
			json.put("LN", entity.getVoicelenth());
			 json.put("NR", encodeBase64File(entity.getText()));
		} else {
			json.put("NR", entity.getText());
		}
		json.put("MSC", entity.getServer_id());
		openSocket.sendMessage(json.toString());
		LogUtils.v(TAG, "发送聊天信息---->" + json);
	}

	/**
	 * 文件的base64编码
	 */
	@SuppressLint("NewApi")
	private String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		FileInputStream inputFile = new FileInputStream(file);
		// The buffer is sized from file.length(), so the whole file sits in memory before
		// encoding. Base64.DEFAULT wraps the output into lines.
		byte[] buffer = new byte[(int) file.length()];
		inputFile.read(buffer);
		inputFile.close();
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}

	/**
	 * @param mLZ
	 *            the mLZ to set
	 */
	public void setMLZ(int mLZ) {
		MLZ = mLZ;
	}

	/**
	 * @param entity
	 *            the entity to set
	 */
	public void setEntity(ChatMsgEntity entity) {
		this.entity = entity;
	}
}
