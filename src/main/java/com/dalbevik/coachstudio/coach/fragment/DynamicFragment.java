/*
 * Fragment that shows two paged feeds of posts, "find" and "attention", in one pull-to-refresh
 * list. A tab choice in index decides which of the two lists (findInfos or attentionInfos) the
 * adapter displays. Each POST request carries the page counter for its feed. The two
 * onEventMainThread methods receive the FindDataBean and AttentionBean objects, convert their
 * entries into DynamicInfo rows and append them to the matching list. Changes reported through
 * DynamicManager go through upData to the handler, which patches both lists in place and refreshes
 * the adapter.
 */
package com.dalbevik.coachstudio.coach.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.CirclePublishActivity;
import com.dalbevik.coachstudio.coach.activity.DynamicDatailsActivity;
import com.dalbevik.coachstudio.coach.adapter.DynamicAdapter;
import com.dalbevik.coachstudio.coach.bean.AttentionBean;
import com.dalbevik.coachstudio.coach.bean.DynamicInfo;
import com.dalbevik.coachstudio.coach.bean.FindDataBean;
import com.dalbevik.coachstudio.studio.adapter.HotBannerPagerAdapter;
import com.dalbevik.coachstudio.studio.fragment.MyBaseFragment;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.utils.Manager.DynamicManager;
import com.dalbevik.coachstudio.studio.view.viewpager_widget.AutoScrollViewPager;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态
 */
public class DynamicFragment extends MyBaseFragment implements View.OnClickListener, DynamicManager.DynamicManagerListener, PullToRefreshBase.OnRefreshListener2 {

    private LinearLayout ll_dynamic_find;
    private TextView tv_dynamic_find;
    private View v_dynamic_find;
    private LinearLayout ll_dynamic_attention;
    private TextView tv_dynamic_attention;
    private View v_dynamic_attention;
    private PullToRefreshListView lv_dynamic_fragment;
    private ImageView iv_dynamic_add;

    /**
     * Inflated with a null parent so it can be attached and detached as a list header when the tab
     * changes.
     */
    private View BannerView;
    private AutoScrollViewPager circle_hot_viewpager;

    private DynamicAdapter dynamicAdapter;
    private DynamicManager dynamicManager;

    /**
     * Kept separately so switching tabs only swaps the adapter's data source, without a new
     * request.
     */
    private List<DynamicInfo> findInfos;
    private List<DynamicInfo> attentionInfos;
    private String userId;
    private HotBannerPagerAdapter bannerPagerAdapter;

    // 发现分页计数器
    private int findPage = 1;
    // 关注分页计数器
    private int attentionPage = 1;
    // 当前选中的导航：1发现，2关注
    private int index = 1;
    // 是否还有发现数据
    private boolean loadFind;
    // 是否还有关注数据
    private boolean loadAttention;

