package com.teldevel.bettingtips;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class EventAdapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, Object>> items;
    public EventAdapter(Activity activity, ArrayList<HashMap<String, Object>> alSource) {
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
        View view = null;
        if (map.get("kategori").equals("1")) /**category*/{
            view = mInflater.inflate(R.layout.item_category, parent, false);
            TextView txt_ctg = (TextView) view.findViewById(R.id.txt_category);
            txt_ctg.setText(map.get("category").toString());
        }else /**event*/{
            view = mInflater.inflate(R.layout.item_event, parent, false);
            view.setBackgroundColor(Color.parseColor(map.get("color").toString()));

            TextView timeview = (TextView) view.findViewById(R.id.txt_time);
            timeview.setText(map.get("time").toString());
            String time = map.get("time").toString();
            if(time.indexOf("\'")>=0 || time.equals("IY") || time.equals("UZ")){
                timeview.setTextColor(Color.parseColor("#FF0000"));
                timeview.setTypeface(null, Typeface.BOLD);
            }

            TextView home = (TextView) view.findViewById(R.id.txt_home);
            home.setText(map.get("home").toString());

            TextView scoreview = (TextView) view.findViewById(R.id.txt_score);
            scoreview.setText(map.get("score").toString());
            if(time.indexOf("\'")>=0 || time.equals("IY") || time.equals("UZ")){
                scoreview.setTextColor(Color.parseColor("#FF0000"));
            }

            TextView away = (TextView) view.findViewById(R.id.txt_away);
            away.setText(map.get("away").toString());

            TextView code = (TextView) view.findViewById(R.id.txt_code);
            code.setText(map.get("code").toString());
        }

        return view;
    }
}
