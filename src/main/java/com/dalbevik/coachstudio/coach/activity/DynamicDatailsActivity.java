/*
 * Shows one circle post with its comments and lets the coach comment, reply, share, report or
 * delete it. The post comes either whole from the intent or saved state, or is fetched by rowId
 * through Volley and delivered to onEventMainThread over EventBus. Once dynamicInfo exists,
 * setUpView, showPopWindow and getCommentList run in that order, and every later request reads the
 * rowId and userId from it. Praise and follow changes made elsewhere reach the screen through
 * DynamicManager's upData, which hops onto handler before touching dynamicInfo and the row view.
 */
package com.dalbevik.coachstudio.coach.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.adapter.CommentAdapter;
import com.dalbevik.coachstudio.coach.bean.CircleDatailsBean;
import com.dalbevik.coachstudio.coach.bean.CommentBean;
import com.dalbevik.coachstudio.coach.bean.DynamicInfo;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicFiveRowView;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicFourRowView;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicMoreRowView;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicOneRowView;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicRowView;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicThreeRowView;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicTwoRowView;
import com.dalbevik.coachstudio.studio.activity.BaseActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.reqeust.HttpCallback;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.utils.Manager.DynamicManager;
import com.dalbevik.coachstudio.studio.view.MyListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 话题详情界面
 */

public class DynamicDatailsActivity extends BaseActivity implements View.OnClickListener, DynamicManager.DynamicManagerListener {

