package com.teldevel.bettingtips;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.HashMap;

public class AppUtils {
    public static Context appContext;
    public static ProgressDialog loadingDialog;
    public static String eventsJson, tipsJson, chatJson;
    public static String username;
    public static Boolean initialized = false;
    public static Boolean notificationsEnabled = true;
    public static HashMap<String, String> cache = new HashMap<String, String>();
    public static Boolean refreshing = false;


    // Server URLs are stored XOR-obfuscated with a short key
    public static String decrypt(String encryptedText) {
        return XorCipher.decryptString(encryptedText, "bt");
    }

    public static void loadEventsJson() {
        com.b.a.a.a client = new com.b.a.a.a();
        String url = decrypt("CgAWBFhbTRgNFwMYChsRAFhMVUJXWwcCBxoWB10dBkk=") + getAndroidId() + "&v=" + getVersionCode();
        client.a(url, new com.b.a.a.c() {
            @Override
            public void a(String response) {
                AppUtils.eventsJson = response;
            }
        });
    }

    public static void init(Context context) {
        initialized = true;
        SharedPreferences settings = context.getSharedPreferences("BettingTips", context.MODE_PRIVATE);
        AppUtils.username = settings.getString("name", null);
        loadEventsJson();
        loadChat();
        loadTips();
    }

    public static void showAlert(String title, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    AppUtils.appContext);
            builder.setTitle(title);
            builder.setCancelable(false);
            builder.setMessage(message);

            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }

                    });

            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(AppUtils.appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static void showProgress(Context context) {
        try {
            loadingDialog = new ProgressDialog(context, R.style.MyThemeLoading);
            loadingDialog.setCancelable(false);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideProgress() {
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadTips() {
        com.b.a.a.a client = new com.b.a.a.a();
        String url = decrypt("CgAWBFhbTRgNFwMYChsRAFhMVUJXWxYdEgc=");
        client.a(url, new com.b.a.a.c() {
            @Override
            public void a(String response) {
                AppUtils.tipsJson = response;
            }
        });
    }

    public static void loadChat() {
        com.b.a.a.a client = new com.b.a.a.a();
        String url = decrypt("CgAWBFhbTRgNFwMYChsRAFhMVUJXWwEcAwA=");
        client.a(url, new com.b.a.a.c() {
            @Override
            public void a(String response) {
                AppUtils.chatJson = response;
            }
        });
    }

    public static boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)AppUtils.appContext.getSystemService(AppUtils.appContext.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static void showNoInternetDialog()
    {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    AppUtils.appContext);
            builder.setTitle("Internet Error!");
            builder.setCancelable(false);
            builder.setMessage("Please check your internet connection!");
            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    });

            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getVersionCode()
    {
        return 44;
    }
}
