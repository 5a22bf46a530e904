/*
 * Shows the coach's profile screen: it loads the coach's info from the server and fills in the
 * avatar, nickname, QR code, balance, studio and course price, keeps an unread-message dot in
 * sync, and opens related screens on tap. setView reads the coach ids from shared preferences and
 * registers with the chat-message singleton, and initView binds the views and starts the first
 * load. The load runs again whenever the fragment is shown after being hidden. The server reply
 * reaches onEventMainThread as a MineBean, which also stores the avatar and nickname locally for
 * chat. Chat callbacks and onResume only post message 1 to mhandler, which recomputes the dot.
 */
package com.dalbevik.coachstudio.coach.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.ChangePriceActivity;
import com.dalbevik.coachstudio.coach.activity.ChangeStudioActivity;
import com.dalbevik.coachstudio.coach.activity.CoachSetActivity;
import com.dalbevik.coachstudio.coach.activity.FinanceInquireActivity;
import com.dalbevik.coachstudio.coach.activity.MessageActivity;
import com.dalbevik.coachstudio.coach.activity.PerfectDataActivity;
import com.dalbevik.coachstudio.coach.activity.PersonalCenterActivity;
import com.dalbevik.coachstudio.coach.bean.MineBean;
import com.dalbevik.coachstudio.easeui.utils.EaseChatListUtils;
import com.dalbevik.coachstudio.studio.activity.WithdrawActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.fragment.MyBaseFragment;
import com.dalbevik.coachstudio.studio.listener.MyErrorListener;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.utils.DbUtils;
import com.dalbevik.coachstudio.studio.utils.DensityUtil;
import com.dalbevik.coachstudio.studio.utils.ImageUtils;
import com.dalbevik.coachstudio.studio.utils.Manager.ReceiveChatMessageUtils;
import com.dalbevik.coachstudio.studio.utils.QRCodeUtil;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends MyBaseFragment implements View.OnClickListener,
        ReceiveChatMessageUtils.ReceiveChatMessageListener {

    /**
     * Sent unchanged to the withdraw screen as its "APP_TYPE" extra.
     */
    private static final int APP_TYPE = 0x00FA0;
    private RelativeLayout rl_mine_compile;
    private ImageView iv_mine_head, iv_mine_code;
    private TextView tv_mine_name, tv_mine_tixian, tv_mine_dollar, tv_mine_dollar1,
            tv_mine_studio, tv_mine_cost;
    private LinearLayout ll_mine_mine, ll_mine_accounting, ll_mine_studio, ll_mine_course, ll_mine_stting,
            ll_mine_message;
    private View v_mine_message_point;
    private String userId;
    private String coachId;
    private ReceiveChatMessageUtils receiveChatMessageUtils;
    private DbUtils dbUtils;

    /**
     * Untouched balance string from the last load, passed to the withdraw screen; it stays "0"
     * until a response has arrived.
     */
    private String account = "0";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addReceiveMessageListener call made in setView, so the singleton stops
        // calling back into this destroyed fragment.
        receiveChatMessageUtils.removeReceiveMessageListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches profile data each time the fragment becomes visible again, so changes made on
        // screens opened from here show up.
        if (!hidden) {
            getData();
        }
    }

    @Override
    protected int setView(Bundle savedInstanceState) {
        // Both ids come from shared preferences; coachId is later split on "_" and edited in
        // onEventMainThread, so it is expected to contain an underscore.
        MyApplication myApplication = (MyApplication) getActivity().getApplicationContext();
        userId = myApplication
                .getSharedPreferences()
                .getString("coachUserId", null);
        coachId = myApplication
                .getSharedPreferences()
                .getString("coachId", null);
        dbUtils = new DbUtils(myApplication.getDaoConfig());
        receiveChatMessageUtils = ReceiveChatMessageUtils.getInstance();
        // This registration is paired with the removal in onDestroy.
        receiveChatMessageUtils.addReceiveMessageListener(this);

        isInternet = true;
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view) {
        rl_mine_compile = (RelativeLayout) view.findViewById(R.id.rl_mine_compile);
        iv_mine_head = (ImageView) view.findViewById(R.id.iv_mine_head);
        iv_mine_code = (ImageView) view.findViewById(R.id.iv_mine_code);
        tv_mine_name = (TextView) view.findViewById(R.id.tv_mine_name);
        tv_mine_tixian = (TextView) view.findViewById(R.id.tv_mine_tixian);
        tv_mine_dollar = (TextView) view.findViewById(R.id.tv_mine_dollar);
        tv_mine_dollar1 = (TextView) view.findViewById(R.id.tv_mine_dollar1);
        tv_mine_studio = (TextView) view.findViewById(R.id.tv_mine_studio);
        tv_mine_cost = (TextView) view.findViewById(R.id.tv_mine_cost);
        ll_mine_mine = (LinearLayout) view.findViewById(R.id.ll_mine_mine);
        ll_mine_accounting = (LinearLayout) view.findViewById(R.id.ll_mine_accounting);
        ll_mine_studio = (LinearLayout) view.findViewById(R.id.ll_mine_studio);
        ll_mine_course = (LinearLayout) view.findViewById(R.id.ll_mine_course);
        ll_mine_stting = (LinearLayout) view.findViewById(R.id.ll_mine_stting);
        ll_mine_message = (LinearLayout) view.findViewById(R.id.ll_mine_message);
        v_mine_message_point = view.findViewById(R.id.v_mine_message_point);
        rl_mine_compile.setOnClickListener(this);
        ll_mine_mine.setOnClickListener(this);
        tv_mine_tixian.setOnClickListener(this);
        ll_mine_accounting.setOnClickListener(this);
        ll_mine_studio.setOnClickListener(this);
        ll_mine_course.setOnClickListener(this);
        ll_mine_stting.setOnClickListener(this);
        ll_mine_message.setOnClickListener(this);
        // Sets the unread dot right away from the current count, then starts the first profile
        // request.
        mhandler.sendEmptyMessage(1);
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the dot on return, since the unread count may have changed while another
        // screen was in front.
        mhandler.sendEmptyMessage(1);
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // Posts only userId; the MineBean instance names the type the reply is parsed into, and
        // onEventMainThread below takes that type. On failure only a toast is shown, so the views
        // keep their previous values.
        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST,
                "http://app.studio-host.example:9089/studioProject/coachOrder/coachMyInfo.html",
                new MineBean(), params, new MyErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }

    // 根据未读消息数显示或隐藏消息红点
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, and every caller in this class posts exactly that value.
            // Going through the handler keeps the view change on the handler's looper thread even
            // when chat callbacks arrive on another thread.
            if (msg.what == 1) {
                if (EaseChatListUtils.getUnreadMessageNum() == 0) {
                    v_mine_message_point.setVisibility(View.GONE);
                } else {
                    v_mine_message_point.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Subscribe
    public void onEventMainThread(MineBean mineBean) {
        // Empty replies are ignored, so the screen keeps its last values.
        if (mineBean != null &&
                mineBean.getResult() != null) {
            MineBean.MineEntity entity = mineBean.getResult();
            // QR content is "coachapp_" plus the second "_"-separated segment of coachId, e.g.
            // coachId "c_42" gives "coachapp_42". The image is 200dp square, converted to pixels
            // for this device.
            iv_mine_code.setImageBitmap(QRCodeUtil.createQRImage(
                    "coachapp_" + coachId.split("_")[1],
                    DensityUtil.dip2px(getActivity(), 200),
                    DensityUtil.dip2px(getActivity(), 200), null));
            ImageUtils.loadCircleImage(iv_mine_head,
                    String.format("http://app.studio-host.example:9089/studioProject/%s",
                    entity.getImgpath()), getActivity());
            tv_mine_name.setText(entity.getNickName());
            // 存储用户信息
            String chatId = coachId.replace("_", "").toLowerCase();
            // The chat id is coachId with underscores removed and lowercased, e.g. "C_42" becomes
            // "c42"; the avatar URL and nickname are saved under that id.
            dbUtils.setChatUser(chatId,
                    String.format("http://app.studio-host.example:9089/studioProject/%s",
                    entity.getImgpath()), entity.getNickName());
            account = entity.getCoachAmount();
            // Splits on a literal dot to show the whole and fractional parts separately: "123.5"
            // shows "123" and ".5", while "80" has no dot and shows "80" and ".00".
            String[] dollar = entity.getCoachAmount().split("\\.");
            if (dollar.length >= 2) {
                tv_mine_dollar.setText(dollar[0]);
                tv_mine_dollar1.setText("." + dollar[1]);
            } else {
                tv_mine_dollar.setText(dollar[0]);
                tv_mine_dollar1.setText(".00");
            }
            tv_mine_studio.setText(entity.getStudioName());
            // The course price is shown with a per-hour unit suffix appended.
            tv_mine_cost.setText(entity.getCoursePrice() + "元/小时");
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is filled for the tapped view; a view id with no matching case does nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_mine_compile:
                intent.setClass(getActivity(), PerfectDataActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_mine_tixian: //提现
                intent.setClass(getActivity(), WithdrawActivity.class);
                // Passes the fixed APP_TYPE value together with the last loaded balance.
                intent.putExtra("APP_TYPE", APP_TYPE);
                intent.putExtra("balance", account);
                startActivity(intent);
                break;
            case R.id.ll_mine_mine:
                intent.setClass(getActivity(), PersonalCenterActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_mine_message:
                intent.setClass(getActivity(), MessageActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
            case R.id.ll_mine_accounting:
                intent.setClass(getActivity(), FinanceInquireActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_mine_studio:
                intent.setClass(getActivity(), ChangeStudioActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_mine_course:
                intent.setClass(getActivity(), ChangePriceActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_mine_stting:
                intent.setClass(getActivity(), CoachSetActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }

    @Override
    public void receive() {
        // A new chat message may change the unread count, so the dot is recomputed.
        mhandler.sendEmptyMessage(1);
    }

    @Override
    public void send(EMMessage emMessage) {

    }

    @Override
    public void changeState() {
        // Recomputes the dot the same way receive does.
        mhandler.sendEmptyMessage(1);
    }
}
