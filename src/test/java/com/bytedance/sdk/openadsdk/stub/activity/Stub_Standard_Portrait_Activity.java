package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;

/** Test stand-in for the ad SDK's full-screen activity, which App recognises by this class name. */
public class Stub_Standard_Portrait_Activity extends Activity {
}
