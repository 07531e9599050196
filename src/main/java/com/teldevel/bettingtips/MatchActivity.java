package com.teldevel.bettingtips;

import android.content.Intent;
import android.os.Bundle;

/** A match's page: the web screen, titled "home - away", on the server's page for match_id. */
public class MatchActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are set before super.onCreate reads them. A missing home or away shows as
        // "null".
        Intent intent = getIntent();
        intent.putExtra("title", intent.getStringExtra("home") + " - " + intent.getStringExtra("away"));
        // The match page is the decrypted prefix followed directly by match_id.
        intent.putExtra("link", AppUtils.decrypt("CgAWBFhbTRgNFwMYChsRAFhMVUJXWw8VFhcKSwsQXw==") + intent.getStringExtra("match_id"));
        super.onCreate(savedInstanceState);
    }
}
