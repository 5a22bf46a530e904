/*
 * Shows one coach's profile and lets the venue act on that coach. The int extra "id" picks which
 * serialized coach entity is read from the intent (100 adoptcoach, 200 check, 300 surrender). That
 * choice also sets the manage button's label and which request its confirm dialog sends. The
 * request goes through the shared RequestQueue while a progress dialog is up. The reply reaches
 * onEventMainThread, which dismisses the dialog, shows the server message and reopens MainActivity
 * on the statuses it treats as success. EventBus registration in onCreate and unregistration in
 * onDestroy bound the window in which replies are delivered.
 */
package com.dalbevik.coachstudio.studio.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.adapter.BannerPagerAdapter;
import com.dalbevik.coachstudio.studio.adapter.MyBaseAdapter;
import com.dalbevik.coachstudio.studio.adapter.MyViewHolder;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.BaseBean;
import com.dalbevik.coachstudio.studio.bean.DeleteCoachBean;
import com.dalbevik.coachstudio.studio.bean.ExamineCoachBean;
import com.dalbevik.coachstudio.studio.bean.FireCoachBean;
import com.dalbevik.coachstudio.studio.bean.VenueAllDataBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.utils.MyCacheUtils;
import com.dalbevik.coachstudio.studio.view.CircleImageView;
import com.dalbevik.coachstudio.studio.view.MyGridView;
import com.dalbevik.coachstudio.studio.view.MyListView;
import com.dalbevik.coachstudio.studio.view.viewpager_widget.AutoScrollViewPager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 教练详细信息
 */

public class CoachDetailsActivity extends BaseActivity {

    private TextView coachName;//教练名字
    private AutoScrollViewPager viewPager;//展示图片轮播
    /**
     * Filled by splitting the entity's comma-separated image string; stays null when that string
     * is null or empty, and then the pager gets no adapter.
     */
    private String[] images;//展示图片集合
    private TextView sex;//教练性别
    private TextView weight;//体重
    private TextView height;//身高
    private TextView workYear;//工作年限
    private TextView belongVenue;//所属场馆
    private CircleImageView headCover;//教练头像
    private MyGridView goodAtList;//擅长项目
    private MyListView rewardsList;//获奖经历
    private TextView personalIntroduce;//个人介绍
    /**
     * skills and rewards are overwritten by whichever switch branch runs; they only hold the split
     * pieces before these are copied into adapter lists.
     */
    private String[] skills;//擅长项目集合
    private String[] rewards;//获奖经历集合
    /**
     * Its label is set per branch and later reused as the confirm dialog's message, so changing
     * the text also changes the question asked.
     */
    private Button manageCoach;//管理教练
    /**
     * Shared by the three confirm handlers, errorListener and onEventMainThread; whichever of the
     * last two handles the reply must dismiss it.
     */
    private ProgressDialog dialog;
    /**
     * Read once in initView with -1000 as default; only 100, 200 and 300 are handled, and for any
     * other value the profile views keep their layout defaults and the confirm dialog gets no
     * positive button.
     */
    private int id;

    //场馆数据
    private VenueAllDataBean.AdoptcoachEntity adoptcoach;//所有的教练
    /**
     * Only the entity matching id is filled; onClick dereferences that same entity for its
     * coachId, so id and the populated field must stay in step.
     */
    private VenueAllDataBean.CheckpendingcoachEntity check;//待审核的教练
    private VenueAllDataBean.SurrendercoachEntity surrender;//申请解约的教练

