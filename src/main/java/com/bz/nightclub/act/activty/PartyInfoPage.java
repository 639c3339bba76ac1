/*
 * Fills the party information page of the snap layout. The header image is sized to the screen
 * width at half that height. setParty then shows the party's image, title, time, bar name, address
 * and sign-up count, and parses the sign list JSON into users for the avatar grid. The constructor
 * configures the shared ImageLoader singleton before any image is displayed. The map row opens a
 * help screen with a driving directions address built from the cached location and the party's
 * coordinates.
 */
package com.bz.nightclub.act.activty;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.other.Act_Help;
import com.bz.nightclub.adapter.Select_user_Adapter;
import com.bz.nightclub.db.CacheBase;
import com.bz.nightclub.entity.Party;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.view.AutoGridView;
import com.bz.nightclub.view.snapscroll.McoyScrollView;
import com.bz.nightclub.view.snapscroll.McoySnapPageLayout;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 派对信息页
 * 
 */
public class PartyInfoPage implements McoySnapPageLayout.McoySnapPage, AdapterView.OnItemClickListener,View.OnClickListener {

	private Activity context;
	private Party party;
	private View rootView = null;
	private McoyScrollView mcoyScrollView = null;
	private ImageView ivActivityImg;
	private TextView tv_party_title;
	private TextView tv_party_time;
	private TextView tv_party_bar;
	private TextView tv_activity_address;
	private AutoGridView agv_sign;
	private TextView tv_people;
	private Select_user_Adapter adapter;
	private RelativeLayout rl_party_map;//查看地图
	
	
	/**
	 * Pixels, set by getwidth during initViews. The header image height is derived from it.
	 */
	private int SCREEN_WIDTH;// 屏幕宽度

	public PartyInfoPage(Activity context, View rootView) {
		this.context = context;
		this.rootView = rootView;
		mcoyScrollView = (McoyScrollView) this.rootView
				.findViewById(R.id.product_scrollview);
		initViews();
		configImageLoader();
	}

	private void initViews() {
		mcoyScrollView =(McoyScrollView) rootView.findViewById(R.id.product_scrollview);
		ivActivityImg = (ImageView)rootView.findViewById(R.id.iv_party_img);
		tv_party_title = (TextView)rootView.findViewById(R.id.tv_party_title);
		tv_party_time = (TextView)rootView.findViewById(R.id.tv_party_time);
		tv_party_bar = (TextView)rootView.findViewById(R.id.tv_party_bar);
		tv_activity_address = (TextView)rootView.findViewById(R.id.tv_activty_address);
		agv_sign = (AutoGridView)rootView.findViewById(R.id.agv_sign);//签到列表
		tv_people = (TextView)rootView.findViewById(R.id.tv_people);//签到人数
		
		rl_party_map = (RelativeLayout)rootView.findViewById(R.id.rl_party_map);
		rl_party_map.setOnClickListener(this);
		
		// getwidth must run before getheight, because the height is SCREEN_WIDTH / 2, for example
		// 1080 px wide gives a 540 px tall image. The cast requires the image's parent to be a
		// LinearLayout.
		getwidth();
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) ivActivityImg
				.getLayoutParams();
		lp1.height = getheight();
		lp1.width = SCREEN_WIDTH;
		ivActivityImg.setLayoutParams(lp1);
	}
    //获取屏幕宽 
	private void getwidth() {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
	}
	//获取图片高度（屏幕宽度的一半）
	private int getheight() {
		return SCREEN_WIDTH / 2;
	}
	public void setParty(Party party) {
		this.party = party;
		initDatas();
	}

	/**
	 * Reached only through setParty, so party is set before any getter is called.
	 */
	private void initDatas() {
		ImageLoader.getInstance().displayImage(party.getImg(), ivActivityImg);
		tv_party_title.setText(party.getBt());//标题
		tv_party_time.setText(party.getAti());//时间
		tv_party_bar.setText(party.getBar());//酒吧名字
		// A null address shows a waiting placeholder instead of empty text.
		if(party.getAddress()==null){//地址
			tv_activity_address.setText("位置获取中..请稍等");
		}else {
			tv_activity_address.setText(party.getAddress());
		}
		tv_people.setText(party.getSignup());//人数
		//配置头像列表信息
		if(party.getSignlist()!=null){
			List<User> list_active = new ArrayList<User>();
			try {
				JSONArray jsonArray = new JSONArray(party.getSignlist());
				for(int i=0;i<jsonArray.length();i++){
					JSONObject object = jsonArray.getJSONObject(i);
					User user = new User();
					user.setUser_id(object.getInt("UID"));
					user.setHead(object.getString("TX"));
					user.setNickname(object.getString("NC"));
					list_active.add(user);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter =new Select_user_Adapter(context, list_active);
			agv_sign.setAdapter(adapter);
			agv_sign.setOnItemClickListener(this);
		}
		
	}
	private void configImageLoader() {

		// Shows a stub image while loading, one image for an empty URI and another on failure.
		// Images are cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.icon_stub)
		.showImageForEmptyUri(R.drawable.icon_empty).showImageOnFail(R.drawable.icon_error)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();

		// Loading threads run two levels below normal priority. LIFO order loads the most recently
		// requested images first, and disk cache files are named by MD5 of the URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		
		// Initialises the process-wide singleton. It runs in the constructor, so it precedes
		// displayImage in initDatas.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public boolean isAtTop() {
		return true;
	}

	@Override
	public boolean isAtBottom() {
		// At the bottom when the visible bottom edge reaches the content height, for example
		// scrollY 600 plus height 1200 against content 1800 is true. The scroll view must have a
		// child.
		int scrollY = mcoyScrollView.getScrollY();
		int height = mcoyScrollView.getHeight();
		int scrollViewMeasuredHeight = mcoyScrollView.getChildAt(0)
				.getMeasuredHeight();
		return scrollY + height >= scrollViewMeasuredHeight;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_party_map://派对地图信息
			Intent intent=new Intent(context,Act_Help.class);
			// The directions request uses the cached lat/lng as origin, the party's Jwd as
			// destination, driving mode, the cached city code as region and HTML output. It is
			// opened in Act_Help under the URL extra with a navigation title.
			intent.putExtra("URL", "http://api.map.baidu.com/direction?origin="
					+ CacheBase.getLatlng() + "&destination="
					+ party.getJwd() + "&mode=driving&region="
					+ CacheBase.getCityCode() + "&output=html" + "&src=JJ");
			intent.putExtra("TITLE", "导航");
			context.startActivity(intent);
				break;
		}
	}

}
