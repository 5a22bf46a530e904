/*
 * Shows a user's circle profile: a header with avatar, name, signature, gender and follow and fan
 * counts, above a paged list of that user's posts. The same screen serves the signed-in coach
 * (isMe, the default) or another user (isMe false plus beuserId), which picks the request endpoint
 * and which header controls respond to taps. getData posts through the shared Volley queue, and
 * onEventMainThread takes the PersonBean from EventBus, fills the header and appends rows. Praise,
 * follow, comment and delete changes come from the DynamicManager singleton through upData, are
 * handed to the main thread by a Handler and are patched into dynamicInfos before the adapter is
 * refreshed.
 */
package com.dalbevik.coachstudio.coach.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.adapter.DynamicAdapter;
import com.dalbevik.coachstudio.coach.bean.DynamicInfo;
import com.dalbevik.coachstudio.coach.bean.PersonBean;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicRowView;
import com.dalbevik.coachstudio.studio.activity.BaseActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.reqeust.HttpCallback;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.utils.ImageUtils;
import com.dalbevik.coachstudio.studio.utils.Manager.DynamicManager;
import com.dalbevik.coachstudio.studio.view.CircleImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 圈子个人中心
 */
public class PersonalCenterActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2,
		DynamicManager.DynamicManagerListener {
	private PullToRefreshListView lv_personal_data;// 数据
	private RelativeLayout rl_personal_back;// 返回
	private CircleImageView iv_personal_head;
	private TextView tv_personal_name;// 用户名
	private TextView tv_personal_signa;// 签名
	private TextView tv_personal_guanzhu, tv_personal_fensi;// 关注、粉丝数
	private LinearLayout ll_personal_guanzhu, ll_personal_fensi;
	private LinearLayout ll_personal_attention_chat;// 关注、聊天
	protected RequestQueue requestQueue;// 请求队列
	/**
	 * Null until the first PersonBean arrives; the attention and chat handlers read it, and they
	 * are only wired once it is set.
	 */
	private PersonBean.PersonEntity personEntity;// 个人信息bean
	/**
	 * Rows for the adapter; pull-down clears it and each response appends to it, so it holds every
	 * page loaded since the last reset.
	 */
	private List<DynamicInfo> dynamicInfos;// 动态集合
	private DynamicAdapter dynamicAdapter;// 适配器
	private ImageView iv_personal_gender;// 性别
	private ImageView iv_personal_attention;// 关注
	private ImageView iv_personal_chat;// 聊天
	private DynamicManager dynamicManager;// 动态管理订阅者
	private int width;// 屏幕宽度
	/**
	 * Next page to request; it only advances when a response returns a full page.
	 */
	private int page = 1;// 页码
	private boolean isMe = true;// 是否是我的中心，反之为他人中心
	/**
	 * Read from shared preferences, so it can be null if no coach id is stored; it is sent as
	 * userId in every request.
	 */
	private String userId;// 自己的id
	private String beuserId;// 他人中心的id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		initVew();
	}

	/**
	 * 初始化
	 */
	private void initVew() {
		MyApplication myApplication = (MyApplication) getApplicationContext();
		// Paired with the unregister in onStop and the re-register in onRestart, so events arrive
		// only while the screen is visible.
		EventBus.getDefault().register(this);
		requestQueue = myApplication.getRequestQueue();
		// Missing extra means the signed-in coach's own center.
		isMe = getIntent().getBooleanExtra("isMe", true);
		if (!isMe) {
			beuserId = getIntent().getStringExtra("beuserId");
		}
		userId = myApplication.getSharedPreferences().getString("coachUserId",
				null);
		width = getWindowManager().getDefaultDisplay().getWidth();
		dynamicManager = DynamicManager.getInstance();
		// The singleton keeps this listener until onDestroy removes it.
		dynamicManager.addDynamicListener(this);
		lv_personal_data = (PullToRefreshListView) findViewById(R.id.lv_personal_data);
		View headView = LayoutInflater.from(this).inflate(
				R.layout.layout_personal_center_head, null);
		// The header is added before setAdapter, so it scrolls with the list as its first row.
		lv_personal_data.getRefreshableView().addHeaderView(headView);
		rl_personal_back = (RelativeLayout) headView
				.findViewById(R.id.rl_personal_back);
		iv_personal_head = (CircleImageView) headView
				.findViewById(R.id.iv_personal_head);
		tv_personal_name = (TextView) headView
				.findViewById(R.id.tv_personal_name);
		tv_personal_signa = (TextView) headView
				.findViewById(R.id.tv_personal_signa);
		tv_personal_guanzhu = (TextView) headView
				.findViewById(R.id.tv_personal_guanzhu);
		tv_personal_fensi = (TextView) headView
				.findViewById(R.id.tv_personal_fensi);
		ll_personal_guanzhu = (LinearLayout) headView
				.findViewById(R.id.ll_personal_guanzhu);
		ll_personal_fensi = (LinearLayout) headView
				.findViewById(R.id.ll_personal_fensi);
		ll_personal_attention_chat = (LinearLayout) headView
				.findViewById(R.id.ll_personal_attention_chat);
		iv_personal_gender = (ImageView) headView
				.findViewById(R.id.iv_personal_gender);
		iv_personal_attention = (ImageView) headView
				.findViewById(R.id.iv_personal_attention);
		iv_personal_chat = (ImageView) headView
				.findViewById(R.id.iv_personal_chat);
		rl_personal_back.setOnClickListener(this);
		// On one's own center the attention and chat row is hidden and the follow and fan counts
		// open lists; on another user's center the counts are display only.
		if (isMe) {
			ll_personal_attention_chat.setVisibility(View.GONE);
			ll_personal_guanzhu.setOnClickListener(this);
			ll_personal_fensi.setOnClickListener(this);
		}
		// BOTH allows pull-down to reload and pull-up to load the next page; onEventMainThread
		// drops to PULL_FROM_START once a short page shows there is no more.
		lv_personal_data.setMode(PullToRefreshBase.Mode.BOTH);
		lv_personal_data.setOnRefreshListener(this);
		dynamicInfos = new ArrayList<>();
		dynamicAdapter = new DynamicAdapter(PersonalCenterActivity.this);
		dynamicAdapter.setMode(DynamicRowView.DYNAMIC_PERSONAL);
		lv_personal_data.setAdapter(dynamicAdapter);
		lv_personal_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Positions 0 and 1 are taken by rows ahead of the data, so adapter item 0 is at
				// position 2; a tap at position 5 opens item 3.
				if (position > 1) {
					Intent intent = new Intent(PersonalCenterActivity.this,
							DynamicDatailsActivity.class);
					intent.putExtra("info", dynamicAdapter
							.getItem(position - 2));
					startActivity(intent);
				}
			}
		});
		// First load; the result comes back through onEventMainThread.
		getData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Undoes the unregister in onStop; the first registration happens in initVew.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this the singleton would keep calling upData on a destroyed activity.
		dynamicManager.removeDynamicListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.rl_personal_back:// 返回
				finish();
				break;
			case R.id.ll_personal_guanzhu:// 关注
				intent.setClass(PersonalCenterActivity.this,
						MessageActivity.class);
				// type 2 opens the follow list and type 1 the fan list in MessageActivity.
				intent.putExtra("type", 2);
				startActivity(intent);
				break;
			case R.id.ll_personal_fensi:// 粉丝
				intent.setClass(PersonalCenterActivity.this,
						MessageActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			case R.id.iv_personal_attention:
				// Taps are blocked until the request's finished callback restores the listener, so
				// one tap sends one request.
				iv_personal_attention.setOnClickListener(null);
				// isFollow "0" means not yet following: the icon is switched at once and setFollow
				// or deleteFollow reverts it if the server refuses.
				if ("0".equals(personEntity.getIsFollow())) {
					iv_personal_attention
							.setImageResource(R.drawable.icon_attention);
					setFollow();
				} else {
					iv_personal_attention
							.setImageResource(R.drawable.icon_attention_no);
					deleteFollow();
				}
				break;
			case R.id.iv_personal_chat:
				intent.setClass(PersonalCenterActivity.this, ChatActivity.class);
				intent.putExtra("beuserId", personEntity.getUserId());
				startActivity(intent);
				break;
		}
	}

	/**
	 * Called by DynamicManager; the type and payload are wrapped in a Message so the list and
	 * views are changed on the thread that owns the handler.
	 */
	@Override
	public void upData(int type, String data) {
		Message message = new Message();
		message.what = type;
		message.obj = data;
		handler.sendMessage(message);
	}

	/**
	 * Removes only the first row whose rowId matches; nothing changes if none does.
	 */
	private void deleteDynamic(String rowId) {
		for (int i = 0; i < dynamicInfos.size(); i++) {
			if (dynamicInfos.get(i).getRowId().equals(rowId)) {
				dynamicInfos.remove(i);
				dynamicAdapter.setDataToAdapter(dynamicInfos);
				dynamicAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	// 在主线程处理动态变更通知
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case DynamicManager.ADD_PRAISE:// 点赞
					changerPraise(true, (String) msg.obj);
					break;
				case DynamicManager.DELETE_PRAISE:// 取消点赞
					changerPraise(false, (String) msg.obj);
					break;
				case DynamicManager.ADD_FOLLOW:// 关注
					changerFollow(true, (String) msg.obj);
					break;
				case DynamicManager.DELETE_FOLLOW:// 取消关注
					changerFollow(false, (String) msg.obj);
					break;
				case DynamicManager.DELETE_DYNAMIC:// 删除动态
					deleteDynamic((String) msg.obj);
					break;
				case DynamicManager.COMMENT_DYNAMIC:// 评论数变化
					changerComment((String) msg.obj);
					break;
			}
		}
	};

	private void changerComment(String str) {
		// The payload is "count,rowId": for "5,abc" the row with rowId "abc" gets commentNum "5".
		String[] strs = str.split(",");
		for (int i = 0; i < dynamicInfos.size(); i++) {
			if (dynamicInfos.get(i).getRowId().equals(strs[1])) {
				dynamicInfos.get(i).setCommentNum(strs[0]);
				dynamicAdapter.setDataToAdapter(dynamicInfos);
				dynamicAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * The parameter userId shadows the field of the same name and is the user whose follow state
	 * changed, not the signed-in coach.
	 */
	private void changerFollow(boolean isPick, String userId) {
		for (int i = 0; i < dynamicInfos.size(); i++) {
			// No break here: every post by that user is updated, since one user can have many
			// rows.
			if (dynamicInfos.get(i).getUserId().equals(userId)) {
				if (isPick)
					dynamicInfos.get(i).setIsFollow("1");
				else
					dynamicInfos.get(i).setIsFollow("0");
			}
		}
		if (isPick) {
			personEntity.setIsFollow("1");
			// On one's own center the followed count changes for any user; on another's center the
			// fan count changes only when that user is the one on screen. Counts are strings, so
			// "12" becomes "13" on follow and "11" on unfollow.
			if (isMe) {
				personEntity.setFollowNum(""
						+ (Integer.parseInt(personEntity.getFollowNum()) + 1));
				tv_personal_guanzhu.setText(personEntity.getFollowNum());
			} else {
				if (personEntity.getUserId().equals(userId)) {
					personEntity.setBefollowNum(""
							+ (Integer.parseInt(personEntity.getBefollowNum()) + 1));
					tv_personal_fensi.setText(personEntity.getBefollowNum());
				}
			}
		} else {
			personEntity.setIsFollow("0");
			if (isMe) {
				personEntity.setFollowNum(""
						+ (Integer.parseInt(personEntity.getFollowNum()) - 1));
				tv_personal_guanzhu.setText(personEntity.getFollowNum());
			} else {
				if (personEntity.getUserId().equals(userId)) {
					personEntity.setBefollowNum(""
							+ (Integer.parseInt(personEntity.getBefollowNum()) - 1));
					tv_personal_fensi.setText(personEntity.getBefollowNum());
				}
			}
		}
		dynamicAdapter.setDataToAdapter(dynamicInfos);
		dynamicAdapter.notifyDataSetChanged();
	}

	// 点赞、取消点赞
	private void changerPraise(boolean isPick, String rowId) {
		// Finds the row by rowId, flips isPraise and moves praiseNum by one, e.g. "4" to "5" on
		// praise; parsing assumes the count is numeric.
		for (int i = 0; i < dynamicInfos.size(); i++) {
			if (dynamicInfos.get(i).getRowId().equals(rowId)) {
				if (isPick) {
					dynamicInfos.get(i).setIsPraise("1");
					dynamicInfos
							.get(i)
							.setPraiseNum(
									""
											+ (Integer.parseInt(dynamicInfos
											.get(i).getPraiseNum()) + 1));
				} else {
					dynamicInfos.get(i).setIsPraise("0");
					dynamicInfos
							.get(i)
							.setPraiseNum(
									""
											+ (Integer.parseInt(dynamicInfos
											.get(i).getPraiseNum()) - 1));
				}
				dynamicAdapter.setDataToAdapter(dynamicInfos);
				dynamicAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resets to page 1 and restores pull-up in case an earlier short page had turned it off.
		lv_personal_data.setMode(PullToRefreshBase.Mode.BOTH);
		page = 1;
		dynamicInfos.clear();
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		getData();

	}

	/**
	 * 获取个人信息
	 */
	private void getData() {
		// Pages are ten rows; the pageSize here and the greater-than-9 check in onEventMainThread
		// must match.
		Map<String, String> map = new HashMap<>();
		map.put("pageNo", "" + page);
		map.put("pageSize", "10");
		map.put("userId", userId);
		map.put("isCoach", "1");
		String url;
		// Another user's center adds lookId and from and uses a different endpoint.
		if (!isMe) {
			map.put("lookId", beuserId);
			map.put("from", "msg");
			url = "http://app.fitstudio.example:9089/fitProjectCircles/personInfo/personCenterInfoOtherMI.html";
		} else {
			url = "http://app.fitstudio.example:9089/fitProjectCircles/personInfo/personCenterInfoMI.html";
		}
		// The result is not handled here; it reaches onEventMainThread as a PersonBean.
		StringRequest stringRequest = new MyStringReqeust(Request.Method.POST,
				url, new PersonBean(), map, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * 获取数据成功、失败
	 *
	 * @param personBean
	 */
	@Subscribe
	public void onEventMainThread(PersonBean personBean) {
		List<PersonBean.dynamicEntity> dynamicEntitys = personBean.getDynamic();
		// Replaces the previous person on every page, so header counts always reflect the latest
		// response.
		personEntity = personBean.getPerson();
		if (personEntity != null) {
			ImageUtils.loadCircleImage(
					iv_personal_head,
					String.format("http://app.fitstudio.example:9089/fitProject/%s",
							personEntity.getImgpath()),
					this);
			tv_personal_name.setText(personEntity.getNickName());
			// Gender "1" shows the girl icon; any other value, null included, shows the men icon.
			if ("1".equals(personEntity.getGender())) {
				iv_personal_gender.setImageResource(R.drawable.icon_girl);
			} else {
				iv_personal_gender.setImageResource(R.drawable.icon_men);
			}
			if ("1".equals(personEntity.getIsFollow())) {
				iv_personal_attention.setImageResource(R.drawable.icon_attention);
			} else {
				iv_personal_attention
						.setImageResource(R.drawable.icon_attention_no);
			}
			// The chat and attention listeners are wired here rather than in initVew, so they
			// never fire before personEntity exists; on one's own center their row is hidden.
			iv_personal_chat.setOnClickListener(this);
			iv_personal_attention.setOnClickListener(this);
			tv_personal_signa.setText(personEntity.getAutograph());
			tv_personal_signa.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PersonalCenterActivity.this);
					builder.setTitle("修改签名");
					final EditText editText = new EditText(
							PersonalCenterActivity.this);
					builder.setView(editText);
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									setSign(editText.getText().toString());
								}
							});
					builder.setNegativeButton("取消", null);
					builder.show();
				}
			});
			tv_personal_guanzhu.setText(personEntity.getFollowNum());
			tv_personal_fensi.setText(personEntity.getBefollowNum());
		}
		// A full page of 10 advances page for the next pull-up; 1 to 9 rows mean the end was
		// reached and pull-up is turned off. An empty page changes neither.
		if (dynamicEntitys.size() > 0) {
			if (dynamicEntitys.size() > 9)
				page++;
			else
				lv_personal_data.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			for (PersonBean.dynamicEntity dynamicEntity1 : dynamicEntitys) {
				DynamicInfo dynamicInfo = new DynamicInfo();
				dynamicInfo.setContent(dynamicEntity1.getContent());
				dynamicInfo.setCommentNum(dynamicEntity1.getCommentNum());
				// Name, avatar and follow flag come from the person, not from each post, since
				// every post here belongs to that user.
				dynamicInfo.setIsFollow(personEntity.getIsFollow());
				dynamicInfo.setName(personEntity.getNickName());
				dynamicInfo.setHeadUrl(personEntity.getImgpath());
				dynamicInfo.setImagerUrls(dynamicEntity1.getImgs());
				dynamicInfo.setIsPraise(dynamicEntity1.getIsZan());
				dynamicInfo.setPraiseNum(dynamicEntity1.getZanNum());
				dynamicInfo.setRowId(dynamicEntity1.getRowId());
				dynamicInfo.setTime(dynamicEntity1.getCreateDate());
				dynamicInfo.setUserId(dynamicEntity1.getUserId());
				dynamicInfos.add(dynamicInfo);
			}
			dynamicAdapter.setDataToAdapter(dynamicInfos);
			dynamicAdapter.notifyDataSetChanged();
		}
		// Always called, so the refresh indicator stops even when no rows came back.
		lv_personal_data.onRefreshComplete();
	}

	/**
	 * The new text is shown only once the server replies with status "1"; any other status shows a
	 * failure toast and leaves the old text.
	 */
	private void setSign(final String content) {
		RequestParams params = new RequestParams(
				"http://app.fitstudio.example:9089/fitProjectCircles/personInfo/modifyAutograph.html");
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("autograph", content);// 签名
		params.addBodyParameter("isCoach", "1");
		params.addBodyParameter("android", "android");
		x.http().post(params, new HttpCallback(PersonalCenterActivity.this) {

			@Override
			public void Success(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("status");
					if ("1".equals(status)) {
						tv_personal_signa.setText(content);
						Toast.makeText(PersonalCenterActivity.this, "修改成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(PersonalCenterActivity.this, "修改失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void Error(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void finished() {

			}
		});
	}

	/**
	 * 设置关注
	 */
	private void setFollow() {
		// Here status "0" means success, unlike setSign where "1" does.
		RequestParams params = new RequestParams(
				"http://app.fitstudio.example:9089/fitProjectCircles/dynamicAction/userMutualFollow.html");
		// The follower id is the coach id with a "coachId_" prefix; the followed id is the
		// profile's userId.
		params.addBodyParameter("followUserId", "coachId_" + userId);
		params.addBodyParameter("befollowUserId", personEntity.getUserId());
		x.http().post(params, new HttpCallback() {
			@Override
			public void Success(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					jsonObject = jsonObject.getJSONArray("addfollow")
							.getJSONObject(0);
					String status = jsonObject.getString("status");
					String message = jsonObject.getString("message");
					// On success the change goes to DynamicManager, whose listeners this activity
					// joins through upData, so counts and rows are updated there and not here.
					if ("0".equals(status)) {
						dynamicManager.upDataToDynamic(DynamicManager.ADD_FOLLOW, personEntity
								.getUserId());
					} else {
						// On refusal the optimistic icon from onClick is reverted and the server
						// message is shown.
						iv_personal_attention
								.setImageResource(R.drawable.icon_attention_no);
						Toast.makeText(PersonalCenterActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void Error(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void finished() {
				// Runs after success or error and re-enables the tap that onClick removed.
				iv_personal_attention.setOnClickListener(PersonalCenterActivity.this);
			}
		});
	}

	/**
	 * 设置取消关注
	 */
	private void deleteFollow() {
		// Mirror of setFollow: reads the "canclefollow" array and broadcasts DELETE_FOLLOW on
		// status "0".
		RequestParams params = new RequestParams(
				"http://app.fitstudio.example:9089/fitProjectCircles/dynamicAction/userCancleFollow.html");
		params.addBodyParameter("followUserId", "coachId_" + userId);
		params.addBodyParameter("befollowUserId", personEntity.getUserId());
		x.http().post(params, new HttpCallback() {
			@Override
			public void Success(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					jsonObject = jsonObject.getJSONArray("canclefollow")
							.getJSONObject(0);
					String status = jsonObject.getString("status");
					String message = jsonObject.getString("message");
					if ("0".equals(status)) {
						dynamicManager.upDataToDynamic(DynamicManager.DELETE_FOLLOW, personEntity
								.getUserId());
					} else {
						// Restores the followed icon that onClick had swapped out.
						iv_personal_attention.setImageResource(R.drawable.icon_attention);
						Toast.makeText(PersonalCenterActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void Error(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void finished() {
				iv_personal_attention.setOnClickListener(PersonalCenterActivity.this);
			}
		});
	}
}
