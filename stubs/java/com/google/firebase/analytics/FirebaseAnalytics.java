// Stand-in for Firebase Analytics, whose events go to Google's servers: each event, with its
// parameters and the user id, is written to the Android log under the tag FirebaseAnalytics.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();
    private String userId;

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<>();
        // A null Bundle throws here, unlike Firebase, which takes null as an event without
        // parameters.
        for (String key : params.keySet()) {
            values.put(key, params.get(key));
        }
        Log.i(TAG, name + " " + values + " user=" + userId);
    }
}
