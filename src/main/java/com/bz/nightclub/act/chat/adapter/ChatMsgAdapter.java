/*
 * Binds a list of chat messages to left or right bubble rows and handles taps on them. getView
 * picks a layout by whether a message is incoming, shows a time header when messages are far
 * apart, loads avatars, and fills one of five message kinds: text with expressions, picture, voice
 * clip, party invitation, or a plain line in the header. onClick routes by the view id that
 * getView assigned and reads the message from the view's tag, opening profile, image browser or
 * party screens, or toggling voice playback. The playback state in isplay, mediaPlayer, playvoice
 * and image is shared by onClick, playvoice and onCompletion.
 */
package com.bz.nightclub.act.chat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.activty.Act_WebActivtyDetails;
import com.bz.nightclub.act.chat.util.FaceConversionUtil;
import com.bz.nightclub.act.chat.voiceutil.PlayVoice;
import com.bz.nightclub.act.other.Act_ImageBrowser;
import com.bz.nightclub.act.user.Act_FindInfo;
import com.bz.nightclub.act.user.Act_MineInfo;
import com.bz.nightclub.db.CacheChat;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.db.DbUtil;
import com.bz.nightclub.entity.ChatMsgEntity;
import com.bz.nightclub.entity.Party;
import com.bz.nightclub.entity.ImageEntity;
import com.bz.nightclub.tools.BitmapTools;
import com.bz.nightclub.tools.DensityUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak", "NewApi" })
public class ChatMsgAdapter extends BaseAdapter implements View.OnClickListener,MediaPlayer.OnCompletionListener{

	// Messages to show; getView compares each message's time with the one before it, so the list
	// is expected in time order, and it must be assigned before the list asks for a count because
	// getCount and getView dereference it directly.
	public List<ChatMsgEntity> coll;
	private  Activity context;  
	private LayoutInflater mInflater;
	// True while a clip started by playvoice is playing; onClick uses it to choose between
	// stopping and starting, and onCompletion clears it.
	private boolean isplay=false;
	private MediaPlayer mediaPlayer;
	private PlayVoice playvoice;
	// Avatar key passed to BitmapTools.find_head for incoming messages; outgoing rows use the
	// current user's cached head instead.
	private String head;
	private AudioManager audioManager=null;	
	// Extra pixels per second of voice added to a voice bubble's width, derived once from the
	// screen width.
	private int width;

