/*
 * Stores chat history as ChatMsgEntity rows in SQLite and reads it back by peer (fid) or by tag,
 * with isread 1 for unread and 0 for read. Messages with tag 0 are one-to-one chats; rows of type
 * 2 and 3 name files under InitPara.CHAT_FILE in their text field, which the delete methods remove
 * along with the rows. Each instance fetches its db from DbUtil on first use. A static
 * synchronized counter builds client message sequence strings.
 */
package com.bz.nightclub.db;

import android.content.Context;

import com.bz.nightclub.db.relational.DbModel;
import com.bz.nightclub.db.relational.ReflectClass;
import com.bz.nightclub.db.relational.TableInfo;
import com.bz.nightclub.entity.ChatMsgEntity;
import com.bz.nightclub.entity.ImageEntity;
import com.bz.nightclub.tools.InitPara;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheChat {
	public void savechat_info(Context context, ChatMsgEntity entity) {
		if (db == null) {
			db = DbUtil.getInstance(context).getDb(context);
		}
		db.save(entity);
	}


	/**
	 * Null until the first call on this instance; every method initializes it, so any method can
	 * be called first.
	 */
	private SqliteDBOper db;

	public int findchat_infobysid(Context context, final String sid) {
		if (db == null) {
			db = DbUtil.getInstance(context).getDb(context);
		}
		// Counts rows with this server_id; 0 means the message is not stored yet.
		List<ChatMsgEntity> list = db.findAllByWhere(ChatMsgEntity.class,"server_id='"+String.valueOf(sid).replace("'", "''")+"'");
		return list.size();
	}

	/**
	 * 获取与某人的聊天记录
	 */
	public List<ChatMsgEntity> getchatmsg_fid(Context context, int fid, int size) {
		if (db == null) {
			db = DbUtil.getInstance(context).getDb(context);
			db.checkTableExist(ChatMsgEntity.class);
		}

		// size is a page index: size 0 loads 10 rows, size 2 loads 30. The inner query takes the
		// newest pagesize rows by time and the outer query puts them back in ascending id order
		// for display.
		int pagesize = 10*size + 10;
		List<DbModel> listmodel = db.findDbModelListBySQL("select * from (select * from "
				+ TableInfo.get(ChatMsgEntity.class).getTableName()
				+ " where fid=" + fid + " and tag=0 "
				+ " order by time desc limit " + pagesize + " ) order by id ");
		List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
		for (int i = 0; i < listmodel.size(); i++) {
			ChatMsgEntity entity = (ChatMsgEntity) CursorUtils.dbModel2Entity(listmodel.get(i),
					ChatMsgEntity.class);
			list.add(entity);
		}
		return list;
	}

	/**
	 * 获取与某人的聊天记录
	 */
	public List<ChatMsgEntity> getchatmsg_fidtop30(Context context, int fid) {
		if (db == null) {
			db = DbUtil.getInstance(context).getDb(context);
		}
		List<ChatMsgEntity> list = db.findAllByWhere(ChatMsgEntity.class, "fid="
				+ fid + " and tag=0 order by time asc limit 30 ");
		if (list == null) {
			list = new ArrayList<ChatMsgEntity>();
		}
		return list;
	}

	/**
	 * 删除tag不为0的消息
	 */
	public void deletechat_message(Context context) {
		if (db == null) {
			db = DbUtil.getInstance(context).getDb(context);
		}
		db.deleteByWhere(ChatMsgEntity.class, "tag !=0");
	}

	/**
	 * 删除所有聊天记录
	 */
	public void delete_all_chat(Context context) {
		if (db == null) {
			db = DbUtil.getInstance(context).getDb(context);
		}
		// Files go first, then every chat row.
		CacheChat.delAllFile(InitPara.CHAT_FILE);
		db.deleteByWhere(ChatMsgEntity.class, " 1=1");
	}

	/**
	 * 删除指定位置下所有文件
	 */
	 public static boolean delAllFile(String path) {
	        // Deletes files inside path and recurses into subfolders, but no folder itself is
	        // removed. Returns true only when at least one subfolder was found; a missing path, a
	        // plain file or a folder holding only files gives false.
	        boolean flag = false;
	        File file = new File(path);
	        if (!file.exists()) {
	          return flag;
	        }
	        if (!file.isDirectory()) {
	          return flag;
	        }
	        String[] tempList = file.list();
	        File temp = null;
	        for (int i = 0; i < tempList.length; i++) {
	           if (path.endsWith(File.separator)) {
	              temp = new File(path + tempList[i]);
	           } else {
	               temp = new File(path + File.separator + tempList[i]);
	           }
	           if (temp.isFile()) {
	              temp.delete();
	           }
	           if (temp.isDirectory()) {
	              delAllFile(path + "/" + tempList[i]);//删除所有文件夹
	              flag = true;
	           }
	        }
	        return flag;
	      }

	/**
	 * 删除聊天记录
	 */
	public void deletechat_message_fid(Context context, int senduid) {
		if (db == null) {
			db = DbUtil.getInstance(context).getDb(context);
		}
		// File-bearing rows are read first so their files can be deleted before the rows. The path
		// is CHAT_FILE plus text with no separator added.
		List<ChatMsgEntity> list=db.findAllByWhere(ChatMsgEntity.class, "fid="+ senduid + " and (type=2 or type=3)");
		for (int i=0;i<list.size();i++){
			File file=new File(InitPara.CHAT_FILE+list.get(i).getText());
			file.delete();
		}
		db.deleteByWhere(ChatMsgEntity.class, "fid=" + senduid);
	}

	/**
	 * 按tag获取聊天记录
	 */
	public List<ChatMsgEntity> getchatmsg_tag(Context context, String tag,
			int size) {
		if (db == null) {
			db = DbUtil.getInstance(context).getDb(context);
		}
		// Same paging as getchatmsg_fid, but the inner query takes the newest rows by id instead
		// of by time.
		int pagesize = 10*size + 10;
		List<DbModel> listmodel = db.findDbModelListBySQL("select * from (select * from "
				+ TableInfo.get(ChatMsgEntity.class).getTableName()
				+ " where tag=" + tag + " order by id desc limit " + pagesize
				+ " ) order by id ");
		List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
		for (int i = 0; i < listmodel.size(); i++) {
			ChatMsgEntity entity = (ChatMsgEntity) CursorUtils.dbModel2Entity(listmodel.get(i),
					ChatMsgEntity.class);
			list.add(entity);
		}
		return list;
	}

	/**
	 * 获取聊天室聊天图片
	 * 
	 * @param context
	 * @param tag
	 * @param img
	 */
	public ImageEntity getchatroompic(Context context, int tag, String img) {
		if (db == null) {
			db = DbUtil.getInstance(context).getDb(context);
		}
		ImageEntity entity = new ImageEntity();
		List<ChatMsgEntity> list = db.findAllByWhere(ChatMsgEntity.class, ""
				+ " tag=" + tag + " and type=2");
		// If img matches no row, position stays at the ImageEntity default; if several rows match,
		// the last index wins.
		String[] str = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			str[i] = list.get(i).getText();
			if (img.equals(list.get(i).getText())) {
				// 判断照片是否在聊天记录中
				entity.setPosition(i);
			}
		}
		entity.setStr(str);
		return entity;
	}

	/**
	 * 获取与某人聊天图片
	 * 
	 * @param context
	 */
	public ImageEntity getchatpic(Context context, int senduid, String img) {
		if (db == null) {
			db = DbUtil.getInstance(context).getDb(context);
		}
		ImageEntity entity = new ImageEntity();
		List<ChatMsgEntity> list = db.findAllByWhere(ChatMsgEntity.class, ""
				+ " fid=" + senduid + " and tag=0 and type=2");
		String[] str = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			str[i] = list.get(i).getText();
			if (img.equals(list.get(i).getText())) {
				// 判断照片是否再和朋友的聊天记录中
				entity.setPosition(i);
			}
		}
		entity.setStr(str);
		return entity;
	}



	/**
	 * 将与某人的消息设为已读
	 * 
	 * @param fid
	 *            对方ID
	 */
	public void setread(Context context,int fid) {
		if (db == null) {
			db = DbUtil.getInstance(context).getDb(context);
			db.checkTableExist(ChatMsgEntity.class);
		}
		// Sets isread to 0, which marks every message with this peer as read.
		String sql = "update "+ ReflectClass.getTableName(ChatMsgEntity.class)+" set isread=0 where fid="+fid;
		db.exeSql(sql);
	}
	/**
	 * 获取未读消息数
	 *
	 * @param tag
	 * @return 没有未读消息时为null
	 */
	public String unread_tag(Context context,String tag) {
		if (db == null) {
			db = DbUtil.getInstance(context).getDb(context);
		}
		List<ChatMsgEntity> list = db.findAllByWhere(ChatMsgEntity.class,"tag="+tag+"  and isread =1");
		String num = null;
		if (list == null) {
			return num;
		} else {
			// Example: 150 unread gives "99+", 5 gives "5", and 0 gives null.
			if (list.size() == 0)
				return num;
			else if (list.size() > 99)
				num = "99+";
			else
				num = list.size() + "";
		}
		return num;
	}

	/**
	 * 修改消息发送时间
	 */
	public void updateTime(Context context,String id, long utime,String newid) {
		if (db == null) {
			db = DbUtil.getInstance(context).getDb(context);
		}
		System.out.println("id----->" + id);
		System.out.println("newid----->" + newid);
		TableInfo table = TableInfo.get(ChatMsgEntity.class);
		// Swaps the message's current server_id for newid and stores utime, matching on the old
		// server_id.
		db.exeSql("UPDATE " + table.getTableName() + " SET server_id='"+String.valueOf(newid).replace("'", "''")+"' , time='" + utime + "' where server_id='" + String.valueOf(id).replace("'", "''") + "'");
	}
	public List<ChatMsgEntity> getlatest(Context context) {
		if (db == null) {
			db = DbUtil.getInstance(context).getDb(context);
		}
		// group by fid gives at most one row per peer, for up to 30 peers, limited to the
		// logged-in user's one-to-one chats.
		List<ChatMsgEntity> list = db.findAllByWhere(ChatMsgEntity.class,
				 " uid=" + CacheUser.getUser_id(context)
						+ " and tag=0 group by fid order by time desc limit 0,30");
		return list;
	}

	public List<ChatMsgEntity> isread(Context context) {
		if (db == null) {
			db = DbUtil.getInstance(context).getDb(context);
		}
		// Returns every unread message, across all peers and tags.
		List<ChatMsgEntity> list = db.findAllByWhere(ChatMsgEntity.class,
				" isread= 1");
		return list;
	}

	private static int CLIENTMSG_SEQUENCE = 10000;

	/**
	 * Synchronized so concurrent callers get distinct counter values. The counter runs from 10000
	 * to 99999 and then wraps, so it always adds five digits after the millisecond clock.
	 */
	public static synchronized String nextClientMsgSequence() {
		if (CLIENTMSG_SEQUENCE > 99999) {
			CLIENTMSG_SEQUENCE = 10000;
		}
		return Long.toString(System.currentTimeMillis())
				+ Integer.toString(CLIENTMSG_SEQUENCE++);
	}

}
