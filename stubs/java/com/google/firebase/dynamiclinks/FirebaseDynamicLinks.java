// Stand-in for Firebase Dynamic Links, which resolves links through Google's servers: the deep
// link is the data that the launch intent carries, or null when it carries none.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    public static FirebaseDynamicLinks getInstance() {
        return new FirebaseDynamicLinks();
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return Tasks.forResult(null);
        }
        // The task is already complete here, whereas Firebase's completes once the link is
        // resolved.
        return Tasks.forResult(new PendingDynamicLinkData(intent.getData()));
    }
}
