/*
 * Hosts an EaseChatFragment for a one-to-one chat with the user named in the intent.
 */
package com.dalbevik.coachstudio.coach.activity;

import android.os.Bundle;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.easeui.ui.EaseChatFragment;
import com.dalbevik.coachstudio.studio.activity.BaseActivity;

public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        EaseChatFragment easeChatFragment = new EaseChatFragment();
        // The "beuserId" extra must be present. Underscores are stripped and the result
        // lowercased, so "Coach_12" becomes "coach12".
        String toChatId = getIntent().getStringExtra("beuserId").replace("_", "").toLowerCase();
        Bundle args = new Bundle();
        // 单聊
        args.putInt("chatType", 1);
        args.putString("userId", toChatId);
        easeChatFragment.setArguments(args);
        // Added once in onCreate into the R.id.fragment_chat container.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_chat, easeChatFragment).commit();
    }
}
