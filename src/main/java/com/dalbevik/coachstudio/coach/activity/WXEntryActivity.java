/*
 * Callback screen whose behaviour is all inherited from WXCallbackActivity.
 */
package com.dalbevik.coachstudio.coach.activity;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
