package com.teldevel.bettingtips;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SettingsActivity extends android.support.v7.app.AppCompatActivity {

    private EditText nameInput;
    private CheckBox notificationBox;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        context = this;
        AppUtils.appContext = this;

        nameInput = (EditText)this.findViewById(R.id.editText_name);
        notificationBox = (CheckBox)this.findViewById(R.id.cbNotification);

        SharedPreferences sp = getSharedPreferences("BettingTips", Context.MODE_PRIVATE);
        Boolean notifications = sp.getBoolean("notifications", true);

        if(AppUtils.username!=null){
            nameInput.setText(AppUtils.username);
        }

        if(notifications){
            notificationBox.setChecked(true);
        }else{
            notificationBox.setChecked(false);
        }

    }

    public void saveSettings(View v)
    {
        if(nameInput.getText().toString().trim().length() < 3){  AppUtils.showAlert(getString(R.string.error), getString(R.string.alert_name)); return;}
        AppUtils.showProgress(this);

        AppUtils.username = nameInput.getText().toString().trim();
        AppUtils.notificationsEnabled = notificationBox.isChecked();

        // save name and notification preference
        SharedPreferences sp = getSharedPreferences("BettingTips", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("name", AppUtils.username);
        ed.putBoolean("notifications",AppUtils.notificationsEnabled);
        ed.commit();

        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        com.b.a.a.a client = new com.b.a.a.a();

        String name = AppUtils.username;
        try {
            name = URLEncoder.encode(AppUtils.username, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int notification = AppUtils.notificationsEnabled?1:0;

        String link = AppUtils.decrypt("CgAWBFhbTRgNFwMYChsRAFhMVUJXWxARBR0RAAcGXR0GSQ==");
        client.a(link+android_id+"&name="+name+"&notifications="+notification,new com.b.a.a.c() {
            @Override
            public void a(String response)
            {
                if(response!=null && !response.equals(AppUtils.username)){
                    AppUtils.username = response;

                    // save name
                    SharedPreferences sp = getSharedPreferences("BettingTips", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putString("name", AppUtils.username);
                    ed.commit();
                }

                AppUtils.hideProgress();
                if(!AppUtils.refreshing) {
                    Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                    SettingsActivity.this.startActivity(intent);
                }

                SettingsActivity.this.finish();
            }
        });
        return;
    }
}
