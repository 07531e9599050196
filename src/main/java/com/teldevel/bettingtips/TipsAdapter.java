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

public class TipsAdapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, Object>> items;
    public TipsAdapter(Activity activity, ArrayList<HashMap<String, Object>> alSource) {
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
        View view = mInflater.inflate(R.layout.item_tips, parent, false);

        view.setBackgroundColor(Color.parseColor(map.get("color").toString()));

        TextView name = (TextView) view.findViewById(R.id.txt_name_t);
        TextView prediction = (TextView) view.findViewById(R.id.txt_prediction_t);
        TextView result = (TextView) view.findViewById(R.id.txt_result_t);

        name.setText(map.get("name").toString());
        prediction.setText(map.get("prediction").toString());
        String res = map.get("result").toString();
        if(res.equals("1")){
            result.setTextColor(Color.parseColor("#ffffff"));
            result.setBackgroundColor(Color.parseColor("#007f3c"));
            res = "Won";
        }else if(res.equals("2")){
            result.setTextColor(Color.parseColor("#ffffff"));
            result.setBackgroundColor(Color.parseColor("#ff0000"));
            res = "Lost";
        }else{
            result.setBackgroundColor(Color.parseColor("#fef675"));
            res = "Pending";
        }
        result.setText(res);

        return view;
    }
}
