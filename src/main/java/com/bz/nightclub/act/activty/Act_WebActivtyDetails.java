/*
 * Shows either a party page or a bar page from the web server in a WebView, depending on which
 * intent extra is present, and turns some in-page links into app screens. initData builds the page
 * address from the Party or Bar plus the cached location, configures the WebView, and installs
 * clients that show loading progress over a spinner and intercept navigation. On the bar page,
 * links that start with the bar page prefix carry JSON that opens the ticket screen. On the party
 * page, links containing a Jump marker carry JSON that opens registration, using the Msg302
 * request started in onResume.
 */
package com.bz.nightclub.act.activty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.bar.Act_Ticket;
import com.bz.nightclub.act.login.Act_Login;
import com.bz.nightclub.db.CacheBase;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.Bar;
import com.bz.nightclub.entity.Party;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp302I;
import com.bz.nightclub.net.respi.msg.Msg302;
import com.bz.nightclub.share.Show_Share;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Act_WebActivtyDetails extends BaseActivity implements View.OnClickListener, Resp302I{

	private WebView wv_activty_details;
	private ImageView btn_back_party,btn_share_party;
	/**
	 * initData sets at most one of entity and bar from the intent, and the other stays null. URL
	 * building, link handling and sharing all branch on which of the two is null.
	 */
	private Party entity;
	private Bar bar;
	/**
	 * Created in onResume only for a party when the user is logged in. Registration links read the
	 * party entity and calMoney from it.
	 */
	private Msg302 msg;
	private TextView tv_bar_title;
	/**
	 * Holds the address loaded into the WebView. The share click later reuses this field for the
	 * share link.
	 */
	private StringBuffer sb=null;
	/**
	 * Built only for a bar. It is the bar page address without its query, used to recognise ticket
	 * links in shouldOverrideUrlLoading.
	 */
	private StringBuffer sbtmp=null;
	
	RelativeLayout rl_defult;
	ImageView iv_defult;
	TextView tv_defult;
    /**
     * Passed to Show_Share in onClick. What values 0, 1 and 2 each show a long toast with a
     * different message, and any other value is ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0: {
                 Toast.makeText(Act_WebActivtyDetails.this, "邀请成功", Toast.LENGTH_LONG).show();
                     }
          break;
          case 1: {
            Toast.makeText(Act_WebActivtyDetails.this, "邀请失败", Toast.LENGTH_LONG).show();
            
                    }
         break;
         case 2: {
           Toast.makeText(Act_WebActivtyDetails.this, "取消邀请", Toast.LENGTH_LONG).show();
            
           }
         break;
            }

    }
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_webactivtydetails);
		// initViews must run first, because initEvents and initData use the view fields it
		// assigns.
		initViews();
		initEvents();

		initData();
	}

	@Override
	protected void initViews() {
		wv_activty_details = (WebView) findViewById(R.id.wv_activty_details);
		btn_back_party = (ImageButton) findViewById(R.id.btn_back_party);
		btn_share_party = (ImageButton) findViewById(R.id.btn_share_party);
		tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
		
		rl_defult=(RelativeLayout) findViewById(R.id.rl_defult);
		iv_defult=(ImageView) findViewById(R.id.iv_defult);
		tv_defult=(TextView)findViewById(R.id.tv_defult);
		
		
	}
  /**
   * The linear interpolator keeps the rotation speed of the loading icon constant. The overlay
   * stays visible until onProgressChanged reports 100 and calls unplay.
   */
  void play()
    {
    	rl_defult.setVisibility(View.VISIBLE);
    	Animation anim = AnimationUtils.loadAnimation(this, R.anim.drawcircle) ;
    	 LinearInterpolator lir = new LinearInterpolator();
    	 anim.setInterpolator(lir);
    	 iv_defult.startAnimation(anim);
    }
    void unplay()
    {
    	rl_defult.setVisibility(View.GONE);
    }
	@Override
	protected void initEvents() {
		btn_back_party.setOnClickListener(this);
		btn_share_party.setOnClickListener(this);
	}
	/**
	 * Looks up a public no-argument WebView method by name through reflection and invokes it on
	 * the page's WebView. A missing or inaccessible method is only logged, and an exception thrown
	 * inside the method is ignored.
	 */
	private void callHiddenWebViewMethod(String name){
        if( wv_activty_details != null){
            try {
                    Method method = WebView.class.getMethod(name);
                    method.invoke( wv_activty_details);
            } catch (NoSuchMethodException e) {
                    Log.i("No such method: " + name, e.toString());
            } catch (IllegalAccessException e) {
                    Log.i("Illegal Access: " + name, e.toString());
            } catch (InvocationTargetException e) {
            }
        }
    }
		@Override  
		 protected void onPause() {  
			  super.onPause();  
			  // Must stay paired with resumeTimers in onResume. Otherwise JavaScript timers in
			  // every WebView of the process stay stopped after the user returns.
			  wv_activty_details.pauseTimers();//pauseTimers 会暂停所有的webview
			  callHiddenWebViewMethod("onPause");
			  
		 }  
		
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initData() {
		play();
		
		
		
		// If both extras are present, the Party extra wins. The share button is shown only for a
		// party.
		if(getIntent().hasExtra("act_entity")){
			entity = (Party) getIntent().getExtras().get("act_entity");
			tv_bar_title.setText(entity.getBar());
			btn_share_party.setVisibility(View.VISIBLE);
		}else if(getIntent().hasExtra("BAR")){
			bar = (Bar) getIntent().getExtras().get("BAR");
			tv_bar_title.setText(bar.getName());
			btn_share_party.setVisibility(View.GONE);
		}
		
		
		// Party case. The query carries aid, origin (the cached lat/lng) and app=9, for example
		// aid 42 gives activities2.jsp?aid=42&origin=<latlng>&app=9.
		if(bar==null){
			sb=new StringBuffer();
			sb.append("http://www.partyhub.example:9650/activities/activities2.jsp?aid=");
			sb.append(entity.getAid());
			sb.append("&origin=");
			sb.append(CacheBase.getLatlng());
			sb.append("&app=9");
		}
		else if(entity==null){
			sb=new StringBuffer();
			sbtmp=new StringBuffer();
			sbtmp.append("http://www.partyhub.example:9650/bar/bar");
			sbtmp.append(bar.getId());
			sbtmp.append(".jsp");
			sb.append("http://www.partyhub.example:9650/bar/bar");
			sb.append(bar.getId());
			sb.append(".jsp");
			sb.append("?origin=");
			sb.append(CacheBase.getLatlng());
			sb.append("&app=9");
		}
		WebSettings ws = wv_activty_details.getSettings();
		ws.setAllowFileAccess(true); 
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setBuiltInZoomControls(true);
		ws.setJavaScriptEnabled(true);
		ws.setBlockNetworkImage(false);
		ws.setBlockNetworkLoads(false);
		ws.setDomStorageEnabled(true);
		ws.setBuiltInZoomControls(false);
		ws.setSupportZoom(true);
		ws.setPluginState(WebSettings.PluginState.ON);
		wv_activty_details.loadUrl(sb.toString());
		
		wv_activty_details.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条风格：不给滚动条留空间，滚动条覆盖在网页上
		 //重写webchromeclient 中的当页面加载过程中的回调
	    wv_activty_details.setWebChromeClient(new WebChromeClient(){
	
	    	//拦截网页的alert，改用应用自己的提示框显示
	        @Override
	        public boolean onJsAlert(android.webkit.WebView view, String  url  ,String  message, JsResult result){
	       	        // Shows the alert text through pop and confirms the JsResult so the page
	       	        // script continues. Returning true stops the WebView from showing its own
	       	        // dialog.
	       	        pop.showmessage(message);
	       	        result.confirm();  
	        return true;
	        }

	 @Override  
	 public void onProgressChanged(WebView  view, int  newProgress) {
	   super.onProgressChanged(view, newProgress);
		 tv_defult.setText("加载中。。。" + newProgress +"%");  
		 // The overlay is hidden only at exactly 100 percent. Until then its label shows the
		 // current percentage.
		 if(newProgress ==100){
			 unplay();
		 }
	 }
	    });

		wv_activty_details.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView  view, String  url){
				   super.onPageFinished(view, url);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// true means the app has handled the URL and the WebView does not load it.
				// Pass-through branches use the default WebViewClient result, which is false. On
				// an encoding or JSON error, flag stays true and the link is dropped.
				boolean flag=true;
				
				try {	
					// Decoded as UTF-8 so the JSON tail can be parsed, for example %22 becomes a
					// quote. The mailto/geo/tel checks use the raw url.
					String furl=URLDecoder.decode(url,"utf-8");
					if(entity==null){
						// The bar prefix is stripped and the rest must be a JSON object with BTI,
						// TYPE and SID, such as {"BTI":"a","TYPE":1,"SID":3}. User id 0 means not
						// logged in and opens the login screen. A missing key throws
						// JSONException, caught below.
						if(furl.startsWith(sbtmp.toString())){
							furl=furl.replaceFirst(sbtmp.toString(),"");
							JSONObject json=new JSONObject(furl);
							if(CacheUser.getUser_id(Act_WebActivtyDetails.this) == 0){
								pop.showmessage("请登录");
								Intent intent=new Intent(Act_WebActivtyDetails.this,Act_Login.class);
								startActivity(intent);
							}else{
								Intent intent=new Intent(Act_WebActivtyDetails.this,Act_Ticket.class);
								intent.putExtra("BAR", bar);
								intent.putExtra("BTI", json.getString("BTI"));
								intent.putExtra("TYPE", json.getInt("TYPE"));
								intent.putExtra("SID", json.getInt("SID"));
								startActivity(intent);
							}
						}else if(url.startsWith("mailto:")||url.startsWith("geo:")||url.startsWith("tel:")){  
			                Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
			                startActivity(intent);  
			            }
						else flag=super.shouldOverrideUrlLoading(view, url);
					}else{
						if(bar==null){
							// Only the part after the first &Jump= marker is parsed as JSON. A URL
							// with a second marker has its text beyond that marker ignored.
							if(furl.startsWith("http://www.partyhub.example:9650/activities/activities2.jsp?aid=")&&furl.contains("&Jump=")){
								String[] temp=furl.split("&Jump=");
								JSONObject json=new JSONObject(temp[1]);
								// Default to 0 and an empty name if FID or FNA is missing. The
								// inner catch lets registration proceed anyway.
								int fid = 0;
								String fna="";
								try {
									 fid = json.getInt("FID");
									 fna = json.getString("FNA");
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								if(CacheUser.getUser_id(Act_WebActivtyDetails.this)==0){
									pop.showmessage("请登录");
									Intent intent = new Intent(Act_WebActivtyDetails.this, Act_Login.class);
									startActivity(intent);
								}else{
									Intent intent = new Intent(Act_WebActivtyDetails.this, Act_Party_Reg.class);
									// The Msg302 entity is changed in place with the chosen fid
									// and fna, then sent as PARTY together with CALMONEY.
									Party party = msg.getEntity();
									party.setFid(fid);
									party.setFna(fna);
									intent.putExtra("PARTY", party);
									intent.putExtra("CALMONEY", msg.getCalMoney());
									startActivity(intent);
								}
							}else if(url.startsWith("mailto:")||url.startsWith("geo:")||url.startsWith("tel:")){  
				                Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
				                startActivity(intent);  
				            }
							else flag=super.shouldOverrideUrlLoading(view, url);
						}
					}
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return flag;
			}
			
		});
		
		
		
	    
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the login screen starts the request once the
		// user id is above 0. A bar page never starts it.
		if(entity!=null&&CacheUser.getUser_id(this)>0){
			msg=new Msg302(this, this, pop);
			msg.setEntity(entity);
			OpControl c = new OpControl(msg);
			c.start();
		}
		
		wv_activty_details.resumeTimers();//resumeTimers 会恢复所有的webview
		// Mirrors the hidden onPause call made in onPause.
		callHiddenWebViewMethod("onResume");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		// Back first steps through the WebView history and consumes the key. Only with no history
		// left does it fall through to default Activity handling.
		if(keyCode== KeyEvent.KEYCODE_BACK){
			if(wv_activty_details.canGoBack()){
				wv_activty_details.goBack();
				flag=true;
			}else
				flag=super.onKeyDown(keyCode, event);
		}else flag=super.onKeyDown(keyCode, event);
		return  flag;
	}

	@Override
	public void i302resp(int what, JSONObject json) {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back_party:
			finish();
			break;
		case R.id.btn_share_party:
			// The share link differs from the loaded address: it uses sjwd instead of origin and
			// app=1. It overwrites sb. The party title, link, bar name with a fixed suffix and
			// image address go to Show_Share.
			String imgurl="http://www.partyhub.example:9650/activities/img/"+entity.getImg();
			sb=new StringBuffer();	
			sb.append("http://www.partyhub.example:9650/activities/activities2.jsp?aid=");
			sb.append(entity.getAid());
			sb.append("&sjwd=");
			sb.append(CacheBase.getLatlng());
			sb.append("&app=1");
			Show_Share share=new Show_Share(handler,Act_WebActivtyDetails.this);
			share.showShare(entity.getBt(), sb.toString(), entity.getBar() +"【勾勾派对】", imgurl);
			break;
		}
	}

}