    /**
     * Comment list; its adapter is replaced wholesale each time getCommentList succeeds.
     */
    private MyListView mlv_comment_list;
    private RelativeLayout rl_circle_datails_share;
    /**
     * The post on display; null until it comes from the intent, saved state or onEventMainThread,
     * and every request method dereferences it.
     */
    private DynamicInfo dynamicInfo;
    private RelativeLayout rl_circle_datails_back;
    private LinearLayout ll_circle_datail_view;
    /**
     * Row view picked by image count in setUpView; handler redraws it after praise or follow
     * changes, so it must exist before those messages arrive.
     */
    private DynamicRowView rowView;
    private TextView tv_circle_datails_spend;
    private DynamicManager dynamicManager;
    private TextView tv_circle_datails_comment_num;
    private EditText et_circle_datails_comment;
    private boolean isReply = false;//判断是否为回复，true：回复，false：评论
    /**
     * beuserId of the tapped comment; used as the target only while isReply is true.
     */
    private String replyId = "";
    /**
     * Last list parsed from the comment response; set only when that list is non-null.
     */
    private List<CommentBean.CommentEntity> commentList;
    private CommentAdapter adapter;
    private RequestQueue requestQueue;
    private String userId;
    private String coachId;
    /**
     * Stays null until showPopWindow runs, which needs a loaded post, so the share button does
     * nothing before then.
     */
    private PopupWindow popupWindow;
    /**
     * Zero-based index of the chosen report reason (0 to 4), sent as coId by reportCircle.
     */
    private int reportCode = 0;
    private String beuserId;
    /**
     * Post id from the intent; getData asks for it and it is copied into a dynamicInfo built from
     * the response.
     */
    private String rowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_datails);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        // Registered before initView because initView may call getData, whose CircleDatailsBean
        // result is handled by onEventMainThread.
        EventBus.getDefault().register(this);
        userId = myApplication.getCoachUserId();
        coachId = myApplication.getCoachId();
        requestQueue = myApplication.getRequestQueue();
        // Only the dynamic itself is saved. rowId and beuserId are read from the intent, which a
        // recreated screen keeps, so a detail still asked for by rowId is asked for again.
        if (savedInstanceState != null) {
            dynamicInfo = (DynamicInfo) savedInstanceState.getSerializable("info");
        } else {
            dynamicInfo = (DynamicInfo) getIntent().getSerializableExtra("info");
        }
        // Read on every creation, unlike the post itself.
        rowId = getIntent().getStringExtra("rowId");
        beuserId = getIntent().getStringExtra("beuserId");
        dynamicManager = DynamicManager.getInstance();
        // Paired with removeDynamicListener in onDestroy; until then upData may be called for
        // changes to any post.
        dynamicManager.addDynamicListener(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both unregistrations keep the manager and EventBus from calling into the finished
        // screen.
        dynamicManager.removeDynamicListener(this);
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mlv_comment_list = (MyListView) findViewById(R.id.mlv_comment_list);
        rl_circle_datails_share = (RelativeLayout) findViewById(R.id.rl_circle_datails_share);
        rl_circle_datails_back = (RelativeLayout) findViewById(R.id.rl_circle_datails_back);
        ll_circle_datail_view = (LinearLayout) findViewById(R.id.ll_circle_datail_view);
        tv_circle_datails_spend = (TextView) findViewById(R.id.tv_circle_datails_spend);
        tv_circle_datails_comment_num = (TextView) findViewById(R.id.tv_circle_datails_comment_num);
        et_circle_datails_comment = (EditText) findViewById(R.id.et_circle_datails_comment);
        adapter = new CommentAdapter(this);
        mlv_comment_list.setAdapter(adapter);
        mlv_comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isReply = true;
                // A reply targets the author of the tapped comment, not the post's author.
                replyId = adapter.getItem(position).getBeuserId();
                et_circle_datails_comment.setHint("回复");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Opens the keyboard so the reply can be typed at once; dispatchTouchEvent hides
                // it again and clears reply mode.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // No post passed in means only rowId is known, so the post is fetched first and getData's
        // event finishes the setup.
        if (dynamicInfo == null) {
            getData();
        } else {
            setUpView();
            // Ownership is decided by comparing the logged-in coachId with the post author's
            // userId; it picks delete or report in the popup.
            showPopWindow(coachId.equals(dynamicInfo.getUserId()));
            getCommentList();
        }
        rl_circle_datails_share.setOnClickListener(this);
        rl_circle_datails_back.setOnClickListener(this);
        tv_circle_datails_spend.setOnClickListener(this);
    }

    private void setUpView() {
        // Counts 1 to 5 each have their own layout; any other count, 0 included, falls to
        // DynamicMoreRowView.
        switch (dynamicInfo.getImagerUrls().size()) {
            case 1:
                rowView = new DynamicOneRowView(this, DynamicRowView.DYNAMIC_DATAILS);
                break;
            case 2:
                rowView = new DynamicTwoRowView(this, DynamicRowView.DYNAMIC_DATAILS);
                break;
            case 3:
                rowView = new DynamicThreeRowView(this, DynamicRowView.DYNAMIC_DATAILS);
                break;
            case 4:
                rowView = new DynamicFourRowView(this, DynamicRowView.DYNAMIC_DATAILS);
                break;
            case 5:
                rowView = new DynamicFiveRowView(this, DynamicRowView.DYNAMIC_DATAILS);
                break;
            default:
                rowView = new DynamicMoreRowView(this, DynamicRowView.DYNAMIC_DATAILS);
                break;
        }
        // Added to the container before setUpView fills it with the post's data.
        ll_circle_datail_view.addView(rowView);
        rowView.setUpView(dynamicInfo);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the loaded post across recreation; if it was still null, onCreate fetches it again
        // by rowId.
        outState.putSerializable("info", dynamicInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_circle_datails_back:
                finish();
                break;
            case R.id.rl_circle_datails_share:
                if (popupWindow != null) {
                    popupWindow.showAsDropDown(rl_circle_datails_share);
                }
                break;
            case R.id.tv_circle_datails_spend:
                String content = et_circle_datails_comment.getText().toString();
                // An empty box sends nothing; whitespace-only text is still sent.
                if (!"".equals(content)) {
                    if (isReply) {
                        // Status "2" marks a reply aimed at replyId; the other branch sends "1", a
                        // comment aimed at the post's author. isReply goes back to false only
                        // through dispatchTouchEvent.
                        spendComment(replyId,content,"2");
                    } else {
                        spendComment(dynamicInfo.getUserId(),content,"1");
                    }
                }
                break;
            // The three tv_pop ids belong to the popup view; showPopWindow points their clicks at
            // this same handler.
            case R.id.tv_pop_share:
                popupWindow.dismiss();
                new ShareAction(this).setDisplayList(displaylist)
                        .setShareboardclickCallback(shareBoardlistener)
                        .setContentList()
                        .open();
                break;
            case R.id.tv_pop_jubao:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // which is the index into these five labels, so the reason sent is 0 to 4; the
                // first is checked when the dialog opens.
                builder.setSingleChoiceItems(new String[]{"欺诈骗钱", "色情", "政治谣言", "侵犯版权", "其它"}, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportCode = which;
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportCircle(reportCode);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                popupWindow.dismiss();
                break;
            // The delete entry is visible only for the coach's own post, because showPopWindow
            // hides it otherwise.
            case R.id.tv_pop_delete:
                deleteCircle();
                popupWindow.dismiss();
                break;
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // The server expects the user id with a "coachId_" prefix here and in every other request.
        map.put("userId", "coachId_" + userId);
        map.put("rowId", rowId);
        // The request is handed an empty CircleDatailsBean, the same type onEventMainThread
        // receives.
        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST,
                "http://app.example:9089/exampleProjectCircles/followHomeAction/followuserdynamicMI.html",
                new CircleDatailsBean(), map, this);
        requestQueue.add(stringRequest);
    }

    @Subscribe
    public void onEventMainThread(CircleDatailsBean circleDatailsBean) {
        // Only the first entry is used; an empty list leaves the screen without a post, popup or
        // comments.
        if (circleDatailsBean.getCoachdynamic().size() > 0) {
            CircleDatailsBean.DatailsEntity entity = circleDatailsBean.getCoachdynamic().get(0);
            dynamicInfo = new DynamicInfo();
            dynamicInfo.setContent(entity.getContent());
            dynamicInfo.setHeadUrl(entity.getImgpath());
            dynamicInfo.setCommentNum(entity.getCommentNum());
            dynamicInfo.setImagerUrls(entity.getImgs());
            dynamicInfo.setIsFollow(entity.getIsfollow());
            dynamicInfo.setIsPraise(entity.getIsZan());
            dynamicInfo.setName(entity.getNickName());
            dynamicInfo.setPraiseNum(entity.getZanNum());
            // The response entity's own id is not copied; the rowId from the intent is used
            // instead.
            dynamicInfo.setRowId(rowId);
            dynamicInfo.setTime(entity.getCreateDate());
            // The publisher id becomes the post's userId, which the ownership test, comment target
            // and follow matching all rely on.
            dynamicInfo.setUserId(entity.getPubuserId());
            setUpView();
            showPopWindow(coachId.equals(dynamicInfo.getUserId()));
            getCommentList();
        }
    }

    @Override
    public void upData(int type, String data) {
        // Hands the change to handler so dynamicInfo and rowView are updated on the thread that
        // created this activity, whatever thread DynamicManager calls from.
        Message message = new Message();
        message.what = type;
        message.obj = data;
        handler.sendMessage(message);
    }

    private void getCommentList() {
        RequestParams params = new RequestParams("http://app.example:9089/exampleProjectCircles/followHomeAction/userCommentList.html");
        params.addBodyParameter("userId", "coachId_" + userId);
        // Comments are requested per author and post, so both beuserId and rowId come from
        // dynamicInfo.
        params.addBodyParameter("beuserId", dynamicInfo.getUserId());
        params.addBodyParameter("rowId", dynamicInfo.getRowId());
        x.http().post(params, new HttpCallback() {

            @Override
            public void Success(String result) {
                // Gson parses the whole body; a null bean or null list leaves the adapter
                // unchanged, and errors are ignored.
                CommentBean commentBean = new Gson().fromJson(result, CommentBean.class);
                if (commentBean != null) {
                    commentList = commentBean.getComment();
                    if (commentList != null) {
                        adapter.setDataToAdapter(commentList);
                        adapter.notifyDataSetChanged();
                    }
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

    private void spendComment(String id,String content,String status) {
        // Used for both comments and replies; only the target id and status differ.
        RequestParams params = new RequestParams("http://app.example:9089/exampleProjectCircles/dynamicAction/userCommentReply.html");
        params.addBodyParameter("userId", "coachId_" + userId);
        params.addBodyParameter("beuserId", id);
        params.addBodyParameter("rowId", dynamicInfo.getRowId());
        params.addBodyParameter("content", content);
        params.addBodyParameter("status", status);
        params.addBodyParameter("ios","ios");
        x.http().post(params, new HttpCallback(this) {

            @Override
            public void Success(String result) {
                try {
                    // The result sits in the first element of a "dynamic" array, with status and
                    // message; a parse failure is only printed.
                    JSONObject jsonObject = new JSONObject(result).getJSONArray("dynamic").getJSONObject(0);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if ("0".equals(status)) {
                        // The count is stored as a string, so it is parsed, incremented and turned
                        // back, for example "7" to "8".
                        dynamicInfo.setCommentNum(Integer.parseInt(dynamicInfo.getCommentNum())+1+"");
                        // The payload is "count,rowId", for example "8,123", so other screens
                        // showing the same post can update their count.
                        dynamicManager.upDataToDynamic(DynamicManager.COMMENT_DYNAMIC,dynamicInfo.getCommentNum()+","+dynamicInfo.getRowId());
                        et_circle_datails_comment.setText("");
                        // The list is reloaded from the server rather than the new comment being
                        // added locally.
                        getCommentList();
                        Toast.makeText(DynamicDatailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DynamicDatailsActivity.this, message, Toast.LENGTH_SHORT).show();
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
     * Platforms offered on the share board, in this order; shareBoardlistener handles each one.
     */
    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
            SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE
    };

    private void showPopWindow(boolean isMe) {
        // Builds a new popup on every call, replacing any earlier one.
        View popView = LayoutInflater.from(this).inflate(R.layout.circle_datails_pop_layout, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_pop_share = (TextView) popView.findViewById(R.id.tv_pop_share);
        TextView tv_pop_jubao = (TextView) popView.findViewById(R.id.tv_pop_jubao);
        TextView tv_pop_delete = (TextView) popView.findViewById(R.id.tv_pop_delete);
        // Report is hidden on one's own post and delete on others', so only one of them is ever
        // shown.
        if (isMe) {
            tv_pop_jubao.setVisibility(View.GONE);
        } else {
            tv_pop_delete.setVisibility(View.GONE);
        }
        tv_pop_share.setOnClickListener(this);
        tv_pop_jubao.setOnClickListener(this);
        tv_pop_delete.setOnClickListener(this);
        // An empty background drawable together with focusable and outside-touchable lets a tap
        // outside dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    private void deleteCircle() {
        RequestParams params = new RequestParams("http://app.example:9089/exampleProjectCircles/followHomeAction/deletedynamic.html");
        // Only rowId is sent; no user id goes with the delete request.
        params.addBodyParameter("rowId", dynamicInfo.getRowId());
        x.http().post(params, new HttpCallback() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Unlike the comment response, status and the "messages" key are read at the
                    // top level of the JSON.
                    String message = jsonObject.getString("messages");
                    if ("0".equals(status)) {
                        // Tells other listeners to drop this post before the screen closes.
                        dynamicManager.upDataToDynamic(DynamicManager.DELETE_DYNAMIC, dynamicInfo.getRowId());
                        finish();
                        // The toast still shows because finish only schedules the close and the
                        // method runs on.
                        Toast.makeText(DynamicDatailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DynamicDatailsActivity.this, message, Toast.LENGTH_SHORT).show();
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

    private void reportCircle(int coId) {
        RequestParams params = new RequestParams("http://app.example:9089/exampleProjectCircles/followHomeAction/usercomplaint.html");
        // coId carries the chosen reason index from the dialog.
        params.addBodyParameter("coId", coId + "");
        params.addBodyParameter("userId", "coachId_" + userId);
        params.addBodyParameter("rowId", dynamicInfo.getRowId());
        x.http().post(params, new HttpCallback() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("messages");
                    if ("0".equals(status)) {
                        // A successful report closes the screen; nothing is sent to
                        // DynamicManager.
                        finish();
                        Toast.makeText(DynamicDatailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DynamicDatailsActivity.this, message, Toast.LENGTH_SHORT).show();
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

    // 1：点赞，2：取消点赞，3：关注，4：取消关注
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Payloads differ: praise messages carry a rowId, follow messages a user id, so each
            // case matches against a different field.
            switch (msg.what) {
                case DynamicManager.ADD_PRAISE:
                    if (dynamicInfo.getRowId().equals(msg.obj)) {
                        dynamicInfo.setIsPraise("1");
                        // The praise count string is parsed and bumped, for example "12" to "13";
                        // DELETE_PRAISE lowers it the same way.
                        dynamicInfo.setPraiseNum((Integer.parseInt(dynamicInfo.getPraiseNum()) + 1) + "");
                        rowView.setUpView(dynamicInfo);
                    }
                    break;
                case DynamicManager.DELETE_PRAISE:
                    if (dynamicInfo.getRowId().equals(msg.obj)) {
                        dynamicInfo.setIsPraise("0");
                        dynamicInfo.setPraiseNum((Integer.parseInt(dynamicInfo.getPraiseNum()) - 1) + "");
                        rowView.setUpView(dynamicInfo);
                    }
                    break;
                case DynamicManager.ADD_FOLLOW:
                    // Follow state belongs to the author, so a change is applied whenever the
                    // author's id matches, even if it came from another post.
                    if (dynamicInfo.getUserId().equals(msg.obj)) {
                        dynamicInfo.setIsFollow("1");
                        rowView.setUpView(dynamicInfo);
                    }
                    break;
                case DynamicManager.DELETE_FOLLOW:
                    if (dynamicInfo.getUserId().equals(msg.obj)) {
                        dynamicInfo.setIsFollow("0");
                        rowView.setUpView(dynamicInfo);
                    }
                    break;
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked for tapping outside the input box; the event is
        // still passed on normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Reply mode is dropped only when the box is empty, so a half-typed reply
                    // keeps its target.
                    if ("".equals(et_circle_datails_comment.getText().toString())) {
                        et_circle_datails_comment.setHint("评论");
                        isReply = false;
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public  boolean isShouldHideInput(View v, MotionEvent event) {
        // A null focus or a focused view that is not an EditText never hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Edges are exclusive and coordinates are compared in window space. With the box at
            // left 0, top 1200, width 1080, height 100, a touch at y 1250 keeps the keyboard and
            // one at y 500 hides it.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each toast shows the platform name followed by the result text.
            Toast.makeText(DynamicDatailsActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(DynamicDatailsActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(DynamicDatailsActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the share library so it can finish the flows it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // An unattached footer view holding the author name is drawn below the snapshot of the
            // post.
            View view = LayoutInflater.from(DynamicDatailsActivity.this).inflate(R.layout.layout_share_view, null);
            TextView tv_share_name = (TextView) view.findViewById(R.id.tv_share_name);
            tv_share_name.setText(dynamicInfo.getName());
            Bitmap b1 = convertViewToBitmap(view);
            Bitmap b2 = shot(ll_circle_datail_view);
            int add = b1.getHeight();
            int sub = b2.getHeight();
            // The combined width is the snapshot's, and the height is the sum. With a snapshot 800
            // high and a footer 120 high, the result is 920 high and the footer is drawn at y 800.
            Bitmap combineBitmap  = Bitmap.createBitmap(b2.getWidth(), add+sub, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combineBitmap );
            // The grey fill shows wherever the footer is narrower than the snapshot.
            canvas.drawColor(Color.parseColor("#f2f2f2"));
            canvas.drawBitmap(b2, 0, 0, null);
            canvas.drawBitmap(b1, 0, sub, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            // Both source bitmaps are freed once drawn; only the combined one is passed on.
            b1.recycle();
            b2.recycle();
            // compressImage recycles combineBitmap itself and returns a new decoded bitmap for the
            // share.
            UMImage image = new UMImage(DynamicDatailsActivity.this, compressImage(combineBitmap));
            combineBitmap.recycle();
            // Every platform shares the same image; the Sina and QZone cases also add text, and
            // the QZone case adds a target link.
            switch (share_media) {
                case WEIXIN:
                    new ShareAction(DynamicDatailsActivity.this).setPlatform(share_media)
                            .withMedia(image)
                            .setCallback(umShareListener)
                            .share();
                    break;
                case WEIXIN_CIRCLE:
                    new ShareAction(DynamicDatailsActivity.this).setPlatform(share_media)
                            .withMedia(image)
                            .setCallback(umShareListener)
                            .share();
                    break;
                case SINA:
                    new ShareAction(DynamicDatailsActivity.this)
                            .withText("sina goheng")
                            .setPlatform(share_media)
                            .withMedia(image)
                            .setCallback(umShareListener)
                            .share();
                    break;
                case QQ:
                    new ShareAction(DynamicDatailsActivity.this).setPlatform(share_media)
                            .withMedia(image)
                            .setCallback(umShareListener)
                            .share();
                    break;
                case QZONE:
                    new ShareAction(DynamicDatailsActivity.this).setPlatform(share_media)
                            .withText("Go横")
                            .withTargetUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.dalbevik.coachstudio")
                            .withMedia(image)
                            .setCallback(umShareListener)
                            .share();
                    break;
            }
        }
    };

    private Bitmap shot(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        // The copy is made before destroyDrawingCache releases the cache bitmap, so the returned
        // bitmap does not depend on it.
        Bitmap b = Bitmap.createBitmap(b1);
        view.destroyDrawingCache();
        return b;
    }

    public static Bitmap convertViewToBitmap(View view) {
        // The inflated view has no parent, so it is measured with UNSPECIFIED specs to take its
        // natural size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout must run before the drawing cache can be built at the measured size.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        Bitmap b = Bitmap.createBitmap(bitmap);
        view.destroyDrawingCache();
        return b;
    }

    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();//质量压缩方法，把压缩后的数据存放到baos中 (这里压缩50%，把压缩后的数据存放到baos中)
        // The first pass uses JPEG quality 50; the loop below runs only while the output is over
        // 100 KB.
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        int options = 50;
        // Each pass re-encodes at options and then lowers it by 10, so qualities go 50, 50, 40,
        // 30, 20, 10, 0. The loop stops at the first result of 100 KB or less, or after the pass
        // at 0.
        while (( baos.toByteArray().length / 1024 > 100)) { //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
            if (options < 0) {
                break;
            }
        }
        // The input bitmap is recycled here, so callers must not use it after this call.
        image.recycle();
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // Decodes the compressed bytes back into a new bitmap that holds the JPEG quality loss.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }
}
