package com.teldevel.bettingtips;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentAdapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, Object>> items;
    public CommentAdapter(Activity activity, ArrayList<HashMap<String, Object>> alSource) {
        context = activity;
        items = alSource;
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return items.indexOf(getItem(position));
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap<String, Object> map = (HashMap<String, Object>) getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.item_comment, parent, false);

        view.setBackgroundColor(Color.parseColor(map.get("color").toString()));

        TextView cm = (TextView) view.findViewById(R.id.txtComment);
        cm.setText(map.get("name").toString()+" : "+map.get("comment").toString());
        return view;
    }
}
