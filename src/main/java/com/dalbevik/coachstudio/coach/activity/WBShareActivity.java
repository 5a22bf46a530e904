/*
 * Share callback screen whose behaviour is all inherited from WBShareCallBackActivity.
 */
package com.dalbevik.coachstudio.coach.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
