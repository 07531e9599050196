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

public class EventsFragment extends Fragment {
    private Context context;
    private ListView eventList;
    private AdView adView;

    ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

    @Override
    public void onResume() {
        super.onResume();
        loadEvents();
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
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        context = container.getContext();
        eventList = (ListView) view.findViewById(R.id.lstEvents);
        adView = (AdView) view.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        return view;
    }

    public void loadEvents() {
        if (AppUtils.eventsJson == null) return;
        try {
            String color;

            int position = 0;
            int offset = 0;
            if (eventList != null) {
                position = eventList.getFirstVisiblePosition();
                View v = eventList.getChildAt(0);
                offset = (v == null) ? 0 : v.getTop();
            }

            items.clear();
            JSONObject rootObject = new JSONObject(AppUtils.eventsJson);
            JSONArray data = rootObject.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject category = data.getJSONObject(i);
                HashMap<String, Object> catItem = new HashMap<String, Object>();

                catItem.put("kategori", "1");
                catItem.put("category", category.getString("category") + " - " + category.getString("tournament"));
                items.add(catItem);

                JSONArray events = category.getJSONArray("events");
                for (int j = 0; j < events.length(); j++) {
                    JSONObject object = events.getJSONObject(j);
                    HashMap<String, Object> item = new HashMap<String, Object>();

                    item.put("kategori", "0");
                    item.put("match_id", object.getString("_id"));
                    item.put("time", object.getString("time"));
                    item.put("home", object.getString("home"));
                    item.put("score", object.getString("score"));
                    item.put("away", object.getString("away"));
                    item.put("code", "");

                    if (j % 2 == 0) {
                        color = "#ffffff";
                    } else {
                        color = "#eff1f0";
                    }

                    item.put("color", color);


                    items.add(item);
                }
            }

            EventAdapter eventAdapter = new EventAdapter(getActivity(), items);
            eventList.setAdapter(eventAdapter);
            eventList.setSelectionFromTop(position, offset);
            eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    HashMap<String, Object> obj = (HashMap<String, Object>) parent.getAdapter().getItem(position);
                    String matchId = (String) obj.get("match_id");
                    String home = (String) obj.get("home");
                    String away = (String) obj.get("away");
                    String kategori = (String) obj.get("kategori");
                    if (kategori.equals("0")) {
                        if (!AppUtils.isNetworkAvailable()) {
                            Toast.makeText(context.getApplicationContext(), "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(context.getApplicationContext(), MatchActivity.class);
                        intent.putExtra("match_id", matchId);
                        intent.putExtra("home", home);
                        intent.putExtra("away", away);
                        startActivity(intent);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            eventList.setAdapter(new EventAdapter(getActivity(), items));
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
