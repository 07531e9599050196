package com.teldevel.bettingtips;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipsFragment extends Fragment {
    private Context context;
    private ListView tipsList;
    private String cachedJson = null;
    private AdView adView;
    ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tips, container, false);
        context = container.getContext();
        tipsList = (ListView) view.findViewById(R.id.lstTips);
        adView = (AdView) view.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        return view;
    }

    public void loadTips() {
        if (AppUtils.tipsJson == null) return;
        try {
            String color;
            int position = 0;
            int offset = 0;
            if (tipsList != null) {
                position = tipsList.getFirstVisiblePosition();
                View v = tipsList.getChildAt(0);
                offset = (v == null) ? 0 : v.getTop();
            }
            items.clear();
            JSONObject rootObject = new JSONObject(AppUtils.tipsJson);
            JSONArray tips = rootObject.getJSONArray("data");
            for (int i = 0; i < tips.length(); i++) {
                JSONObject object = tips.getJSONObject(i);
                HashMap<String, Object> item = new HashMap<String, Object>();

                item.put("tip_id", object.getString("tip_id"));
                item.put("name", object.getString("name"));
                item.put("prediction", object.getString("prediction"));
                item.put("result", object.getString("result"));

                if (i % 2 == 0) {
                    color = "#ffffff";
                } else {
                    color = "#eff1f0";
                }

                item.put("color", color);

                items.add(item);
            }

            TipsAdapter tipsAdapter = new TipsAdapter(getActivity(), items);
            tipsList.setAdapter(tipsAdapter);
            tipsList.setSelectionFromTop(position, offset);
            tipsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    HashMap<String, Object> tipItem = (HashMap<String, Object>) parent.getAdapter().getItem(position);

                    String tipId = (String) tipItem.get("tip_id");
                    if (!AppUtils.isNetworkAvailable()) {
                        Toast.makeText(context.getApplicationContext(), "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(context.getApplicationContext(), PredictionActivity.class);
                    intent.putExtra("tip_id", tipId);
                    startActivity(intent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            tipsList.setAdapter(new TipsAdapter(getActivity(), items));
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
