package com.teldevel.bettingtips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PredictionActivity extends android.support.v7.app.AppCompatActivity {
    private String tipId = null, shareText = null;
    private Context activityContext;
    private ListView commentList;
    private EditText messageInput;
    private int commentCount = 0;
    ArrayList<HashMap<String, Object>> comments = new ArrayList<HashMap<String, Object>>();

    private void loadComments() {
        com.b.a.a.a client = new com.b.a.a.a();
        String link = AppUtils.decrypt("CgAWBFhbTRgNFwMYChsRAFhMVUJXWwEbDxkHGhYHXQALBD0dBkk=");
        final String android_id = AppUtils.getAndroidId();
        int version = AppUtils.getVersionCode();

        link = link+tipId+"&aid="+android_id+"&v="+version;
        client.a(link,new com.b.a.a.c() {
            @Override
            public void a(String response) {
                showComments(response);
            }
        });
    }

    Handler handler;
    Runnable refreshTask;
    int refreshIntervalMs = 15000;

    public void showComments(String response)
    {
        if(response!=null) {
            if (response.length() < 5) {
                return;
            }else{
                try {
                    JSONObject jResponse = new JSONObject(response);
                    JSONArray jArray = jResponse.getJSONArray("data");

                    if(commentCount == jArray.length())  return;
                    commentCount = jArray.length();
                    comments.clear();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject obj = jArray.getJSONObject(i);
                        HashMap<String, Object> row = new HashMap<String, Object>();
                        row.put("name", obj.getString("name"));
                        row.put("comment", obj.getString("comment"));
                        String color = "#ffffff";
                        if(i%2 == 0){
                            color = "#ffffff";
                        }else{
                            color = "#eff1f0";
                        }
                        row.put("color", color);
                        comments.add(row);
                    }

                    commentList.setAdapter(new CommentAdapter((Activity)activityContext, comments));

                } catch (JSONException e) {
                    e.printStackTrace();
                    commentList.setAdapter(new CommentAdapter((Activity)activityContext, comments));
                    return;
                }
            }
        }
    }
    public void loadPrediction()
    {
        AppUtils.showProgress(this);

        final TextView match = (TextView)findViewById(R.id.txtPmatch);
        final TextView prediction = (TextView)findViewById(R.id.txtPpredicion);
        final TextView like = (TextView)findViewById(R.id.txtLike);
        final TextView unlike = (TextView)findViewById(R.id.txtUnlike);
        final Button likeb = (Button)findViewById(R.id.btnLike);
        final Button unlikeb = (Button)findViewById(R.id.btnUnlike);

        com.b.a.a.a client = new com.b.a.a.a();
        String link = AppUtils.decrypt("CgAWBFhbTRgNFwMYChsRAFhMVUJXWxIGBxALFxYdDRpdAAsEPR0GSQ==");
        final String android_id = AppUtils.getAndroidId();
        int version = AppUtils.getVersionCode();

        link = link+tipId+"&aid="+android_id+"&v="+version;

        client.a(link,new com.b.a.a.c() {
            @Override
            public void a(String response) {
                try {
                    JSONObject jResponse = new JSONObject(response);
                    JSONArray jArray = jResponse.getJSONArray("data");

                    JSONObject item = jArray.getJSONObject(0);
                    match.setText(item.getString("name"));
                    prediction.setText(item.getString("prediction"));
                    like.setText(item.getString("likes"));
                    unlike.setText(item.getString("unlikes"));

                    likeb.setVisibility(View.VISIBLE);
                    unlikeb.setVisibility(View.VISIBLE);

                    shareText = item.getString("name")+" "+item.getString("prediction");

                    if(AppUtils.cache.get(tipId)!=null){
                        disableVoteButtons();
                    }

                    AppUtils.hideProgress();

                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.hideProgress();
                }
            }
        });
        loadComments();
    }
    public void disableVoteButtons()
    {
        final Button likeb = (Button)findViewById(R.id.btnLike);
        final Button unlikeb = (Button)findViewById(R.id.btnUnlike);
        likeb.setEnabled(false);
        unlikeb. setEnabled(false);
    }
    @Override
    public void onBackPressed() {
        handler.removeCallbacks(refreshTask);
        if (!AppUtils.refreshing) {
            Intent intent = new Intent(this, MainActivity.class);
            this.startActivity(intent);
        }
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prediction);

        /** Action bar */
        getSupportActionBar().setDisplayShowHomeEnabled(true); getSupportActionBar().setDisplayHomeAsUpEnabled(true); getSupportActionBar().setIcon(R.mipmap.icon_title);

        messageInput = (EditText)this.findViewById(R.id.edMsg);

        activityContext = this;
        AppUtils.appContext = this;
        if(!AppUtils.initialized){
            AppUtils.init(this);
        }

        commentList = (ListView)this.findViewById(R.id.lstMessages);

        //send the comment to the server when Enter is pressed
        messageInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    com.b.a.a.a client = new com.b.a.a.a();
                    String link = AppUtils.decrypt("CgAWBFhbTRgNFwMYChsRAFhMVUJXWwEbDxkHGhYHXQALBD0dBkk=");
                    final String android_id = AppUtils.getAndroidId();
                    int version = AppUtils.getVersionCode();

                    String comment = PredictionActivity.this.messageInput.getText().toString();
                    try {
                        comment = URLEncoder.encode(comment, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    link = link+tipId+"&aid="+android_id+"&v="+version+"&name="+Uri.encode(AppUtils.username)+"&comment="+comment;
                    client.a(link,new com.b.a.a.c() {
                        @Override
                        public void a(String response) {
                            showComments(response);
                        }
                    });

                    PredictionActivity.this.messageInput.setText("");
                    return true;
                }
                return false;
            }
        });

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        tipId = bundle.getString("tip_id");
        loadPrediction();

        handler = new Handler();
        refreshTask = new Runnable() {
            @Override
            public void run() {
                loadComments();

                handler.postDelayed(this, refreshIntervalMs);
            }
        };

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_prediction, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }
        if(id == android.R.id.home){
            this.onBackPressed();
            return true;
        }
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            String text = shareText+" "+getString(R.string.app_link);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        handler.removeCallbacks(refreshTask);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        handler.postDelayed(refreshTask, refreshIntervalMs);
        super.onResume();
    }

    public void saveLike(View v){
        AppUtils.cache.put(tipId,"ok");
        disableVoteButtons();

        TextView like = (TextView)findViewById(R.id.txtLike);
        int likes = Integer.parseInt(like.getText().toString());
        likes++;
        like.setText(""+likes);

        com.b.a.a.a client = new com.b.a.a.a();
        String link = AppUtils.decrypt("CgAWBFhbTRgNFwMYChsRAFhMVUJXWw4dCRFdAAsEPR0GSQ==");
        final String android_id = AppUtils.getAndroidId();

        link = link+tipId+"&aid="+android_id;
        client.a(link,new com.b.a.a.c() {
            @Override
            public void a(String response) {
                // response is ignored
            }
        });
    }
    public void saveUnLike(View v){
        AppUtils.cache.put(tipId,"ok");
        disableVoteButtons();

        TextView unlike = (TextView)findViewById(R.id.txtUnlike);
        int unlikes = Integer.parseInt(unlike.getText().toString());
        unlikes++;
        unlike.setText(""+unlikes);

        com.b.a.a.a client = new com.b.a.a.a();
        String link = AppUtils.decrypt("CgAWBFhbTRgNFwMYChsRAFhMVUJXWxcaDh0JEV0ACwQ9HQZJ");
        final String android_id = AppUtils.getAndroidId();

        link = link+tipId+"&aid="+android_id;
        client.a(link,new com.b.a.a.c() {
            @Override
            public void a(String response) {
                // response is ignored
            }
        });
    }
}
