package com.teldevel.bettingtips;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends Fragment {
    private ListView chatList;
    private EditText chatInput;
    private Context context;
    ArrayList<HashMap<String, Object>> messages = new ArrayList<HashMap<String, Object>>();

    @Override
    public void onResume() {
        super.onResume();
        loadChat();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        context = container.getContext();
        chatList = (ListView) view.findViewById(R.id.lstChat);
        chatInput = (EditText) view.findViewById(R.id.edChat);
        chatInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    com.b.a.a.a client = new com.b.a.a.a();
                    String url = AppUtils.decrypt("CgAWBFhbTRgNFwMYChsRAFhMVUJXWwEcAwBdHQZJ") + Uri.encode(AppUtils.getAndroidId()) + "&v=" + AppUtils.getVersionCode() + "&name=" + Uri.encode(AppUtils.username) + "&comment=" + Uri.encode(chatInput.getText().toString());
                    client.a(url, new com.b.a.a.c() {

                        @Override
                        public void a(String response) {
                            AppUtils.chatJson = response;
                            loadChat();
                        }
                    });
                    chatInput.setText("");
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    public void loadChat() {
        if (AppUtils.chatJson == null) return;
        try {
            String color;

            messages.clear();
            JSONObject rootObject = new JSONObject(AppUtils.chatJson);
            JSONArray chat = rootObject.getJSONArray("chat");
            for (int i = 0; i < chat.length(); i++) {
                JSONObject object = chat.getJSONObject(i);
                HashMap<String, Object> item = new HashMap<String, Object>();

                item.put("name", object.getString("name"));
                item.put("comment", object.getString("comment"));
                item.put("datetime", object.getString("datetime"));

                if (i % 2 == 0) {
                    color = "#ffffff";
                } else {
                    color = "#eff1f0";
                }

                item.put("color", color);


                messages.add(item);
            }

            ChatAdapter adapter = new ChatAdapter(getActivity(), messages);
            chatList.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
            chatList.setAdapter(new ChatAdapter(getActivity(), messages));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
