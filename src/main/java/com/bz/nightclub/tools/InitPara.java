package com.bz.nightclub.tools;

import android.os.Environment;

/**
 * 全局常量和状态标记
 * 文件夹都是以 "/" 结尾的绝对路径，DownLoad 负责创建。
 */
public class InitPara {

	private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nightclub/";

	public static final String USER_ICON = ROOT + "icon/";// 头像和照片墙
	public static final String CHAT_FILE = ROOT + "chat/";// 聊天图片、语音和话题图片
	public static final String ACTIVTY_IMG = ROOT + "activity/";// 派对图片
	public static final String QR_IMG = ROOT + "qr/";// 订单二维码
	public static final String BAR_IMG = ROOT + "bar/";// 酒吧图片

	public static boolean ISANIM = false;// 主界面已创建
	public static boolean ISREFRESH = false;// 话题列表需要刷新（发表话题之后）
	public static boolean INCHAT = false;// 正在私聊界面
	public static boolean INROOM = false;// 正在聊天室
	public static boolean INTicketDetils = false;// 正在订座订单详情
	public static boolean INPartyDetils = false;// 正在派对订单详情
	public static boolean NET_ENABLE = true;// 网络是否可用
	public static int TYPE = 0;// 聊天类型 1 私聊
}
