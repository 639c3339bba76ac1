/*
 * Background thread that fetches one URL with an HTTP GET, writes the body to a local file and
 * tells a Handler the outcome. The constructor first creates the five storage directories named in
 * InitPara. The Message carries the file path under FILE_NAME. Its what field is what on success
 * and -what for a non-200 reply or any exception, so with what 0 both outcomes arrive as 0.
 */
package com.bz.nightclub.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bz.nightclub.tools.InitPara;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoad extends Thread {

    private String file_url;
    private Handler mhandler;
    private int what;
    private String filename;

    /**
     * Runs on the calling thread before start(), so the directories are created even if the thread
     * is never started.
     */
    public DownLoad(String file_url, Handler mhandler, int what, String filename) {
        this.file_url = file_url;
        this.mhandler = mhandler;
        this.what = what;
        this.filename = filename;

        File user_img = new File(InitPara.USER_ICON);
        if (!user_img.exists()) {
            user_img.mkdirs();
        }
        File activity_file = new File(InitPara.ACTIVTY_IMG);
        if (!activity_file.exists()) {
            activity_file.mkdirs();
        }
        File chat_File = new File(InitPara.CHAT_FILE);
        if (!chat_File.exists()) {
            chat_File.mkdirs();
        }
        File qr_File = new File(InitPara.QR_IMG);
        if (!qr_File.exists()) {
            qr_File.mkdirs();
        }
        File bar_File = new File(InitPara.BAR_IMG);
        if (!bar_File.exists()) {
            bar_File.mkdirs();
        }
    }

    /**
     * start() runs the download on this new thread; calling download() directly would do the
     * network I/O on the caller's thread.
     */
    public void run() {
        super.run();
        download();
    }

    public void download() {
        // Built before the try so that both the success and the failure messages carry the file
        // path.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("FILE_NAME", filename);
        msg.setData(bundle);
        try {
            URL url = new URL(file_url);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30 * 1000);

            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inStream = conn.getInputStream();

                // filename is used as a full path. Its parent directory must exist, or
                // FileOutputStream throws and the catch reports -what.
                File myCaptureFile = new File(filename);
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(myCaptureFile));
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.flush();
                bos.close();
                inStream.close();
                // Sent only after the file has been flushed and closed, so the receiver finds it
                // complete.
                msg.what = what;
                mhandler.sendMessage(msg);
            } else {
                msg.what = -what;
                mhandler.sendMessage(msg);
            }
        }catch (Exception e) {
            msg.what = -what;
            if (mhandler != null) {
                mhandler.sendMessage(msg);
            }
        }
}}
