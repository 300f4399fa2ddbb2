package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Stand-in for the Kuaishou ad network's reward video activity: an empty screen over which
 * RewardTipsHelper adds its tip.
 */
public class RewardVideoActivity extends Activity {
}
