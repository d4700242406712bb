/*
 * Stand-in for the StartApp ad SDK's StartAppSDK, which no registry serves. It registers nothing
 * and uses no network; it only lets MainActivity run.
 */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

    public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
    }
}