    /**
     * Routes each DynamicManager event type to the method that edits the cached lists. In every
     * case msg.obj is a String: a rowId, a userId, or "count,rowId" for comments.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DynamicManager.ADD_PRAISE:
                    changerPraise(true, (String) msg.obj);
                    break;
                case DynamicManager.DELETE_PRAISE:
                    changerPraise(false, (String) msg.obj);
                    break;
                case DynamicManager.ADD_FOLLOW:
                    changerFollow(true, (String) msg.obj);
                    break;
                case DynamicManager.DELETE_FOLLOW:
                    changerFollow(false, (String) msg.obj);
                    break;
                case DynamicManager.DELETE_DYNAMIC:
                    deleteDynamic((String) msg.obj);
                    break;
                case DynamicManager.PUBLISH_DYNAMIC:
                    // After a new post, the find feed restarts from page 1 with an empty list, so
                    // the response replaces the old rows instead of being appended. The attention
                    // list is left unchanged.
                    findPage = 1;
                    findInfos.clear();
                    getFindData();
                    break;
                case DynamicManager.COMMENT_DYNAMIC:
                    changerComment((String) msg.obj);
                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setView(Bundle savedInstanceState) {
        // Runs before the views exist. It creates both lists, which must exist before any response
        // arrives because the subscribers append to them.
        isInternet = true;
        userId = myApplication.getCoachUserId();
        dynamicManager = DynamicManager.getInstance();
        // Registers with the shared DynamicManager instance. onDestroy removes the registration
        // again.
        dynamicManager.addDynamicListener(this);
        findInfos = new ArrayList<>();
        attentionInfos = new ArrayList<>();
        return R.layout.fragment_dynamic;
    }

    @Override
    protected void initView(View view) {
        BannerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_circle_hot_banner_layout, null);
        circle_hot_viewpager = (AutoScrollViewPager) BannerView.findViewById(R.id.circle_hot_viewpager);
        lv_dynamic_fragment = (PullToRefreshListView) view.findViewById(R.id.lv_dynamic_fragment);
        iv_dynamic_add = (ImageView) view.findViewById(R.id.iv_dynamic_add);
        ll_dynamic_find = (LinearLayout) view.findViewById(R.id.ll_dynamic_find);
        tv_dynamic_find = (TextView) view.findViewById(R.id.tv_dynamic_find);
        v_dynamic_find = view.findViewById(R.id.v_dynamic_find);
        ll_dynamic_attention = (LinearLayout) view.findViewById(R.id.ll_dynamic_attention);
        tv_dynamic_attention = (TextView) view.findViewById(R.id.tv_dynamic_attention);
        v_dynamic_attention = view.findViewById(R.id.v_dynamic_attention);
        dynamicAdapter = new DynamicAdapter(getActivity());
        // Wires the views before the requests below are sent, since their responses call
        // onRefreshComplete and use the adapter.
        onUpView();

        // Both feeds are fetched at start, so the first switch to attention already has rows to
        // show.
        getFindData();
        getAttentionData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dynamicManager.removeDynamicListener(this);
    }

    //UI初始化
    private void onUpView() {
        lv_dynamic_fragment.setMode(PullToRefreshBase.Mode.BOTH);
        lv_dynamic_fragment.setOnRefreshListener(this);
        lv_dynamic_fragment.setAdapter(dynamicAdapter);
        // The banner is attached at start because index starts at 1 (find), the only tab that
        // shows it.
        lv_dynamic_fragment.getRefreshableView().addHeaderView(BannerView);
        iv_dynamic_add.setOnClickListener(this);
        ll_dynamic_find.setOnClickListener(this);
        ll_dynamic_attention.setOnClickListener(this);
        lv_dynamic_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DynamicDatailsActivity.class);
                // The offset skips the header rows ahead of the first post. On find the banner
                // header is attached, so the offset is 2 and tapping position 2 opens item 0. On
                // attention the banner is removed, so the offset is 1.
                if (index == 1)
                    intent.putExtra("info", dynamicAdapter.getItem(position - 2));
                else intent.putExtra("info", dynamicAdapter.getItem(position - 1));
                getActivity().startActivity(intent);
            }
        });
    }

    //用于发现或关注的切换
    private void selectNavigation(int index) {
        // Stores the tab first, because later responses and handler events read index to decide
        // whether to refresh the adapter.
        this.index = index;
        if (index == 1) {
            // a tap while on find must not add the banner a second time
            lv_dynamic_fragment.getRefreshableView().removeHeaderView(BannerView);
            lv_dynamic_fragment.getRefreshableView().addHeaderView(BannerView);
            circle_hot_viewpager.startAutoScroll();
            dynamicAdapter.setDataToAdapter(findInfos);
            dynamicAdapter.notifyDataSetChanged();
            tv_dynamic_find.setTextColor(Color.parseColor("#c7a678"));
            v_dynamic_find.setVisibility(View.VISIBLE);
            tv_dynamic_attention.setTextColor(Color.parseColor("#ffffff"));
            v_dynamic_attention.setVisibility(View.INVISIBLE);
        } else {
            // Auto-scroll is stopped while the banner is detached on the attention tab and
            // restarted when find is selected again.
            circle_hot_viewpager.stopAutoScroll();
            lv_dynamic_fragment.getRefreshableView().removeHeaderView(BannerView);
            // The adapter is pointed at the other list object rather than given copied data, so
            // later edits to attentionInfos show up after notifyDataSetChanged.
            dynamicAdapter.setDataToAdapter(attentionInfos);
            dynamicAdapter.notifyDataSetChanged();
            tv_dynamic_find.setTextColor(Color.parseColor("#ffffff"));
            v_dynamic_find.setVisibility(View.INVISIBLE);
            tv_dynamic_attention.setTextColor(Color.parseColor("#c7a678"));
            v_dynamic_attention.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dynamic_find:
                selectNavigation(1);
                break;
            case R.id.ll_dynamic_attention:
                selectNavigation(2);
                break;
            case R.id.iv_dynamic_add:
                Intent intent = new Intent(getActivity(), CirclePublishActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }

    //动态适配器接口回调
    @Override
    public void upData(int type, String rowId) {
        // The no-argument Handler is bound to the thread that created the fragment. Posting here
        // makes the list edits run on that thread, whatever thread calls upData.
        Message message = new Message();
        message.what = type;
        message.obj = rowId;
        handler.sendMessage(message);
    }

    //删除动态
    private void deleteDynamic(String rowId) {
        // A rowId identifies one post, so only the first match in each list is removed. The post
        // may appear in both feeds, so both lists are searched.
        for (int i = 0; i < findInfos.size(); i++) {
            if (findInfos.get(i).getRowId().equals(rowId)) {
                findInfos.remove(i);
                break;
            }
        }

        for (int i = 0; i < attentionInfos.size(); i++) {
            if (attentionInfos.get(i).getRowId().equals(rowId)) {
                attentionInfos.remove(i);
                break;
            }
        }

        // Re-binds whichever list is currently visible, so the removal appears at once. The hidden
        // list is shown as already updated the next time its tab is selected.
        if (index == 1) {
            dynamicAdapter.setDataToAdapter(findInfos);
            dynamicAdapter.notifyDataSetChanged();
        } else {
            dynamicAdapter.setDataToAdapter(attentionInfos);
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    //更改评论数，参数格式为"评论数,rowId"
    private void changerComment(String str) {
        // Expects "count,rowId". For example "12,abc" sets the comment count of post abc to "12"
        // in each list where it is found.
        String[] strs = str.split(",");
        for (int i = 0; i < findInfos.size(); i++) {
            if (findInfos.get(i).getRowId().equals(strs[1])) {
                findInfos.get(i).setCommentNum(strs[0]);
                break;
            }
        }

        for (int i = 0; i < attentionInfos.size(); i++) {
            if (attentionInfos.get(i).getRowId().equals(strs[1])) {
                attentionInfos.get(i).setCommentNum(strs[0]);
                break;
            }
        }

        if (index == 1) {
            dynamicAdapter.setDataToAdapter(findInfos);
            dynamicAdapter.notifyDataSetChanged();
        } else {
            dynamicAdapter.setDataToAdapter(attentionInfos);
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    //是否点击关注
    private void changerFollow(boolean isPick, String userId) {
        // There is no break here, because one user can author many posts. Every post by that
        // userId gets its follow flag set to "1" or "0".
        for (int i = 0; i < findInfos.size(); i++) {
            if (findInfos.get(i).getUserId().equals(userId)) {
                if (isPick) {
                    findInfos.get(i).setIsFollow("1");
                } else {
                    findInfos.get(i).setIsFollow("0");
                }
            }
        }

        for (int i = 0; i < attentionInfos.size(); i++) {
            if (attentionInfos.get(i).getUserId().equals(userId)) {
                if (isPick) {
                    attentionInfos.get(i).setIsFollow("1");
                } else {
                    attentionInfos.get(i).setIsFollow("0");
                }
            }
        }
        if (index == 1) {
            dynamicAdapter.setDataToAdapter(findInfos);
            dynamicAdapter.notifyDataSetChanged();
        } else {
            dynamicAdapter.setDataToAdapter(attentionInfos);
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    //更改点赞次数
    private void changerPraise(boolean isPick, String rowId) {

        for (int i = 0; i < findInfos.size(); i++) {
            if (findInfos.get(i).getRowId().equals(rowId)) {
                if (isPick) {
                    findInfos.get(i).setIsPraise("1");
                    // The praise count is stored as a String, so it is parsed, adjusted and turned
                    // back into text. For example "5" becomes "6" on a praise and "4" on an
                    // unpraise.
                    findInfos.get(i).setPraiseNum((Integer.parseInt(findInfos.get(i).getPraiseNum()) + 1) + "");
                } else {
                    findInfos.get(i).setIsPraise("0");
                    // Only the count reported in the cached row is decremented. Nothing here
                    // prevents it going below zero if the stored value is already "0".
                    findInfos.get(i).setPraiseNum((Integer.parseInt(findInfos.get(i).getPraiseNum()) - 1) + "");
                }
                break;
            }
        }

        for (int i = 0; i < attentionInfos.size(); i++) {
            if (attentionInfos.get(i).getRowId().equals(rowId)) {
                if (isPick) {
                    attentionInfos.get(i).setIsPraise("1");
                    attentionInfos.get(i).setPraiseNum((Integer.parseInt(attentionInfos.get(i).getPraiseNum()) + 1) + "");
                } else {
                    attentionInfos.get(i).setIsPraise("0");
                    attentionInfos.get(i).setPraiseNum((Integer.parseInt(attentionInfos.get(i).getPraiseNum()) - 1) + "");
                }
                break;
            }
        }

        if (index == 1) {
            dynamicAdapter.setDataToAdapter(findInfos);
            dynamicAdapter.notifyDataSetChanged();
        } else {
            dynamicAdapter.setDataToAdapter(attentionInfos);
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    //添加网络请求参数
    private Map<String, String> getParams(int type) {
        Map<String, String> map = new HashMap<>();
        // Type 1 sends the find page counter and any other type sends the attention counter. Each
        // request asks for 10 rows per page, which is why the subscribers treat more than 9 rows
        // as a full page.
        if (type == 1)
            map.put("pageNo", findPage + "");
        else map.put("pageNo", attentionPage + "");
        map.put("pageSize", "10");
        map.put("userId", userId);
        map.put("isCoach", "1");
        return map;
    }

    //获取发现数据
    private void getFindData() {
        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://coach-app.example:9089/appProjectCircles/dynamicAction/allUserDynamicMI.html",
                new FindDataBean(), getParams(1), getActivity());
        // requestQueue is inherited. The parsed bean is handled in the matching onEventMainThread
        // method, not here.
        requestQueue.add(stringRequest);
    }

    //获取关注数据
    private void getAttentionData() {
        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST, "http://coach-app.example:9089/appProjectCircles/followHomeAction/allfollowuserMI.html",
                new AttentionBean(), getParams(2), getActivity());
        requestQueue.add(stringRequest);
    }

    //关注订阅者
    @Subscribe
    public void onEventMainThread(AttentionBean attentionBean) {
        List<AttentionBean.AttentionEntity> dynamicEntitys = attentionBean.getFollowHome();
        if (dynamicEntitys.size() > 0) {
            // A full page (10 rows, so more than 9) means more may follow, so the page counter
            // advances and pull-up stays enabled. For example, 10 rows move attentionPage from 1
            // to 2, while 7 rows clear loadAttention and leave the page unchanged. An empty
            // response changes neither.
            if (dynamicEntitys.size() > 9) {
                attentionPage++;
                loadAttention = true;
            } else {
                loadAttention = false;
            }
            DynamicInfo dynamicInfo;
            for (AttentionBean.AttentionEntity dynamicEntity : dynamicEntitys) {
                dynamicInfo = new DynamicInfo();
                dynamicInfo.setContent(dynamicEntity.getContent());
                dynamicInfo.setHeadUrl(dynamicEntity.getImgpath());
                dynamicInfo.setCommentNum(dynamicEntity.getCommentNum());
                dynamicInfo.setImagerUrls(dynamicEntity.getImgs());
                dynamicInfo.setIsFollow(dynamicEntity.getIsFollow());
                dynamicInfo.setIsPraise(dynamicEntity.getIsZan());
                dynamicInfo.setName(dynamicEntity.getNickName());
                dynamicInfo.setPraiseNum(dynamicEntity.getZanNum());
                dynamicInfo.setRowId(dynamicEntity.getRowId());
                dynamicInfo.setTime(dynamicEntity.getCreateDate());
                dynamicInfo.setUserId(dynamicEntity.getUserId());
                // Rows are appended, so an earlier pull-down must already have cleared the list
                // for a refresh to replace it.
                attentionInfos.add(dynamicInfo);
            }
        }
        // The list is filled even when its tab is hidden, but the adapter is only refreshed if
        // attention is the visible tab.
        if (index == 2) {
            dynamicAdapter.setDataToAdapter(attentionInfos);
            dynamicAdapter.notifyDataSetChanged();
        }
        // Called on every response, including empty ones, so the pull spinner never stays open
        // after a reply.
        lv_dynamic_fragment.onRefreshComplete();
    }

    //发现订阅者
    @Subscribe
    public void onEventMainThread(FindDataBean findDataBean) {
        List<FindDataBean.DynamicEntity> dynamicEntitys = findDataBean.getDynamicList();
        // The banner adapter is built only from the first find response. Later refreshes and pages
        // never replace the rotation images.
        if (bannerPagerAdapter == null) {
            bannerPagerAdapter = new HotBannerPagerAdapter(findDataBean.getRotationImg(), getActivity());
            circle_hot_viewpager.setAdapter(bannerPagerAdapter);
            circle_hot_viewpager.startAutoScroll();
        }
        if (dynamicEntitys.size() > 0) {
            // The same page rule as for attention: more than 9 rows advances findPage and allows a
            // further pull-up load.
            if (dynamicEntitys.size() > 9) {
                findPage++;
                loadFind = true;
            } else {
                loadFind = false;
            }
            DynamicInfo dynamicInfo;
            for (FindDataBean.DynamicEntity dynamicEntity : dynamicEntitys) {
                dynamicInfo = new DynamicInfo();
                dynamicInfo.setContent(dynamicEntity.getContent());
                dynamicInfo.setHeadUrl(dynamicEntity.getImgpath());
                dynamicInfo.setCommentNum(dynamicEntity.getCommentNum());
                dynamicInfo.setImagerUrls(dynamicEntity.getImgs());
                dynamicInfo.setIsFollow(dynamicEntity.getIsFollow());
                dynamicInfo.setIsPraise(dynamicEntity.getIsZan());
                dynamicInfo.setName(dynamicEntity.getNickName());
                dynamicInfo.setPraiseNum(dynamicEntity.getZanNum());
                dynamicInfo.setRowId(dynamicEntity.getRowId());
                dynamicInfo.setTime(dynamicEntity.getCreateDate());
                dynamicInfo.setUserId(dynamicEntity.getUserId());
                findInfos.add(dynamicInfo);
            }
        }
        if (index == 1) {
            dynamicAdapter.setDataToAdapter(findInfos);
            dynamicAdapter.notifyDataSetChanged();
        }
        lv_dynamic_fragment.onRefreshComplete();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (index == 1) {
            // Pull-down resets only the visible feed: its page goes back to 1 and its list is
            // cleared before the refetch. The other feed keeps its rows and page.
            findPage = 1;
            findInfos.clear();
            getFindData();
        } else {
            attentionPage = 1;
            attentionInfos.clear();
            getAttentionData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (index == 1) {
            // When the last page was short there is nothing more to request.
            if (loadFind) {
                getFindData();
            } else {
                // With no request to wait for, the spinner is closed after a 1000 ms delay instead
                // of waiting for a response.
                lv_dynamic_fragment.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv_dynamic_fragment.onRefreshComplete();
                    }
                }, 1000);
            }

        } else {
            if (loadAttention) {
                getAttentionData();
            } else {
                lv_dynamic_fragment.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv_dynamic_fragment.onRefreshComplete();
                    }
                }, 1000);
            }

        }
    }
}
