/*
 * Builds one feed row for a post: a shared header with avatar, name, follow and chat buttons, the
 * content text, an image area a subclass fills, and a bottom bar with date, comment count and a
 * praise toggle. The constructor inflates the frame and calls onInflatView, then onFindViewById.
 * setUpView later binds the item and calls onSetUpView. onClick opens activities or the photo
 * pager, or flips the follow and praise icons at once, then posts to the server and reverts the
 * icon if the request fails.
 */
package com.dalbevik.coachstudio.coach.view.RowView;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.ChatActivity;
import com.dalbevik.coachstudio.coach.activity.PersonalCenterActivity;
import com.dalbevik.coachstudio.coach.bean.DynamicInfo;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.reqeust.HttpCallback;
import com.dalbevik.coachstudio.studio.utils.DbUtils;
import com.dalbevik.coachstudio.studio.utils.ImageUtils;
import com.dalbevik.coachstudio.studio.utils.Manager.DynamicManager;
import com.dalbevik.coachstudio.studio.utils.TimeUtils;
import com.dalbevik.coachstudio.studio.view.CircleImageView;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class DynamicRowView extends LinearLayout implements View.OnClickListener {
    /**
     * Modes for isDatails: DEFAULT uses the standard bottom bar, DATAILS the alternate bottom
     * layout, and PERSONAL the standard bar with the header hidden.
     */
    public static final int DYNAMIC_DEFAULT = 0, DYNAMIC_DATAILS = 1, DYNAMIC_PERSONAL = 2;

    protected RelativeLayout rl_dynamic_item_head;

    protected ImageView iv_dynamic_item_follow;

    protected CircleImageView civ_dynamic_item_head;

    protected TextView tv_dynamic_item_name;

    protected ImageView iv_dynamic_item_chat;

    protected TextView tv_dynamic_item_content;

    protected LinearLayout ll_dynamic_item_imgs;

    protected LinearLayout ll_dynamic_item_bottom;

    /**
     * True when the bound item was posted by the current coach; it is recomputed on each setUpView
     * and passed to the personal center.
     */
    protected boolean isMe = false;

    protected TextView tv_dynamic_item_date;

    protected TextView tv_dynamic_item_comment;

    protected LinearLayout ll_dynamic_item_parise;

    protected TextView tv_dynamic_item_parise;

    protected ImageView iv_dynamic_item_parise;


    protected LayoutInflater inflater;

    /**
     * Inflated by mode in initView; the date, comment and praise views are looked up inside it
     * rather than in the frame.
     */
    protected View bottomView;

    protected MyApplication myApplication;
    /**
     * userId is sent in requests as coachId_ plus this value, while coachId is compared to the
     * item's user id to set isMe.
     */
    protected String userId;
    protected String coachId;

    protected Context context;

    protected DynamicManager dynamicManager;

    /**
     * Must be one of the three mode constants; it is stored before initView runs because it
     * selects the bottom layout.
     */
    protected int isDatails = DYNAMIC_DEFAULT;


    /**
     * Content of the image area; each subclass must assign it in onInflatView before initView adds
     * it to ll_dynamic_item_imgs.
     */
    protected View view;

    /**
     * Null until setUpView, so the click handlers and getImageList depend on setUpView having run.
     */
    protected DynamicInfo info;

    /**
     * Context, ids and mode are stored before initView because initView calls the subclass hooks
     * and reads isDatails. Subclass fields set in those hooks must have no initializers, since
     * Java runs them after this constructor and would overwrite the hooks' values.
     */
    public DynamicRowView(Context context, int isDatails) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        myApplication = (MyApplication) context.getApplicationContext();
        coachId = myApplication.getCoachId();
        userId = myApplication.getCoachUserId();
        dynamicManager = DynamicManager.getInstance();
        this.isDatails = isDatails;
        initView();
    }

    private void initView() {
        // Inflates the shared frame into this LinearLayout itself, so the lookups below search
        // this view's own children.
        inflater.inflate(R.layout.layout_dynamic_item, this);
        rl_dynamic_item_head = (RelativeLayout) findViewById(R.id.rl_dynamic_item_head);

        iv_dynamic_item_follow = (ImageView) findViewById(R.id.iv_dynamic_item_follow);

        civ_dynamic_item_head = (CircleImageView) findViewById(R.id.civ_dynamic_item_head);

        tv_dynamic_item_name = (TextView) findViewById(R.id.tv_dynamic_item_name);

        iv_dynamic_item_chat = (ImageView) findViewById(R.id.iv_dynamic_item_chat);

        tv_dynamic_item_content = (TextView) findViewById(R.id.tv_dynamic_item_content);

        ll_dynamic_item_imgs = (LinearLayout) findViewById(R.id.ll_dynamic_item_imgs);

        ll_dynamic_item_bottom = (LinearLayout) findViewById(R.id.ll_dynamic_item_bottom);

        // Must come before addView(view) below, since this hook supplies view.
        onInflatView();
        // Any value other than the three constants leaves bottomView null for the addView and
        // lookups below.
        if (isDatails == DYNAMIC_DATAILS) {
            bottomView = inflater.inflate(R.layout.layout_dynamic_item_bottom1, null);
        } else if (isDatails == DYNAMIC_DEFAULT) {
            bottomView = inflater.inflate(R.layout.layout_dynamic_item_bottom, null);
        } else if (isDatails == DYNAMIC_PERSONAL) {
            // Hides the whole header, including follow and chat, although setUpBaseView still sets
            // their visibility.
            rl_dynamic_item_head.setVisibility(View.GONE);
            bottomView = inflater.inflate(R.layout.layout_dynamic_item_bottom, null);
        }
        ll_dynamic_item_imgs.addView(view);
        ll_dynamic_item_bottom.addView(bottomView);
        // These come from bottomView because both bottom layouts are inflated detached, with a
        // null parent, and only attached to ll_dynamic_item_bottom above.
        tv_dynamic_item_date = (TextView) bottomView
                .findViewById(R.id.tv_dynamic_item_date);

        tv_dynamic_item_comment = (TextView) bottomView
                .findViewById(R.id.tv_dynamic_item_comment);

        ll_dynamic_item_parise = (LinearLayout) bottomView.findViewById(R.id.ll_dynamic_item_parise);

        tv_dynamic_item_parise = (TextView) bottomView
                .findViewById(R.id.tv_dynamic_item_parise);

        iv_dynamic_item_parise = (ImageView) bottomView.findViewById(R.id.iv_dynamic_item_parise);

        // Runs after view is attached, so the subclass can search inside it.
        onFindViewById();
    }

    /**
     * Stores the item first because both setUpBaseView and onSetUpView read info; the base fields
     * are bound before the subclass images.
     */
    public void setUpView(DynamicInfo info) {
        this.info = info;
        setUpBaseView();
        onSetUpView();
    }

    private void setUpBaseView() {
        // coachId must be non-null. For example, with coachId "7" and an item userId "7", isMe is
        // true and follow and chat are hidden; any other id shows them.
        if (coachId.equals(info.getUserId())) {
            isMe = true;
        } else {
            isMe = false;
        }

        if (isMe) {
            iv_dynamic_item_chat.setVisibility(View.GONE);

            iv_dynamic_item_follow.setVisibility(View.GONE);
        } else {
            iv_dynamic_item_chat.setVisibility(View.VISIBLE);

            iv_dynamic_item_follow.setVisibility(View.VISIBLE);

            // An isFollow of "0" means not followed, so the add icon shows; any other value,
            // including null, shows the remove icon.
            if ("0".equals(info.getIsFollow())) {
                iv_dynamic_item_follow.setImageResource(R.drawable.icon_add_attention);
            } else {
                iv_dynamic_item_follow.setImageResource(R.drawable.icon_del_attention);
            }
            // Registers the poster as a chat user, keyed by their id with underscores removed and
            // lowercased (for example, A_b becomes ab), along with the avatar URL and name.
            DbUtils dbUtils = new DbUtils();
            dbUtils.setChatUser(info.getUserId().replace("_", "").toLowerCase(),
                    "http://app.studio.example:9089/project/" + info.getHeadUrl(), info.getName());
        }

        // Same convention for praise: "0" shows the add-praise icon and anything else shows the
        // praised icon.
        if ("0".equals(info.getIsPraise())) {
            iv_dynamic_item_parise.setImageResource(R.drawable.icon_add_praise);
        } else {
            iv_dynamic_item_parise.setImageResource(R.drawable.icon_praise_del);
        }

        tv_dynamic_item_name.setText(info.getName());
        ImageUtils.loadCircleImage(civ_dynamic_item_head, "http://app.studio.example:9089/project/" + info.getHeadUrl(), context);
        tv_dynamic_item_content.setText(info.getContent());
        // The date text comes from TimeUtils.StringToDate applied to the item's raw time string.
        tv_dynamic_item_date.setText(TimeUtils.StringToDate(info.getTime()));
        tv_dynamic_item_comment.setText(info.getCommentNum());
        tv_dynamic_item_parise.setText(info.getPraiseNum());

        // Set on each bind; onClick removes the follow and praise listeners while a request runs,
        // and that request's finished callback reattaches them.
        iv_dynamic_item_follow.setOnClickListener(this);
        iv_dynamic_item_chat.setOnClickListener(this);
        ll_dynamic_item_parise.setOnClickListener(this);
        civ_dynamic_item_head.setOnClickListener(this);
    }

    /**
     * Called once from initView after view is attached; subclasses find their image views inside
     * view here.
     */
    protected abstract void onFindViewById();

    /**
     * Called from initView before the image area is filled; it must assign view because
     * addView(view) follows.
     */
    protected abstract void onInflatView();

    /**
     * Called on each setUpView after the base fields are bound, so info is already set.
     */
    protected abstract void onSetUpView();

    /**
     * Builds full URLs for the photo pager from each image's getH_image name, while rows bind
     * getImage for thumbnails; the order matches the item's list, so index i in onClick opens
     * image i.
     */
    protected ArrayList<String> getImageList() {
        ArrayList<String> list = new ArrayList<String>();
        for (DynamicInfo.DynamicImageInfo imageInfo : info.getImagerUrls()) {
            list.add("http://app.studio.example:9089/projectCircles/" + imageInfo.getH_image());
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Built on every tap but used only by the thumbnail cases.
        Intent PhotoIntent = new Intent(context, PhotoPagerActivity.class);
        switch (v.getId()) {
            case R.id.iv_dynamic_item_follow://关注btn
                // Removing the listener blocks repeat taps, so only one follow request runs until
                // finished reattaches it.
                iv_dynamic_item_follow.setOnClickListener(null);
                // The icon flips before the server answers and is put back on a failed status or
                // network error; the branch reads info's isFollow, which this class never changes.
                if ("0".equals(info.getIsFollow())) {
                    iv_dynamic_item_follow.setImageResource(R.drawable.icon_del_attention);
                    setFollow();
                } else {
                    iv_dynamic_item_follow.setImageResource(R.drawable.icon_add_attention);
                    deleteFollow();
                }
                break;
            case R.id.civ_dynamic_item_head://头像
                Intent personalIntent = new Intent(context, PersonalCenterActivity.class);
                // Passes the poster's id as beuserId and the isMe flag computed in setUpBaseView.
                personalIntent.putExtra("beuserId", info.getUserId());
                personalIntent.putExtra("isMe", isMe);
                context.startActivity(personalIntent);
                break;
            case R.id.iv_dynamic_item_chat://聊天btn
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("beuserId", info.getUserId());
                context.startActivity(intent);
                break;
            case R.id.ll_dynamic_item_parise:
                // Uses the same one-request guard and early icon flip as follow, keyed on info's
                // isPraise.
                ll_dynamic_item_parise.setOnClickListener(null);
                if ("0".equals(info.getIsPraise())) {
                    iv_dynamic_item_parise.setImageResource(R.drawable.icon_praise_del);
                    addZan();
                } else {
                    iv_dynamic_item_parise.setImageResource(R.drawable.icon_add_praise);
                    deleteZan();
                }
                break;
            case R.id.iv_dynamic_img_1:
                // The thumbnail cases differ only in current_item, from 0 for the first image to 4
                // for the fifth, so the pager opens on the tapped picture; show_delete is false
                // for viewing only.
                PhotoIntent.putExtra("current_item", 0);
                PhotoIntent.putStringArrayListExtra("photos", getImageList());
                PhotoIntent.putExtra("show_delete", false);
                context.startActivity(PhotoIntent);
                break;

            case R.id.iv_dynamic_img_2:
                PhotoIntent.putExtra("current_item", 1);
                PhotoIntent.putStringArrayListExtra("photos", getImageList());
                PhotoIntent.putExtra("show_delete", false);
                context.startActivity(PhotoIntent);
                break;

            case R.id.iv_dynamic_img_3:
                PhotoIntent.putExtra("current_item", 2);
                PhotoIntent.putStringArrayListExtra("photos", getImageList());
                PhotoIntent.putExtra("show_delete", false);
                context.startActivity(PhotoIntent);
                break;
            case R.id.iv_dynamic_img_4:
                PhotoIntent.putExtra("current_item", 3);
                PhotoIntent.putStringArrayListExtra("photos", getImageList());
                PhotoIntent.putExtra("show_delete", false);
                context.startActivity(PhotoIntent);
                break;
            case R.id.iv_dynamic_img_5:
                PhotoIntent.putExtra("current_item", 4);
                PhotoIntent.putStringArrayListExtra("photos", getImageList());
                PhotoIntent.putExtra("show_delete", false);
                context.startActivity(PhotoIntent);
                break;
            default:
                break;

        }
    }

    /**
     * 教练关注
     */

    private void setFollow() {
        // The follower is sent as coachId_ plus the current user id, and the followed user is the
        // item's user id.
        RequestParams params = new RequestParams("http://app.studio.example:9089/projectCircles/dynamicAction/userMutualFollow.html");
        params.addBodyParameter("followUserId", "coachId_" + userId);
        params.addBodyParameter("befollowUserId", info.getUserId());

        x.http().post(params, new HttpCallback() {
            @Override
            public void Success(String result) {
                try {
                    // Reads the first object of the addfollow array; status "0" counts as success,
                    // while anything else restores the add icon and shows the server message.
                    JSONObject jsonObject = new JSONObject(result).getJSONArray("addfollow").getJSONObject(0);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if ("0".equals(status)) {
                        dynamicManager.upDataToDynamic(DynamicManager.ADD_FOLLOW, info.getUserId());
                    } else {
                        iv_dynamic_item_follow.setImageResource(R.drawable.icon_add_attention);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // On a parse failure only the stack trace prints, so the icon stays as flipped
                    // in onClick.
                    e.printStackTrace();
                }
            }

            @Override
            public void Error(Throwable ex, boolean isOnCallback) {
                // A network failure undoes the early icon change and shows the generic error.
                iv_dynamic_item_follow.setImageResource(R.drawable.icon_add_attention);
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finished() {
                // Runs after success or error, reattaching the listener removed in onClick.
                iv_dynamic_item_follow.setOnClickListener(DynamicRowView.this);
            }
        });
    }

    /**
     * 教练取消关注
     */

    private void deleteFollow() {
        // Mirrors setFollow against the cancel endpoint; the reply array is canclefollow, and a
        // failure restores the remove icon.
        RequestParams params = new RequestParams("http://app.studio.example:9089/projectCircles/dynamicAction/userCancleFollow.html");
        params.addBodyParameter("followUserId", "coachId_" + userId);
        params.addBodyParameter("befollowUserId", info.getUserId());
        x.http().post(params, new HttpCallback() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONArray("canclefollow").getJSONObject(0);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if ("0".equals(status)) {
                        dynamicManager.upDataToDynamic(DynamicManager.DELETE_FOLLOW, info.getUserId());
                    } else {
                        iv_dynamic_item_follow.setImageResource(R.drawable.icon_del_attention);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Error(Throwable ex, boolean isOnCallback) {
                iv_dynamic_item_follow.setImageResource(R.drawable.icon_del_attention);
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finished() {
                iv_dynamic_item_follow.setOnClickListener(DynamicRowView.this);
            }
        });
    }

    /**
     * 动态点赞
     */
    private void addZan() {
        // Sends the liker as coachId_ plus the user id, along with the poster's id and the post's
        // row id.
        RequestParams params = new RequestParams("http://app.studio.example:9089/projectCircles/dynamicAction/userDianZan.html");
        params.addBodyParameter("userId", "coachId_" + userId);
        params.addBodyParameter("beuserId", info.getUserId());
        params.addBodyParameter("rowId", info.getRowId());
        x.http().post(params, new HttpCallback() {
            @Override
            public void Success(String result) {
                try {
                    // Status "0" in the first DianZan object means success, and the row id is
                    // passed to dynamicManager; otherwise the add-praise icon returns along with
                    // the server message.
                    JSONObject jsonObject = new JSONObject(result).getJSONArray("DianZan").getJSONObject(0);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if ("0".equals(status)) {
                        dynamicManager.upDataToDynamic(DynamicManager.ADD_PRAISE, info.getRowId());
                    } else {
                        iv_dynamic_item_parise.setImageResource(R.drawable.icon_add_praise);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Error(Throwable ex, boolean isOnCallback) {
                // Restores the unpraised icon after a network error.
                iv_dynamic_item_parise.setImageResource(R.drawable.icon_add_praise);
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finished() {
                // Re-enables praise taps in every outcome.
                ll_dynamic_item_parise.setOnClickListener(DynamicRowView.this);
            }
        });
    }


    /**
     * 动态取消点赞
     */
    private void deleteZan() {
        // Mirrors addZan against the cancel endpoint and reads the CancleDianZan array.
        RequestParams params = new RequestParams("http://app.studio.example:9089/projectCircles/dynamicAction/userCancleDianZan.html");
        params.addBodyParameter("userId", "coachId_" + userId);
        params.addBodyParameter("beuserId", info.getUserId());
        params.addBodyParameter("rowId", info.getRowId());
        x.http().post(params, new HttpCallback() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONArray("CancleDianZan").getJSONObject(0);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if ("0".equals(status)) {
                        dynamicManager.upDataToDynamic(DynamicManager.DELETE_PRAISE, info.getRowId());
                    } else {
                        // A nonzero status puts back the praised icon that onClick cleared.
                        iv_dynamic_item_parise.setImageResource(R.drawable.icon_praise_del);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Error(Throwable ex, boolean isOnCallback) {
                iv_dynamic_item_parise.setImageResource(R.drawable.icon_praise_del);
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finished() {
                // Reattaches the praise listener that was removed when the tap started.
                ll_dynamic_item_parise.setOnClickListener(DynamicRowView.this);
            }
        });
    }
}
