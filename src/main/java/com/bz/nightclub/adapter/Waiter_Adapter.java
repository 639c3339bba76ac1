/*
 * Backs a ListView with one text cell per Waiter showing its nid, with single-choice highlighting.
 * Callers write the public select_position, and getView paints that row with the selected
 * background and white text and every other row with the red outline and red text. getSelectWaiter
 * returns the waiter at that position, or null for -1. listItems is public and is read on each
 * getCount and getView, so callers who change it must call notifyDataSetChanged.
 */
package com.bz.nightclub.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.Waiter;

import java.util.List;

@SuppressLint("HandlerLeak")
public class Waiter_Adapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater listContainer;
    public List<Waiter> listItems;
    /**
     * Overwritten by each getView call, so it holds only the last row bound.
     */
    private Waiter entity; //当前对象
    /**
     * 选中位置
     */
    public int select_position = -1;

    public Waiter_Adapter(Activity context, List<Waiter> listItems) {
        this.listContainer = LayoutInflater.from(context);
        this.listItems = listItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns null for every position; callers get a Waiter through getSelectWaiter or
        // listItems.
        return null;
    }

    public Waiter getSelectWaiter() {
        return select_position == -1 ? null : listItems.get(select_position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // On first inflate the ListItemView is stored as the view's tag; recycled views read it
        // back and skip findViewById.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = listContainer.inflate(R.layout.item_waiter, parent, false);
            listItemView.tv_nid = (TextView) convertView.findViewById(R.id.tv_nid);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        entity = listItems.get(position);
        listItemView.tv_nid.setText(entity.getNid());
        try {
            // Both background and text color are set on every bind, because a recycled view may
            // still carry the selected style from another position.
            if (select_position != -1) {
                if (position == select_position) {
                    listItemView.tv_nid.setBackgroundResource(R.drawable.bg_red_struck_selected);
                    listItemView.tv_nid.setTextColor(context.getResources().getColor(R.color.white));
                }else {
                    listItemView.tv_nid.setBackgroundResource(R.drawable.bg_red_struck);
                    listItemView.tv_nid.setTextColor(context.getResources().getColor(R.color.tv_red));
                }
            }else{
                listItemView.tv_nid.setBackgroundResource(R.drawable.bg_red_struck);
                listItemView.tv_nid.setTextColor(context.getResources().getColor(R.color.tv_red));
            }
        } catch (Exception e) {
            // On an exception the view is still returned, with whatever style was applied before
            // it.
            e.printStackTrace();
        }

        return convertView;
    }

    public final class ListItemView { // 自定义控件集合
        public TextView tv_nid;
    }
}