	// Must be built on a thread with a Looper, normally the UI thread, because the mhandler field
	// initializer creates a Handler bound to the constructing thread; it also resets the audio
	// manager to MODE_NORMAL.
	public ChatMsgAdapter(Activity context) {
		
		this.context = context;
		mInflater = LayoutInflater.from(context);
		audioManager=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_NORMAL); 
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int sw=dm.widthPixels;
		// Sixty percent of the screen width split into 60 steps: on a 1080-pixel-wide screen, 1080
		// * 0.6 = 648 and 648 / 60 = 10 pixels per second.
		width=(int) (sw*0.6)/60;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	@Override
	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Two layouts, left for incoming and right for outgoing; getItemViewType keeps each recycled
	// view matched to the layout it was inflated from, so a holder's views always belong to the
	// right side.
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	// Icon of the voice bubble whose clip was last started; onClick compares a tapped bubble's
	// first child with it to tell a second tap on the same bubble from a tap on another.
	public ImageView image;
	private Bitmap bitmap;
	// Each of the five message branches sets the visibility of every sub-view it touches, since a
	// recycled row may still show views from the kind of message it displayed before.
	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		final ChatMsgEntity entity = coll.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			if (entity.isComMeg())
				convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, parent, false);
			else
				convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			viewHolder.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
			viewHolder.img_chatview=(ImageView) convertView.findViewById(R.id.img_chatview);
			viewHolder.img_voice=(ImageView) convertView.findViewById(R.id.img_voice);
			viewHolder.rl_voice=(RelativeLayout) convertView.findViewById(R.id.rl_voice);
			viewHolder.tvlenth=(TextView) convertView.findViewById(R.id.tvlenth);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.img_noread=(ImageView) convertView.findViewById(R.id.img_noread);
			viewHolder.isComMsg = entity.isComMeg();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}		
		// The header appears on the first row and whenever a message is more than 300000 ms (five
		// minutes) newer than the one before it: a previous message at t and this one at t +
		// 300001 shows it, while exactly t + 300000 hides it.
		if (position == 0) {
			viewHolder.tvSendTime.setVisibility(View.VISIBLE);
			viewHolder.tvSendTime.setText(getDate(entity.getTime()));
		} else {
			ChatMsgEntity tmp = coll.get(position - 1);			
			if (entity.getTime() - tmp.getTime()>300000) {
				viewHolder.tvSendTime.setVisibility(View.VISIBLE);
				viewHolder.tvSendTime.setText(getDate(entity.getTime()));
			} else {
				viewHolder.tvSendTime.setVisibility(View.GONE);
			}
		}
		// Both avatar branches tag the avatar with the message and give it id 0, the id onClick's
		// first case matches; the incoming branch also shows the sender's name, the outgoing one
		// clears it.
		if(entity.isComMeg()){
			
			  try {
			// mhandler is handed to find_head; any message sent to that handler triggers
			// notifyDataSetChanged and rebinds every row.
			viewHolder.iv_userhead.setImageBitmap(BitmapTools.GetRoundedCornerBitmap(BitmapTools.find_head(context, head, mhandler)));
			} catch (IOException e) {
				e.printStackTrace();
			}
			viewHolder.iv_userhead.setOnClickListener(this);
			viewHolder.iv_userhead.setId(0);
			viewHolder.iv_userhead.setTag(entity);
			viewHolder.tv_name.setText(entity.getName());
			
		}else{
			try {
				viewHolder.iv_userhead.setImageBitmap(BitmapTools.GetRoundedCornerBitmap(BitmapTools.find_head(context, CacheUser.getUser(context).getHead(), mhandler)));
			} catch (IOException e) {
				e.printStackTrace();
			}
			viewHolder.iv_userhead.setTag(entity);
			viewHolder.iv_userhead.setId(0);
			viewHolder.iv_userhead.setOnClickListener(this);
			viewHolder.tv_name.setText("");
		}
		// The message type selects the row: 1 text with expression images, 2 picture, 3 voice
		// clip, 4 party invitation, 5 a plain line shown in the time header without an avatar.
		switch (entity.getType()) {
		case 1:
			viewHolder.tvContent.setVisibility(View.VISIBLE);
			viewHolder.img_chatview.setVisibility(View.GONE);
			viewHolder.img_voice.setVisibility(View.GONE);
			viewHolder.rl_voice.setVisibility(View.GONE);
			viewHolder.iv_userhead.setVisibility(View.VISIBLE);
			SpannableString spannableString = FaceConversionUtil.getInstance().getExpressionString(context, entity.getText());
			viewHolder.tvContent.setText(spannableString);
			viewHolder.tvContent.setTag(entity);
			viewHolder.tvContent.setId(R.id.message_tag_first);
			viewHolder.tvContent.setOnClickListener(this);
			viewHolder.tvlenth.setVisibility(View.GONE);
			viewHolder.img_noread.setVisibility(View.GONE);
			break;
		case 2:
			viewHolder.tvContent.setVisibility(View.GONE);
			viewHolder.img_voice.setVisibility(View.GONE);
			viewHolder.rl_voice.setVisibility(View.GONE);
			viewHolder.img_chatview.setVisibility(View.VISIBLE);
			viewHolder.iv_userhead.setVisibility(View.VISIBLE);
			try{
				// The picture is loaded from the message text with a "t" suffix appended; a null
				// result or any exception falls back to the default chat picture.
				bitmap=BitmapTools.scalePicture(context, entity.getText()+"t");
				viewHolder.img_chatview.setImageBitmap(bitmap);
				if(bitmap==null){
					viewHolder.img_chatview.setImageResource(R.drawable.ic_chat_def_pic);
				}
			}catch(Exception e){
				viewHolder.img_chatview.setImageResource(R.drawable.ic_chat_def_pic);
			}

			viewHolder.img_chatview.setTag(entity);
			viewHolder.img_chatview.setId(R.id.message_tag_second);
			viewHolder.img_chatview.setOnClickListener(this);
			viewHolder.tvlenth.setVisibility(View.GONE);
			viewHolder.img_noread.setVisibility(View.GONE);
			break;
		case 3:
			viewHolder.tvContent.setVisibility(View.GONE);
			viewHolder.img_chatview.setVisibility(View.GONE);
			viewHolder.rl_voice.setVisibility(View.VISIBLE);
			viewHolder.img_voice.setVisibility(View.VISIBLE);
			viewHolder.iv_userhead.setVisibility(View.VISIBLE);
			viewHolder.tvlenth.setVisibility(View.VISIBLE);
			// getvoicelenth opens the clip to read its duration on every bind of a voice row; a
			// result of -1 leaves the length text unset.
			int voice=getvoicelenth(entity.getText());
			if(voice>0)
				viewHolder.tvlenth.setText(voice+"\"");
			viewHolder.rl_voice.setTag(entity);
			viewHolder.rl_voice.setId(R.id.message_tag_third);
			viewHolder.rl_voice.setOnClickListener(this);
			LinearLayout.LayoutParams params=(android.widget.LinearLayout.LayoutParams) viewHolder.rl_voice.getLayoutParams();
			// Width grows linearly with length: at 10 pixels per second a 5-second clip gets 70 dp
			// in pixels plus 50 pixels, and a -1 length narrows it by one step.
			int show=DensityUtil.dip2px_int(context, 70)+width*voice;
			params.width=show;
			viewHolder.rl_voice.setLayoutParams(params);
			// The unread dot stays visible until playvoice marks the message played and saves it.
			if (entity.isIsplay()){
				viewHolder.img_noread.setVisibility(View.GONE);
			}else{
				viewHolder.img_noread.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			// The invitation shows as a tappable line that opens the party's page.
			viewHolder.tvContent.setVisibility(View.VISIBLE);
			viewHolder.tvContent.setText("[邀请活动]");
			viewHolder.tvContent.setTag(entity);
			viewHolder.tvContent.setId(R.id.message_tag_fourth);
			viewHolder.tvContent.setOnClickListener(this);
			viewHolder.img_chatview.setVisibility(View.GONE);
			viewHolder.img_voice.setVisibility(View.GONE);
			viewHolder.rl_voice.setVisibility(View.GONE);
			viewHolder.iv_userhead.setVisibility(View.VISIBLE);
			viewHolder.img_noread.setVisibility(View.GONE);
			viewHolder.tvlenth.setVisibility(View.GONE);
			break;
		// The message text replaces the date in the header and the avatar is hidden, so the row
		// shows only that line.
		case 5:
			viewHolder.tvSendTime.setVisibility(View.VISIBLE);
			viewHolder.tvContent.setVisibility(View.GONE);
			viewHolder.img_chatview.setVisibility(View.GONE);
			viewHolder.img_voice.setVisibility(View.GONE);
			viewHolder.rl_voice.setVisibility(View.GONE);
			viewHolder.iv_userhead.setVisibility(View.GONE);		
			viewHolder.tvSendTime.setText(entity.getText());
			viewHolder.img_noread.setVisibility(View.GONE);
			viewHolder.tvlenth.setVisibility(View.GONE);
		default:
			break;
		}
		return convertView;
	}
	// Formats a millisecond epoch time as month-day hour:minute in the device's default time zone,
	// without the year; a new formatter per call means no formatter is shared between calls.
	private String getDate(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		Date date = new Date(time);
		return sdf.format(date);
	}

	class ViewHolder {
		public TextView tvSendTime;
		public TextView tvContent;
		public TextView tv_name;
		public TextView tvlenth;
		public boolean isComMsg = true;
		public ImageView iv_userhead;
		public ImageView img_chatview;
		public ImageView img_voice;
		public ImageView img_noread;
		public RelativeLayout rl_voice;
	}
	// Return values of getItemViewType; they must stay between 0 and getViewTypeCount() - 1.
	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;		
		int IMVT_TO_MSG = 1;
	}

	// Taps dispatch on the id getView assigned: 0 for avatars, message_tag_second for pictures,
	// message_tag_third for voice bubbles, message_tag_fourth for invitations; each case reads the
	// message from the tag getView set.
	@Override
	public void onClick(View v) {
		final ChatMsgEntity entity=(ChatMsgEntity) v.getTag();
		 switch (v.getId()) {
		 // Incoming avatars open the sender's info screen keyed by FID; the user's own avatar
		 // opens the own-profile screen.
		 case 0:
				if (entity.isComMeg()){
					Intent intent = new Intent(context,	Act_FindInfo.class);
		 			intent.putExtra("FID", entity.getFid());
		 			context.startActivity(intent);
				}
				else{
						Intent intent = new Intent(context,
								Act_MineInfo.class);
						context.startActivity(intent);

			}
			break;
		 case R.id.message_tag_second:
				CacheChat cache=new CacheChat();
				ImageEntity entity2=null;
				// A tag of 0 looks the picture up by the message's fid, any other tag through
				// getchatroompic with that tag; the result gives the browser its picture list
				// string and starting position.
				if(entity.getTag()==0){
					entity2=cache.getchatpic(context, entity.getFid(), entity.getText());
				}else{
					entity2=cache.getchatroompic(context, entity.getTag(), entity.getText());
				}
			    Intent iii=new Intent(context,Act_ImageBrowser.class);
			    iii.putExtra("PROFILE", entity2.getStr());
			    iii.putExtra("TYPE", 1);
			    iii.putExtra("mPosition", entity2.getPosition());
			    context.startActivity(iii);
				break;
		 case R.id.message_tag_third:
			 // While a clip plays, a tap on any voice bubble first stops the animation and the
			 // player; if the tapped bubble's icon is not the remembered one its clip is then
			 // started, otherwise the tap only stops playback and resets the icon to the resting
			 // frame for the message's side.
			 if(isplay){
				 isplay=false;
				 if(playvoice!=null){
					 playvoice.stop();
				 }
				// The player may already have been released by onCompletion, so any exception from
				// stop or release is ignored.
				try {mediaPlayer.stop();
					mediaPlayer.release();
				} catch (Exception e) {
				}
				 RelativeLayout rl=(RelativeLayout) v;
				 if(image!=rl.getChildAt(0)){
					 playvoice(entity, v);
				 }else{
					 if(entity.isComMeg()){
						 image.setImageResource(R.drawable.vi_voice_left3);
					 }else{
						 image.setImageResource(R.drawable.vi_voice_right3);
					 }
					 isplay=false;
					if(playvoice!=null)
					playvoice.stop();
				 }
			 }else{
				 playvoice(entity, v);
			 }
			 break;
		 case R.id.message_tag_fourth:
			JSONObject json;
			try {
				// The invitation payload is JSON whose AID becomes the Party handed to the details
				// screen; unparsable text or a missing AID is logged and nothing opens.
				json = new JSONObject(entity.getText());
				Intent i=new Intent(context,Act_WebActivtyDetails.class);
				Party party = new Party();
				party.setAid(json.getString("AID"));
				i.putExtra("act_entity", party);
				context.startActivity(i);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		}
	}

	// Marks the message played, saves it and rebinds before opening the clip, so the unread dot
	// disappears even if playback then fails; prepare() is synchronous, so the clip is read before
	// start().
	private void playvoice(final ChatMsgEntity entity, View v) {
		entity.setIsplay(true);
		DbUtil.getInstance(context).getDb(context).update(entity);
		notifyDataSetChanged();
		try {
			mediaPlayer=new MediaPlayer();
			mediaPlayer.setDataSource(entity.getText());
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.prepare();
			mediaPlayer.start();
			isplay=true;
		} catch (Exception e) {
			// A clip that cannot be played is not shown playing.
			mediaPlayer.release();
			return;
		}
		 // The first child of the voice bubble is the icon that PlayVoice animates. It is
		 // remembered in image so the next tap can tell which bubble is active.
		 RelativeLayout rl=(RelativeLayout) v;
		 image=(ImageView) rl.getChildAt(0);
		 playvoice=new PlayVoice((ImageView) rl.getChildAt(0), entity.isComMeg());
		 playvoice.play();
	}
	// Clears the playing flag, stops the icon animation and frees the finished player, which is
	// the one playvoice stored in mediaPlayer.
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		isplay=false;
		if(playvoice!=null){
			playvoice.stop();
		}
		mediaPlayer.release();
	}
	// Incoming messages map to type 0 and outgoing to 1, matching the left and right layouts
	// getView inflates.
	@Override
	public int getItemViewType(int position) {
		ChatMsgEntity entity = coll.get(position);
		 return   entity.isComMeg() ? IMsgViewType.IMVT_COM_MSG:IMsgViewType.IMVT_TO_MSG;
	}
	//播放声音长度
	public int getvoicelenth(String path){
		// A throwaway player reads the clip's length; any failure while opening is logged and the
		// duration is still queried before release.
		MediaPlayer player=new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		int duration=player.getDuration();
		player.release();
		int num=0;
		// Durations over 10000000 ms give -1; otherwise whole seconds, truncated, with a floor of
		// 1: 2500 ms gives 2 and 400 ms gives 1.
		if (duration>10000000) {
			num=-1;
		}else{
			num=duration/1000;
			if(num==0){
				num=1;
			}
		}
		
		return num;
	}
	// Bound to the Looper of the thread that built the adapter; any message it receives just
	// rebinds every row.
	private Handler mhandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ChatMsgAdapter.this.notifyDataSetChanged();
		};
	};
}
