/*
 * Stand-in for the StartApp ad SDK's StartAppAd, which no registry serves. It shows no ads and
 * uses no network; it only lets MainActivity run.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }
}
