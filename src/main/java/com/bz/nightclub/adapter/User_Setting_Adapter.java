/*
 * Shows a two-row settings list in a RecyclerView and turns taps into actions: row 0 opens the
 * password screen, row 1 logs the user out and closes the app. Each ViewHolder's click listener
 * calls the static resp field, which every constructor overwrites with the new adapter, so taps
 * reach the most recently built adapter. Logging out sets the stored user's login state to 0
 * through CacheUser, then finishapp closes the activities and stops DbService.
 */
package com.bz.nightclub.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bz.nightclub.ManageActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.login.Act_updatePwd;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.respi.Resp_showImage;
import com.bz.nightclub.serivce.DbService;

/**
 * 用户设置Adapter
 */
public class User_Setting_Adapter extends RecyclerView.Adapter<User_Setting_Adapter.ViewHolder> implements Resp_showImage {
    private String[] title;
    /**
     * Static so the static nested ViewHolder can reach the adapter without holding a reference to
     * it.
     */
    public static Resp_showImage resp;
    private Activity context;

    public User_Setting_Adapter(Activity context) {
        this.context = context;
        resp=this;
        // Order matters: showItem maps position 0 and 1 to these two titles, so reordering here
        // needs the same change there.
        title=new String[]{"重置密码","退出"};
    }

    @Override
    public int getItemCount() {
        return title.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_title.setText(title[position]);
        // Only shot_line is shown; tv_context and long_line are found in the holder but never set
        // here.
        holder.shot_line.setVisibility(View.VISIBLE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_setting, parent, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_context;
        public View shot_line, long_line;

        public ViewHolder(View v) {
            super(v);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_context = (TextView) v.findViewById(R.id.tv_context);
            shot_line = v.findViewById(R.id.shot_line);
            long_line = v.findViewById(R.id.long_line);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a detached
                    // holder, which falls to showItem's default branch and does nothing.
                    resp.showItem(getAdapterPosition());
                }
            });
        }
    }

    @Override
    public void showItem(int position) {
        switch (position) {
            case 0:
                Intent intent = new Intent(context, Act_updatePwd.class);
                context.startActivity(intent);
                break;
            case 1:
                logout();
                finishapp();
                break;
            default:
                break;
        }
    }
    /**
     * With no logged-in user, getUser returns null and nothing is written; otherwise setUser saves
     * state 0, which also clears CacheUser's cached user because the state is not 1.
     */
    private void logout(){
        User user= CacheUser.getUser(context);
        if (user!=null){
            user.setLogin_state(0);
            CacheUser.setUser(context,user);
        }
    }
    /**
     * ManageActivity.finish runs first, then this activity finishes, then DbService is stopped
     * with an explicit intent.
     */
    private void finishapp(){
        ManageActivity.finish();
        context.finish();
        Intent i = new Intent();
        i.setClass(context, DbService.class);
        context.stopService(i);
    }
}
