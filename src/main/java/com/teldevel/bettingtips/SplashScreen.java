package com.teldevel.bettingtips;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreen extends Activity {

    private static int splashDelayMs = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        AppUtils.appContext = this;
        if(!AppUtils.isNetworkAvailable()){
            AppUtils.showNoInternetDialog();
            return;
        }
        AppUtils.init(this);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent;
                if (AppUtils.username==null) {
                    mainIntent = new Intent(SplashScreen.this,SettingsActivity.class);
                }else{
                    mainIntent = new Intent(SplashScreen.this, MainActivity.class);
                }

                SplashScreen.this.startActivity(mainIntent);
                SplashScreen.this.finish();
            }
        }, splashDelayMs);
    }

}
