/*
 * Static image helpers for chat pictures, avatars and bar and party images. Remote pictures follow
 * one pattern: build the server URL and a local cache path, check the path with localPath, then
 * let show_pic decode the cached file. If no cached file exists, show_pic returns the default head
 * drawable and starts a DownLoad into that path. Chat images are saved as a full JPEG named s and
 * a thumbnail named s+"t". GetRoundedCornerBitmap and GetCornerBitmap crop through an SRC_IN mask.
 */
package com.bz.nightclub.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bz.nightclub.R;
import com.bz.nightclub.net.DownLoad;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapTools {
static StringBuffer sb;



	/**
	 * 调用本地图片
	 * @param url
	 * @return
	 */
	public static Drawable getLocalBitmap(Context mcontext,final String url) {  
		// A missing file is swallowed and gives null.
		Drawable image=null;
	    try {  
	        FileInputStream fis = new FileInputStream(url);  
	        image = new BitmapDrawable(mcontext.getResources(),  
	                BitmapFactory.decodeStream(fis));  
	    } catch (FileNotFoundException e) {   
	    }  
	    return image;
	}  
	/**
	 * 保存聊天图片
	 * @param s
	 * @param bm
	 */
	public static String save_chat_Bitmap(long s,Bitmap bm){
		// An older file with the same number s is deleted first, so the new JPEG replaces it. The
		// path is returned even if opening the stream failed.
		File f = new File(InitPara.CHAT_FILE, ""+s);
		if (f.exists()) {
		f.delete();
		}
		FileOutputStream out = null;
		try {
		out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 80, out);		
		} catch (FileNotFoundException e) {
		e.printStackTrace();
		} finally {
		if (out != null) {
		try {
		out.flush();
		out.close();
		} catch (IOException e) {
		e.printStackTrace();
		}
		}
		}
		return f.getAbsolutePath();
	}
	/**
	 * 保存聊天图片---缩略图
	 * @param s
	 * @param bm
	 */
	public static String save_chat_Bitmap_small(long s,Bitmap bm){
		// Works like save_chat_Bitmap but at quality 50 with a "t" suffix, so the thumbnail sits
		// next to the full image.
		File f = new File(InitPara.CHAT_FILE, ""+(s)+"t");
		if (f.exists()) {
		f.delete();
		}
		FileOutputStream out = null;
		try {
		out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 50, out);	
		} catch (FileNotFoundException e) {
		e.printStackTrace();
		} finally {
		if (out != null) {
		try {
		out.flush();
		out.close();
		} catch (IOException e) {
		e.printStackTrace();
		}
		}
		}
		return f.getAbsolutePath();
	}
	
	
	
	
	/**
	 * 图片缩放比例
	 * @param context
	 * @param local
	 * @return
	 */
	public static Bitmap scalePicture(Context context ,String local) {
		File f=new File(local) ;
		Bitmap p=null;
		boolean exists=f.exists();
		try {
		if (exists) {
        Bitmap bitmap=BitmapFactory.decodeFile(local);  
        Matrix mBaseMatrix = new Matrix();
		// The longer side is scaled to 140dp in pixels, and the other side keeps the ratio. For
		// example, where 140dp is 420px, a 2000x1000 image gets scale 0.21 and becomes 420x210.
		// Smaller images are enlarged the same way.
		int width=(int) DensityUtil.dip2px_float(context, 140.0F);
        float scale;  
        if(bitmap.getWidth()>bitmap.getHeight()){  
            scale =(float)width / bitmap.getWidth();  
        }else{  
            scale=(float)width / bitmap.getHeight();  
        }  
        mBaseMatrix.postScale(scale,scale);//长和宽进行同等scale的缩小或放大  
        p=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),  mBaseMatrix, true); 
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
       return p;  
	}
	
	/**
	 * 图片质量调整
	 * @param context
	 * @param local
	 * @return
	 * @throws IOException
	 */
	public static Bitmap scale_big_Picture(Context context ,String local) throws IOException {

		File f=new File(local) ;
		Bitmap p=null;
		boolean exists=f.exists();
		try {
		if (exists) {
			BitmapFactory.Options opts = new BitmapFactory.Options();  
			//只读取图片尺寸
			opts.inJustDecodeBounds = true;  
			// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
			// are allocated, so the size is read before the real decode.
			BitmapFactory.decodeFile(local,opts);
			int w = opts.outWidth;  
			int h = opts.outHeight;  
			double be;
			int width,height;
			if (w > h) {//宽图按宽度480缩放
				// These divisions are integer, so be is a whole number. A 1000x600 image gives be
				// 2.0, height 300 and then inSampleSize 3.
				be = w / 480;  
				width = 480;
				height = (int) (h / be);
			} else {//高图按高度800缩放
				be = h / 800;  
				height = 800;
				width = (int) (w / be);
			}
			BitmapFactory.Options newOpts = new BitmapFactory.Options();  
			newOpts.inSampleSize = (int) be + 1;//设置缩放比例  
			newOpts.inJustDecodeBounds = false;  
			newOpts.outWidth=width;
			newOpts.outHeight=height;
			p= BitmapFactory.decodeFile(local,newOpts);  
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p;  
	}
	
	/**
	 * 显示图片
	 * @param local
	 * @return
	 * @throws IOException
	 */
	
	public static Bitmap getIcon(String local) throws IOException {
		Bitmap bm = null;
		File file = new File(local);
		// Unlike getBitmap, I/O errors propagate to the caller. A missing file gives null.
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(fis);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
		}
		return bm;
	}
	/**
	 * 读取本地图片
	 */
	public static Bitmap getBitmap(String url){

		// Any exception or OutOfMemoryError leaves bm null, so callers get null instead of a
		// throw.
		Bitmap bm=null;
		try{
			File file = new File(url);
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				BufferedInputStream bis = new BufferedInputStream(fis);
				bm = BitmapFactory.decodeStream(bis);
				bis.close();
			}
		}catch(Exception e){

		}catch(OutOfMemoryError e){
			System.gc();
			e.printStackTrace();
		}

		return bm; 

	}

	/**
	 * 显示图片，本地不存在时显示默认图片并下载
	 * @param localtion
	 * @return
	 * @throws IOException
	 */
	private static Bitmap show_pic(Context mcontext,String pic_url,String localtion,Handler thandler,int id) throws IOException {
		Bitmap bm = null;
		File file = new File(localtion);
		// A cached file is decoded and returned. Otherwise the resource id is decoded as a
		// placeholder, and a DownLoad of pic_url into localtion is started with thandler, so a
		// later call checks the file again.
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(fis);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
		}else{	
			bm=BitmapFactory.decodeResource(mcontext.getResources(), id);
			DownLoad down=new DownLoad(pic_url, thandler, 0,localtion);
			down.start();
		}
		return bm;
	}

	/**
	 * 拼接本地保存路径，文件必须位于目录 base 之内
	 * @param base
	 * @param name
	 * @return
	 * @throws IOException
	 */
	private static String localPath(String base, String name) throws IOException {
		// The returned path is base+name unchanged; the canonical forms are used only for the
		// check. A name that resolves outside the directory throws IOException. With base
		// "/sdcard/app/icon/", the name "12t" passes, while "../x" resolves to "/sdcard/app/x" and
		// is rejected.
		String path = base + name;
		File dir = new File(base.length() == 0 ? "." : base).getCanonicalFile();
		// A base without a trailing separator is a file-name prefix, so the containing directory
		// is its parent. For example, base "/data/icon_" is checked against "/data/".
		if (base.length() > 0 && !base.endsWith("/") && !base.endsWith(File.separator)
				&& dir.getParentFile() != null) {
			dir = dir.getParentFile();
		}
		String prefix = dir.getPath();
		// The trailing separator stops a sibling such as "/data/iconX" from matching a prefix
		// meant for "/data/icon".
		if (!prefix.endsWith(File.separator)) {
			prefix += File.separator;
		}
		String target = new File(path.length() == 0 ? "." : path).getCanonicalPath();
		if (!target.startsWith(prefix)) {
			throw new IOException("invalid file name: " + name);
		}
		return path;
	}

	public static void down_pic(String pic_url,String localtion,Handler thandler,int i,int id) {

	
	}
	
	
	public static Bitmap find_head_t(Context mcontext,String head_pic,Handler thandler) throws IOException{
		// The "t" suffix names the thumbnail both in the server path and in the cache file under
		// USER_ICON.
		String pic_url="http://www.clubapp.example:9650/icon/"+head_pic+"t";
		String localtion=localPath(InitPara.USER_ICON, head_pic+"t");
		return show_pic(mcontext, pic_url, localtion, thandler, R.drawable.icon_head_defult);
	}
	
	public static Bitmap update_head_t(Context mcontext,String head_pic,Handler thandler) throws IOException {
		String pic_url="http://www.clubapp.example:9650/icon/"+head_pic+"t";
		String localtion=localPath(InitPara.USER_ICON, head_pic+"t");
		// A download starts even when a cached copy exists, and that copy is still returned now.
		// When no copy exists, show_pic starts a second DownLoad for the same file.
		DownLoad down=new DownLoad(pic_url, thandler, 0,localtion);
		down.start();
		return show_pic(mcontext, pic_url, localtion, thandler, R.drawable.icon_head_defult);
	}
	public static Bitmap find_head(Context mcontext,String head_pic,Handler thandler) throws IOException{
		String pic_url="http://www.clubapp.example:9650/icon/"+head_pic;
		String localtion=localPath(InitPara.USER_ICON, head_pic);
		return show_pic(mcontext, pic_url, localtion, thandler, R.drawable.icon_head_defult);
	}
	
	public static Drawable get_party_pic(Context mcontext,String head_pic,Handler thandler) throws IOException{
		String pic_url="http://www.clubapp.example:9650/activities/img/"+head_pic;
		String localtion=localPath(InitPara.ACTIVTY_IMG, head_pic);
		return new BitmapDrawable(mcontext.getResources(),show_pic(mcontext, pic_url, localtion, thandler, R.drawable.icon_head_defult));
	}
	
	
	public static Drawable get_bar_pic(Context mcontext,String head_pic,Handler thandler) throws IOException{
		String pic_url="http://www.clubapp.example:9650/bar/img/"+head_pic;
		String localtion=localPath(InitPara.BAR_IMG, head_pic);
		return new BitmapDrawable(mcontext.getResources(),show_pic(mcontext, pic_url, localtion, thandler, R.drawable.icon_head_defult));
	}
	
	public static Drawable get_bar_logo(Context mcontext,String head_pic,Handler thandler) throws IOException{
		String pic_url="http://www.clubapp.example:9650/bar/img/"+head_pic;
		String localtion=localPath(InitPara.BAR_IMG, head_pic);
		// The logo is also cropped by GetRoundedCornerBitmap, which returns its input if cropping
		// throws.
		return new BitmapDrawable(mcontext.getResources(),GetRoundedCornerBitmap( show_pic(mcontext, pic_url, localtion, thandler, R.drawable.icon_head_defult)));
	}
	
		
	public static Bitmap get_message_pic(Context mcontext,String url,Handler thandler) throws IOException {
		String pic_url="http://www.clubapp.example:9650/post/"+url;
		// Chat pictures are cached in CHAT_FILE, the folder save_chat_Bitmap writes to.
		String localtion=localPath(InitPara.CHAT_FILE, url);
		return show_pic(mcontext, pic_url, localtion, thandler, R.drawable.icon_head_defult);
		
	}
	public static Bitmap get_activty_logo(Context mcontext,String url,Handler thandler) throws IOException {
		String pic_url="http://www.clubapp.example:9650/activities/img/"+url;
		String localtion=localPath(InitPara.ACTIVTY_IMG, url);
		return show_pic(mcontext, pic_url, localtion, thandler, R.drawable.icon_head_defult);
		
	}
	
	/**
	 * 根据id 来查找图片（缩略图）
	 * @param fid
	 * @return
	 */
	public static Bitmap findicon_byid(int fid,Context context,Handler handler){
		Bitmap icon=null; 
		try{
			// fid is an int, so the name holds only digits, a possible minus sign and the "t"
			// suffix.
			File f_t=new File(InitPara.USER_ICON+fid+"t") ;
			if (f_t.exists()) {
				FileInputStream fis = new FileInputStream(f_t);  
				BufferedInputStream bis = new BufferedInputStream(fis);  
				icon = BitmapFactory.decodeStream(bis); 
				bis.close();	
			}else{
				icon=BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_head_defult);
				DownLoad down_t=new DownLoad("http://www.clubapp.example:9650/icon/"+fid+"t", handler, 0, InitPara.USER_ICON+fid+"t");
				down_t.start();
			}
			
			// Both the cached image and the placeholder are cropped. An exception is swallowed and
			// returns whatever icon held at that point.
			icon=GetRoundedCornerBitmap(icon);
		}catch(Exception e){
			
		}
		
		return icon;
	}
	
	/**
	 * 根据id 来查找图片（原图）
	 * @param fid
	 * @return
	 */
	public static Bitmap findicon_bysquare(int fid,Context context,Handler handler){
		Bitmap icon=null; 
		try{
			// Follows the same flow as findicon_byid, but for the full image without the "t"
			// suffix.
			File f_t=new File(InitPara.USER_ICON+fid) ;
			if (f_t.exists()) {
				FileInputStream fis = new FileInputStream(f_t);  
				BufferedInputStream bis = new BufferedInputStream(fis);  
				icon = BitmapFactory.decodeStream(bis); 
				bis.close();	
			}else{
				icon=BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_head_defult);
				DownLoad down_t=new DownLoad("http://www.clubapp.example:9650/icon/"+fid, handler, 0, InitPara.USER_ICON+fid);
				down_t.start();
			}
			
			icon=GetRoundedCornerBitmap(icon);
		}catch(Exception e){
			
		}
		
		return icon;
	}
	
	/**
	 * 裁成圆形图片，失败时返回原图
	 * @param bitmap
	 * @return
	 */
	public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {

		// Starting from the input means any failure below returns the original bitmap, or null if
		// null was passed.
		Bitmap output=bitmap;
		try {
			output= Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = Color.BLACK;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
			// The radius is half the width in integer arithmetic. A 100x100 bitmap gets radius 50
			// and becomes a circle; a wider one gets rounded ends.
			final float roundPx = bitmap.getWidth()/2;

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// SRC_IN keeps bitmap pixels only where the black shape was drawn, so everything
			// outside it stays transparent. The mode must be set after the shape is drawn.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			canvas.drawBitmap(bitmap, src, rect, paint);

		} catch (Exception e) {
			output=bitmap;
		}
		return output;
	}
	
	
	/**
	 * 裁成圆角图片
	 * @param bitmap
	 * @return
	 */
	public static Bitmap GetCornerBitmap(Bitmap bitmap) {

		// The radius is a fixed 10 pixels whatever the size. There is no fallback, so a null
		// bitmap throws to the caller.
		int radius = 10;//圆角的弧度
			Bitmap output= Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = Color.BLACK;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
			final float roundPx = radius;

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			canvas.drawBitmap(bitmap, src, rect, paint);

	
		return output;
	}
	
	/**
	 * 根据uid 来查找圆角头像
	 * @param uid
	 * @return
	 */
	public static Bitmap info_icon(Context context,String uid){
		Bitmap  icon=null; 
		try{
		
			// An invalid uid makes localPath throw; the exception is caught below, and null is
			// returned.
			String localtion=localPath(InitPara.USER_ICON, uid);
			File f=new File(localtion) ;
			if (f.exists()) {
				FileInputStream fis = new FileInputStream(f);  
				BufferedInputStream bis = new BufferedInputStream(fis);  
				icon = BitmapFactory.decodeStream(bis); 
				bis.close();	
			}else{
				icon=BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_head_defult);
				// This DownLoad gets a null handler. The placeholder is returned until a later
				// call finds the file.
				DownLoad down=new DownLoad("http://www.clubapp.example:9650/icon/"+uid, null, 0, localtion);
				down.start();
			}
			
			// These avatars get the 10-pixel corners of GetCornerBitmap, not the circle used by
			// findicon_byid.
			icon=GetCornerBitmap(icon);
		}catch(Exception e){
			
		}
		
		return icon;
	}
	

}
