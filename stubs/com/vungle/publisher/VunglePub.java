// Stand-in for the Vungle SDK's VunglePub (ad service): init logs the app id it was given.
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

public class VunglePub {

    private static final VunglePub INSTANCE = new VunglePub();

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        Log.i("VunglePub", "init " + appId);
    }
}