    //请求网络
    private RequestQueue requestQueue;
    //管理教练之后返回的bean
    private DeleteCoachBean.UnderlingCoachEntity underlingCoachEntity;
    /**
     * These keep the first entry of the latest reply of each kind and are written in
     * onEventMainThread.
     */
    private ExamineCoachBean.VerifyCoachEntity verifyCoachEntity;
    private FireCoachBean.SurrenderCoachEntity surrenderCoachEntity;
    private LinearLayout goodAtLayout;
    private LinearLayout rewardsLayout;
    //管理教练请求失败：关闭加载条
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(CoachDetailsActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            // Dismisses the progress dialog shown by the confirm handler, which would otherwise
            // stay on screen after a failed request.
            dialog.dismiss();
        }
    };

    /**
     * 加载布局
     *
     * @param savedInstanceState
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initView, since every findViewById there looks up views in this layout.
        setContentView(R.layout.activity_coach_details);
        //获取程序
        MyApplication myApplication = (MyApplication) getApplicationContext();
        //获取网络请求队列
        requestQueue = myApplication.getRequestQueue();
        //注册订阅者
        EventBus.getDefault().register(this);
        //注册复用控件
        initView();
    }

    /**
     * 看得见的时候让轮播图开始轮播
     */

    @Override
    protected void onResume() {
        //开始自动轮播
        viewPager.startAutoScroll();
        super.onResume();
    }

    /**
     * 销毁注册者
     */

    @Override
    protected void onDestroy() {
        //停止自动轮播
        viewPager.stopAutoScroll();
        //解注册
        EventBus.getDefault().unregister(this);
        // Pairs with the registration in onCreate; without it EventBus would keep a reference to
        // the destroyed activity and could still deliver replies to it.
        super.onDestroy();
    }

    /**
     * 注册控件
     *
     */

    private void initView() {
        //获取标题布局
        View title = findViewById(R.id.coach_title_layout);
        //获取标题控件
        TextView textTitle = (TextView) title.findViewById(R.id.title);
        //设置标题
        textTitle.setText("教练信息");
        //获取教练名字
        coachName = (TextView) findViewById(R.id.studio_coach_name);
        //获取轮播图
        viewPager = (AutoScrollViewPager) findViewById(R.id.coach_view_pager);
        //获取性别
        sex = (TextView) findViewById(R.id.sex);
        //获取体重
        weight = (TextView) findViewById(R.id.weight);
        //获取身高
        height = (TextView) findViewById(R.id.height);
        //获取工作年限
        workYear = (TextView) findViewById(R.id.work_year);
        //获取所属场馆
        belongVenue = (TextView) findViewById(R.id.belong_venue);
        //获取教练头像
        headCover = (CircleImageView) findViewById(R.id.coach_head_cover);
        //获取擅长项目
        goodAtList = (MyGridView) findViewById(R.id.good_at_list);
        //获取获奖经历
        rewardsList = (MyListView) findViewById(R.id.rewards_list);
        //获取个人介绍
        personalIntroduce = (TextView) findViewById(R.id.personal_introduce);
        //获取管理教练Button
        manageCoach = (Button) findViewById(R.id.manage_coach);
        //获取擅长项目布局
        goodAtLayout = (LinearLayout) findViewById(R.id.good_at_layout);
        //获取获奖经历布局
        rewardsLayout = (LinearLayout) findViewById(R.id.rewards_layout);
        //获取加载条
        dialog = new ProgressDialog(this);
        // This ProgressDialog is the field shown while a manage request is in flight.
        dialog.setMessage("正在处理...");
        //获取id
        id = getIntent().getIntExtra("id", -1000);
        // Each case repeats the same display steps against a different entity type, so a change to
        // how a field is shown has to be made in all three branches.
        switch (id) {
            // id 100 reads the "adoptcoach" extra; the button offers deletion and confirming sends
            // the underlingCoach request.
            case 100:
                //获取数据
                adoptcoach = (VenueAllDataBean.AdoptcoachEntity) getIntent().getSerializableExtra("adoptcoach");
                //设置Button的文字
                manageCoach.setText("删除此教练");
                //设置名字
                coachName.setText(adoptcoach.getNickName());
                // Gender "0" is shown as 男; any other string is shown as 女.
                if (adoptcoach.getGender().equals("0")) {
                    sex.setText("男");
                } else {
                    sex.setText("女");
                }
                //设置体重
                weight.setText(adoptcoach.getWeight() + "kg");
                //设置身高
                height.setText(adoptcoach.getHeight() + "cm");
                //设置工作年限
                workYear.setText(adoptcoach.getWorkAge() + "年");
                //设置所属场馆
                belongVenue.setText(adoptcoach.getStudioName());
                //设置头像
                MyCacheUtils.imageCache(String.format("http://app.studio.example:9089/studioProject/%s", adoptcoach.getImgpath()), requestQueue, headCover,CoachDetailsActivity.this,180,180);
                //设置个人介绍
                personalIntroduce.setText(adoptcoach.getIntroduce());
                // The null test runs before equals, so a missing image string skips the pager
                // without splitting; for example "a.jpg,b.jpg" gives two banner pages.
                if (adoptcoach.getImages() != null && !"".equals(adoptcoach.getImages())) {
                    //设置轮播图片集合
                    images = adoptcoach.getImages().split(",");
                    //适配页面
                    BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(images, this, requestQueue);
                    //设置适配器
                    viewPager.setAdapter(bannerPagerAdapter);
                }
                //设置擅长项目列表
                List<String> skillList = new ArrayList<>();
                // split(",") drops trailing empty strings, so a value made only of commas such as
                // ",," yields no elements and hides the skills section below, while "a,b," yields
                // two.
                skills = adoptcoach.getSkill().split(",");
                // Copies the array into an ArrayList because the adapter is constructed from a
                // List.
                for (int i = 0; i < skills.length; i++) {
                    skillList.add(skills[i]);
                }

                if (skillList.size() == 0) {
                    goodAtLayout.setVisibility(View.GONE);
                }

                // The anonymous adapter binds one string per row: fileData looks up the item at
                // the row position and writes it into that row layout's text view.
                MyBaseAdapter<String> skillAdapter = new MyBaseAdapter<String>(skillList, R.layout.item_good_at_layout, this) {

                    // Only holds the most recently bound value; each fileData call overwrites it
                    // before using it.
                    private String string;

                    @Override
                    protected void fileData(MyViewHolder myViewHolder, int position) {
                        // skillList can be captured here because it is effectively final in this
                        // scope.
                        string = skillList.get(position);
                        TextView textView = (TextView) myViewHolder.findView(R.id.good_at_text);
                        textView.setText(string);
                    }
                };
                //设置适配器
                goodAtList.setAdapter(skillAdapter);
                //设置获奖经历列表
                List<String> rewardList = new ArrayList<>();
                // Same split rule as for skills: a reward string made only of commas gives no
                // entries and hides rewardsLayout.
                rewards = adoptcoach.getReward().split(",");
                for (int i = 0; i < rewards.length; i++) {
                    rewardList.add(rewards[i]);
                }

                if (rewardList.size() == 0) {
                    rewardsLayout.setVisibility(View.GONE);
                }

                // Same binding as the skills adapter, but with the rewards row layout and its text
                // view.
                MyBaseAdapter<String> rewardsAdapter = new MyBaseAdapter<String>(rewardList, R.layout.item_rewards_layout, this) {
                    private String string;

                    @Override
                    protected void fileData(MyViewHolder myViewHolder, int position) {
                        string = rewardList.get(position);
                        TextView textView = (TextView) myViewHolder.findView(R.id.rewards_text);
                        textView.setText(string);
                    }
                };
                //设置适配器
                this.rewardsList.setAdapter(rewardsAdapter);
                // Ends this case so it does not fall through into the check branch.
                break;
            // id 200 reads the "check" extra; the button offers approval and confirming sends the
            // verifyCoach request.
            case 200:
                //获取数据
                check = (VenueAllDataBean.CheckpendingcoachEntity) getIntent().getSerializableExtra("check");
                //设置管理教练按钮文字
                manageCoach.setText("审核通过此教练");
                //设置名字
                coachName.setText(check.getNickName());
                if (check.getGender().equals("0")) {
                    sex.setText("男");
                } else {
                    sex.setText("女");
                }
                //设置体重
                weight.setText(check.getWeight() + "kg");
                //设置身高
                height.setText(check.getHeight() + "cm");
                //设置工作年限
                workYear.setText(check.getWorkAge() + "年");
                //设置所属场馆
                belongVenue.setText(check.getStudioName());
                //设置头像
                MyCacheUtils.imageCache(String.format("http://app.studio.example:9089/studioProject/%s", check.getImgpath()), requestQueue, headCover,CoachDetailsActivity.this,180,180);
                //设置个人介绍
                personalIntroduce.setText(check.getIntroduce());
                if (check.getImages() != null && !"".equals(check.getImages())) {
                    //设置轮播图片集合
                    images = check.getImages().split(",");
                    //适配页面
                    BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(images, this, requestQueue);
                    //设置适配器
                    viewPager.setAdapter(bannerPagerAdapter);
                }
                //设置擅长项目列表
                List<String> skillList2 = new ArrayList<>();
                skills = check.getSkill().split(",");
                for (int i = 0; i < skills.length; i++) {
                    skillList2.add(skills[i]);
                }

                if (skillList2.size() == 0) {
                    goodAtLayout.setVisibility(View.GONE);
                }

                MyBaseAdapter<String> skillAdapter2 = new MyBaseAdapter<String>(skillList2, R.layout.item_good_at_layout, this) {

                    private String string;

                    @Override
                    protected void fileData(MyViewHolder myViewHolder, int position) {
                        string = skillList2.get(position);
                        TextView textView = (TextView) myViewHolder.findView(R.id.good_at_text);
                        textView.setText(string);
                    }
                };
                //设置适配器
                goodAtList.setAdapter(skillAdapter2);
                //设置获奖经历列表
                List<String> rewardsList2 = new ArrayList<>();
                rewards = check.getReward().split(",");
                for (int i = 0; i < rewards.length; i++) {
                    rewardsList2.add(rewards[i]);
                }

                if (rewardsList2.size() == 0) {
                    rewardsLayout.setVisibility(View.GONE);
                }

                MyBaseAdapter<String> rewardsAdapter2 = new MyBaseAdapter<String>(rewardsList2, R.layout.item_rewards_layout, this) {
                    private String string;

                    @Override
                    protected void fileData(MyViewHolder myViewHolder, int position) {
                        string = rewardsList2.get(position);
                        TextView textView = (TextView) myViewHolder.findView(R.id.rewards_text);
                        textView.setText(string);
                    }
                };
                //设置适配器
                rewardsList.setAdapter(rewardsAdapter2);
                break;
            // id 300 reads the "surrender" extra; the button offers ending the contract and
            // confirming sends the SurrenderCoach request.
            case 300:
                //获取数据
                surrender = (VenueAllDataBean.SurrendercoachEntity) getIntent().getSerializableExtra("surrender");
                //设置Button的文字
                manageCoach.setText("解约此教练");
                //设置名字
                coachName.setText(surrender.getNickName());
                if (surrender.getGender().equals("0")) {
                    sex.setText("男");
                } else {
                    sex.setText("女");
                }
                //设置体重
                weight.setText(surrender.getWeight() + "kg");
                //设置身高
                height.setText(surrender.getHeight() + "cm");
                //设置工作年限
                workYear.setText(surrender.getWorkAge() + "年");
                //设置所属场馆
                belongVenue.setText(surrender.getStudioName());
                //设置头像
                MyCacheUtils.imageCache(String.format("http://app.studio.example:9089/studioProject/%s", surrender.getImgpath()), requestQueue, headCover,CoachDetailsActivity.this,180,180);
                //设置个人介绍
                personalIntroduce.setText(surrender.getIntroduce());
                if (surrender.getImages() != null && !"".equals(surrender.getImages())) {
                    //设置轮播图片集合
                    images = surrender.getImages().split(",");
                    //适配页面
                    BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(images, this, requestQueue);
                    //设置适配器
                    viewPager.setAdapter(bannerPagerAdapter);
                }
                //设置擅长项目列表
                List<String> skillList3 = new ArrayList<>();
                skills = surrender.getSkill().split(",");
                for (int i = 0; i < skills.length; i++) {
                    skillList3.add(skills[i]);
                }

                if (skillList3.size() == 0) {
                    goodAtLayout.setVisibility(View.GONE);
                }

                MyBaseAdapter<String> skillAdapter3 = new MyBaseAdapter<String>(skillList3, R.layout.item_good_at_layout, this) {

                    private String string;

                    @Override
                    protected void fileData(MyViewHolder myViewHolder, int position) {
                        string = skillList3.get(position);
                        TextView textView = (TextView) myViewHolder.findView(R.id.good_at_text);
                        textView.setText(string);
                    }
                };
                //设置适配器
                goodAtList.setAdapter(skillAdapter3);
                //设置获奖经历列表
                List<String> rewardsList3 = new ArrayList<>();
                rewards = surrender.getReward().split(",");
                for (int i = 0; i < rewards.length; i++) {
                    rewardsList3.add(rewards[i]);
                }

                if (rewardsList3.size() == 0) {
                    rewardsLayout.setVisibility(View.GONE);
                }

                MyBaseAdapter<String> rewardsAdapter3 = new MyBaseAdapter<String>(rewardsList3, R.layout.item_rewards_layout, this) {
                    private String string;

                    @Override
                    protected void fileData(MyViewHolder myViewHolder, int position) {
                        string = rewardsList3.get(position);
                        TextView textView = (TextView) myViewHolder.findView(R.id.rewards_text);
                        textView.setText(string);
                    }
                };
                //设置适配器
                rewardsList.setAdapter(rewardsAdapter3);
                break;
        }
    }

    /**
     * 封装点击事件
     *
     * @param view
     */

    public void onClick(View view) {
        // Handles the back and manage buttons; clicks from any other view id do nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // The dialog is built per id: the title and positive action depend on the branch,
            // while the message and cancel button are shared.
            case R.id.manage_coach:
                //动态创建Dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                //创建对话框
                builder.create();
                if (id == 100) {
                    builder.setTitle("删除教练");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The progress dialog is shown before the request is queued. Its
                            // result arrives later through onEventMainThread, which dismisses it, or
                            // errorListener on failure.
                            CoachDetailsActivity.this.dialog.show();
                            // The DeleteCoachBean instance pairs with the DeleteCoachBean branch
                            // of onEventMainThread, where this reply is handled.
                            MyStringReqeust stringReqeust = new MyStringReqeust(String.format("http://app.studio.example:9089/studioProject/leagueAction/underlingCoach.html?coachId=%d", adoptcoach.getCoachId()), new DeleteCoachBean(), errorListener);
                            requestQueue.add(stringReqeust);
                        }
                    });
                } else if (id == 200) {
                    builder.setTitle("审核教练");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The outer class is named explicitly because the listener's own
                            // parameter is also called dialog and would shadow the field.
                            CoachDetailsActivity.this.dialog.show();
                            // ExamineCoachBean pairs with the approval branch of
                            // onEventMainThread.
                            MyStringReqeust stringReqeust = new MyStringReqeust(String.format("http://app.studio.example:9089/studioProject/leagueAction/verifyCoach.html?coachId=%d", check.getCoachId()), new ExamineCoachBean(), errorListener);
                            requestQueue.add(stringReqeust);
                        }
                    });
                } else if (id == 300) {
                    builder.setTitle("解约教练");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CoachDetailsActivity.this.dialog.show();
                            // FireCoachBean pairs with the contract-ending branch of
                            // onEventMainThread.
                            MyStringReqeust stringReqeust = new MyStringReqeust(String.format("http://app.studio.example:9089/studioProject/leagueAction/SurrenderCoach.html?coachId=%d", surrender.getCoachId()), new FireCoachBean(), errorListener);
                            requestQueue.add(stringReqeust);
                        }
                    });
                }

                // Reuses the label set in initView, so for id 100 the message reads "删除此教练？".
                builder.setMessage(manageCoach.getText().toString() + "？");
                // Cancel only relies on the dialog closing itself when a button is pressed; no
                // request is sent.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
                break;
        }
    }

    /**
     * 封装Eventbus
     *
     * @param baseBean
     */
    @Subscribe
    public void onEventMainThread(BaseBean baseBean) {
        // Dispatch is on the bean's runtime type, with one branch per request kind sent from
        // onClick; any other BaseBean is ignored.
        if (baseBean instanceof DeleteCoachBean) {
            DeleteCoachBean bean = (DeleteCoachBean) baseBean;
            // Dismissed before the reply is read, so the progress dialog closes whatever the
            // status turns out to be.
            dialog.dismiss();
            // Reads only the first entry; the reply must carry at least one, since get(0) on an
            // empty list throws.
            underlingCoachEntity = bean.getUnderlingCoach().get(0);
            // The "" prefix makes this a String concatenation, so a null message is shown as
            // "null".
            Toast.makeText(this, "" + underlingCoachEntity.getMessage(), Toast.LENGTH_SHORT).show();
            // Only status "2" leads back to MainActivity; any other status leaves the user on this
            // screen after the toast.
            if (underlingCoachEntity.getStatus().equals("2")) {
                //请求成功
                //重启启动页面
                Intent intent = new Intent(this, MainActivity.class);
                //设置跳转到的模块position
                intent.putExtra("id", 5000);
                // No intent flags are set and finish() is not called, so this activity stays on
                // the back stack beneath the new MainActivity.
                startActivity(intent);
            }

        } else if (baseBean instanceof ExamineCoachBean) {
            ExamineCoachBean bean = (ExamineCoachBean) baseBean;
            dialog.dismiss();
            verifyCoachEntity = bean.getVerifyCoach().get(0);
            Toast.makeText(this, "" + verifyCoachEntity.getMessage(), Toast.LENGTH_SHORT).show();
            // For approval, both "1" and "3" count as success.
            if (verifyCoachEntity.getStatus().equals("1") || verifyCoachEntity.getStatus().equals("3")) {
                //请求成功
                //重启启动页面
                Intent intent = new Intent(this, MainActivity.class);
                //设置跳转到的模块position
                intent.putExtra("id", 5000);
                startActivity(intent);
            }

        } else if (baseBean instanceof FireCoachBean) {
            FireCoachBean bean = (FireCoachBean) baseBean;
            dialog.dismiss();
            surrenderCoachEntity = bean.getSurrenderCoach().get(0);
            Toast.makeText(this, "" + surrenderCoachEntity.getMessage(), Toast.LENGTH_SHORT).show();
            // For ending a contract, both "0" and "4" count as success.
            if (surrenderCoachEntity.getStatus().equals("0") || surrenderCoachEntity.getStatus().equals("4")) {
                //请求成功
                //重启启动页面
                Intent intent = new Intent(this, MainActivity.class);
                //设置跳转到的模块position
                intent.putExtra("id", 5000);
                startActivity(intent);
            }
        }
    }
}
