/*
 * Lets a coach load, edit and save a profile: name, gender, height, weight, years of work,
 * introduction, up to five honors, skills, life photos and a head image. initView queues a POST
 * carrying the stored user id, and the parsed CoachPerfectDataBean arrives through EventBus in
 * onEventMainThread, which fills the form. Picked life photos go through a crop chain (request
 * code 20000, then 10000 once per picture), and a picked head image through 30000 and then 40000,
 * with crop output written under /coach on external storage. Submitting validates the form, then a
 * background thread turns every photo path into a local File before saveData posts the fields and
 * files. A shared Handler sets the gender text and dismisses the progress dialog, and onDestroy
 * deletes the /coach folder.
 */
package com.dalbevik.coachstudio.coach.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.adapter.CoachCourseAdapter;
import com.dalbevik.coachstudio.coach.adapter.CoachImagesAdapter;
import com.dalbevik.coachstudio.coach.alertview.AlertView;
import com.dalbevik.coachstudio.coach.alertview.OnDismissListener;
import com.dalbevik.coachstudio.coach.alertview.OnItemClickListener;
import com.dalbevik.coachstudio.coach.bean.CoachPerfectDataBean;
import com.dalbevik.coachstudio.coach.headtools.FileTools;
import com.dalbevik.coachstudio.studio.activity.BaseActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.view.CircleImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class PerfectDataActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, OnDismissListener{

    private LinearLayout info_ll_back;
    private CircleImageView info_head;
    private EditText info_name;
    private TextView info_gender;
    private EditText info_height;
    private EditText info_weight;
    private EditText info_year;
    private EditText edit_honor1;
    private EditText edit_honor2;
    private EditText edit_honor3;
    private EditText edit_honor4;
    private EditText edit_honor5;
    /**
     * The five honor fields in screen order; both filling from the server and building the reward
     * string walk this array, so honor field i always pairs with reward i.
     */
    private EditText[] honors;
    private EditText coach_introduce;
    private GridView recycler_view;
    private GridView infos_class;
    private Button info_submit;
    private RequestQueue requestQueue;
    /*data*/
    private AlertView mAlertViewGender;   //性别选择弹窗
    private CoachCourseAdapter courseAdapter;
    private CoachImagesAdapter imagesAdapter;
    //上传图片路径列表
    private ArrayList<String> photos = new ArrayList<String>();
    /**
     * Set to the picked head image, then replaced by the crop output or reset to "" when the crop
     * is cancelled; saveData sends headFile only when this is non-empty.
     */
    private String headPath ="";
    /**
     * Paths returned by the picker for code 20000; newFilesName holds one generated name per entry
     * at the same index, and filesIndex marks the entry currently being cropped.
     */
    private List<String> newFiles; //选择的图片路径列表
    private List<String> newFilesName; //截图后文件名字列表
    private int filesIndex = 0;
    /**
     * Filled by the submitImages thread in the same order as photos and read by saveData; cleared
     * at the start of each submit so repeated submits do not pile up files.
     */
    private List<File> files = new ArrayList<>();
    private String newHeadName="";
    private String userId;
    /**
     * Id of the first linked studio from the loaded data; stays 0 when the studio list is empty
     * and is then sent as "0".
     */
    private int studioId;
    private ScrollView scroll;
    /**
     * Shown by submitImages and dismissed either by the save callback's onFinished or by handler
     * message 1 when preparing files fails.
     */
    private ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_data);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Registration lets onEventMainThread receive CoachPerfectDataBean events; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);//EventBus注册
        MyApplication myApplication = (MyApplication) getApplicationContext();
        // userId stays null when nothing is stored under that key, and is passed on as-is in both
        // the load and the save request.
        userId  = myApplication.getSharedPreferences().getString("coachUserId",null);
        requestQueue = myApplication.getRequestQueue();
        myApplication.addActivity(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍后...");
        scroll = (ScrollView) findViewById(R.id.scroll);
        info_head = (CircleImageView) findViewById(R.id.info_head);
        info_name = (EditText) findViewById(R.id.info_name);
        info_height = (EditText) findViewById(R.id.info_height);
        info_weight = (EditText) findViewById(R.id.info_weight);
        info_year = (EditText) findViewById(R.id.info_year);
        edit_honor1 = (EditText) findViewById(R.id.edit_honor1);
        edit_honor2 = (EditText) findViewById(R.id.edit_honor2);
        edit_honor3 = (EditText) findViewById(R.id.edit_honor3);
        edit_honor4 = (EditText) findViewById(R.id.edit_honor4);
        edit_honor5 = (EditText) findViewById(R.id.edit_honor5);
        honors = new EditText[]{edit_honor1,edit_honor2,edit_honor3,edit_honor4,edit_honor5};
        coach_introduce = (EditText) findViewById(R.id.coach_introduce);
        info_gender = (TextView) findViewById(R.id.info_gender);
        info_ll_back = (LinearLayout) findViewById(R.id.info_ll_back);
        recycler_view = (GridView) findViewById(R.id.recycler_view);
        infos_class = (GridView) findViewById(R.id.infos_class);
        info_submit = (Button) findViewById(R.id.info_submit);

        courseAdapter = new CoachCourseAdapter(this);
        infos_class.setAdapter(courseAdapter);
        imagesAdapter = new CoachImagesAdapter(this,this);
        recycler_view.setAdapter(imagesAdapter);
        // The form stays hidden until onEventMainThread has data to show, so the user never edits
        // empty fields that are about to be overwritten.
        scroll.setVisibility(View.INVISIBLE);
        info_submit.setOnClickListener(this);
        info_gender.setOnClickListener(this);
        info_ll_back.setOnClickListener(this);
        info_head.setOnClickListener(this);
        //控件点击监听
        recycler_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item equal to "add_image_icon" opens the picker; any other item is taken as
                // a photo and opens the pager at that position.
                String item = imagesAdapter.getItem(position);
                if (item.equals("add_image_icon")) {
                    PhotoPickerIntent intent = new PhotoPickerIntent(PerfectDataActivity.this);
                    // Caps the picker so the grid holds at most six photos, e.g. four existing
                    // photos allow two more picks; the result returns to onActivityResult with
                    // code 20000.
                    intent.setPhotoCount(6-photos.size());
                    intent.setShowCamera(true);
                    startActivityForResult(intent, 20000);
                } else {
                    Intent PhotoIntent = new Intent(PerfectDataActivity.this, PhotoPagerActivity.class);
                    PhotoIntent.putExtra("current_item", position);//设置点击的一项
                    // The pager receives the whole photos list with its delete control turned off,
                    // so deleting happens only through the grid's delete button.
                    PhotoIntent.putStringArrayListExtra("photos", photos);
                    PhotoIntent.putExtra("show_delete", false);
                    startActivity(PhotoIntent);
                }
            }
        });
        //加载界面数据
        MyStringReqeust stringRequest = new MyStringReqeust(Request.Method.POST,
                "http://api.example:9089/appProject/perfectData/allPerfectData.html",new CoachPerfectDataBean(),getParams_2(),this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解注册
        EventBus.getDefault().unregister(this);
        // Removes the crop output folder, including any cropped photo or head image that was not
        // uploaded.
        FileTools.deleteDirectory(Environment.getExternalStorageDirectory() + "/coach");
    }

    /**
     * 请求参数生成器
     */
    private Map<String, String> getParams_2() {
        // The load request only identifies the coach; everything else comes back in the response.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        return params;

    }
    @Subscribe
    public void onEventMainThread(CoachPerfectDataBean coachPerfectDataBean) {
        scroll.setVisibility(View.VISIBLE);
        //将解析出来的数据放到页面控件上
        CoachPerfectDataBean.CoachDataEntity coachDataEntity = coachPerfectDataBean.getCoachData();
        //奖项
        List<CoachPerfectDataBean.RewardListEntity> rewardList = coachPerfectDataBean.getRewardList();
        //掌握的技能
        List<CoachPerfectDataBean.SkillListEntity> skillList = coachPerfectDataBean.getSkillList();
        //照片集合
        List<CoachPerfectDataBean.AttachEntity> attachList = coachPerfectDataBean.getAttach();
        //关联机构
        List<CoachPerfectDataBean.StudioEntity> studio = coachPerfectDataBean.getStudio();
        // Only the first linked studio is kept; its id is echoed back by saveData.
        if (studio.size()>0) {
            studioId = studio.get(0).getStudioId();
        }
        //加载照片
        if (attachList!=null) {
            // Each attachment's image path is appended to photos, so server images come first in
            // the grid and in the upload order.
            for (CoachPerfectDataBean.AttachEntity entity : attachList) {
                photos.add(entity.getLifeImgPath());
            }
            imagesAdapter.setDataToAdapter(photos);
            imagesAdapter.notifyDataSetChanged();
        }
        if (skillList!=null) {
            // Skill ids go into a set so duplicates collapse; the course adapter marks each id in
            // it as chosen, and the same set later drives validation and the skill string.
            Set<Integer> set = new HashSet<>();
            for (CoachPerfectDataBean.SkillListEntity entity : skillList) {
                set.add(entity.getSkillId());
            }
            courseAdapter.setChoose(set);
            courseAdapter.notifyDataSetChanged();
        }
        // Rewards fill the honor fields by position, so reward i lands in field i. Null rewards
        // leave their field blank; rewards past the five fields are not shown.
        if (rewardList.size()!=0) {
            for (int i = 0; i < rewardList.size() && i < honors.length; i++) {
                if (rewardList.get(i).getReward()!=null) {
                    honors[i].setText(rewardList.get(i).getReward());
                }
            }
        }
        if (coachDataEntity!=null) {
            // Falls back to the bundled default head drawable when the image fails to load.
            Glide.with(this).load(coachDataEntity.getHeadImgPath()).error(R.drawable.info_head).into(info_head);
            info_name.setText(coachDataEntity.getNickName());
            // "0" shows 男 and any other value, including null, shows 女; saveData reverses this
            // mapping, sending "0" for 男 and "1" otherwise.
            if (coachDataEntity.getGender()!=null&&coachDataEntity.getGender().equals("0")) {
                info_gender.setText("男");
            }else {
                info_gender.setText("女");
            }
            // A zero height, weight or work age leaves its field untouched, so jedgeChange will
            // ask the user to fill it before saving.
            if (coachDataEntity.getHeight()!=0) {
                info_height.setText(coachDataEntity.getHeight()+"");
            }
            if (coachDataEntity.getWeight()!=0) {
                info_weight.setText(coachDataEntity.getWeight()+"");
            }
            if (coachDataEntity.getWorkAge()!=0) {
                info_year.setText(coachDataEntity.getWorkAge()+"");
            }
            coach_introduce.setText(coachDataEntity.getIntroduce());
        }
    }

    //保存数据
    private void saveData() {
        // Builds the save request from the current form; it only runs after submitImages has
        // filled files.
        RequestParams params = new RequestParams("http://api.example:9089/appProject/perfectData/savePerfectData.html");
        params.addBodyParameter("userId",userId);
        params.addBodyParameter("studioId",studioId+"");
        params.addBodyParameter("nickName",info_name.getText().toString());
        params.addBodyParameter("height",info_height.getText().toString());
        params.addBodyParameter("weight",info_weight.getText().toString());
        params.addBodyParameter("workAge",info_year.getText().toString());
        params.addBodyParameter("introduce",coach_introduce.getText().toString());
        //性别
        if (info_gender.getText().toString().equals("男")) {
            params.addBodyParameter("gender","0");
        }else {
            params.addBodyParameter("gender","1");
        }
        // Skills and rewards travel as comma-joined strings built by the two helpers below.
        params.addBodyParameter("skill",getSkillsToString());
        params.addBodyParameter("reward",getRewardToString());
        //头像

        if (!TextUtils.isEmpty(headPath)) {
            params.addBodyParameter("headFile",new File(headPath));
        }
        //    构造文件
        for (int i = 0; i < files.size(); i++) {
            params.addBodyParameter("lifeFile"+(i+1),files.get(i));
        }
        // Returning false from onCache ignores cached replies; success closes the screen, failure
        // shows a toast and keeps the form, and onFinished dismisses the dialog in both cases.
        x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(PerfectDataActivity.this,"网络连接错误,请重试!!!",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }
    //获取奖励
    private String getRewardToString() {
        // Collects the non-empty honor texts in field order and joins them with commas, e.g.
        // fields "A", "", "B" give "A,B"; all empty gives "".
        StringBuffer reward = new StringBuffer();
        List<String> rewards = new ArrayList<>();
        for (EditText editText : honors) {
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                rewards.add(editText.getText().toString());
            }
        }
        for (int i = 0; i < rewards.size(); i++) {
            if (i==0) {
                reward.append(rewards.get(i));
            }else {
                reward.append(","+rewards.get(i));
            }
        }
        return reward.toString();
    }

    //获取点击的技能
    private String getSkillsToString() {
        // Copies the chosen skill ids into a list and joins them with commas, e.g. {2, 5} gives
        // "2,5"; the order follows the set's iteration order.
        StringBuffer coachSkill = new StringBuffer();
        List<Integer> skills = new ArrayList<>();
        for (Integer integer : courseAdapter.getChoose()) {
            skills.add(integer);
        }
        for (int i = 0; i < skills.size(); i++) {
            if (i==0) {
                coachSkill.append(skills.get(i));
            }else {
                coachSkill.append(","+String.valueOf(skills.get(i)));
            }
        }
        return coachSkill.toString();
    }

    /**
     * 检查必填项是否已填写
     */
    private boolean jedgeChange() {
        // Checks run in screen order and stop at the first blank field, showing one toast; honors
        // and photos are optional.
        if (TextUtils.isEmpty(info_name.getText().toString())) {
            Toast.makeText(this,"请填写姓名",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(info_gender.getText().toString())) {
            Toast.makeText(this,"性别不能为空",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(info_height.getText().toString())) {
            Toast.makeText(this,"身高不能为空",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(info_weight.getText().toString())) {
            Toast.makeText(this,"体重不能为空",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(info_year.getText().toString())) {
            Toast.makeText(this,"工作年限不能为空",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(coach_introduce.getText().toString())) {
            Toast.makeText(this,"个人简介不能为空",Toast.LENGTH_SHORT).show();
            return false;
        }

        // At least one skill must be chosen, otherwise the skill string would be empty.
        if (courseAdapter.getChoose().size()==0) {
            Toast.makeText(this,"至少选择一项个人技能",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.info_ll_back:
                finish();
                break;
            case R.id.info_submit: //提交数据
                // Validation gates the whole upload; nothing is prepared or sent when a required
                // field is missing.
                if (jedgeChange()) {
                    submitImages();
                }
                break;
            case R.id.info_gender:
                //选择界面
                mAlertViewGender = new AlertView("请选择男女", null, "女", new String[]{"男"}, null, this, AlertView.Style.Alert, this).setCancelable(true)
                        .setOnDismissListener(this);
                mAlertViewGender.show();
                break;
            case R.id.edit_delete_img: //删除掉图片
                // The delete button's tag carries the index of its photo; removing it from photos
                // also drops it from the next upload.
                int p = (int) view.getTag();
                photos.remove(p);
                imagesAdapter.setDataToAdapter(photos);
                imagesAdapter.notifyDataSetChanged();
                break;
            case R.id.info_head: //更换头像
                PhotoPickerIntent intent = new PhotoPickerIntent(this);
                // One head image at a time; the result returns with code 30000 and is then
                // cropped.
                intent.setPhotoCount(1);
                intent.setShowCamera(true);
                startActivityForResult(intent, 30000);
                break;
        }
    }
    //    提交图片
    private void submitImages() {
        // The dialog is shown before the thread starts and stays up until the save finishes or
        // file preparation fails.
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    files.clear();
                    for (String str : photos) {
                        // Each path or URL is resolved to a local file at original size; get()
                        // blocks until the download finishes, which is why this loop runs on its
                        // own thread.
                        File file = Glide.with(PerfectDataActivity.this)
                                .load(str)
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .get();
                        files.add(file);
                    }
                    // saveData runs only after every photo has a File, and runs on the UI thread
                    // where the dialog and toasts live.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //主线程网络请求
                            saveData();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // On failure nothing is sent; message 1 only dismisses the dialog so the user
                    // can retry.
                    handler.sendEmptyMessage(1);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }
    /*
  * 生成文件名
  * */
    private void creatFiles() {
        // Builds one output name per picked file and resets filesIndex to 0, so the crop chain
        // always starts at the first pick; the timestamp plus random part keeps names from
        // colliding.
        if (newFilesName==null) {
            newFilesName = new ArrayList<>();
        }
        filesIndex = 0;
        newFilesName.clear();
        for (String string : newFiles) {
            newFilesName.add(""+System.currentTimeMillis()+Math.random()*100+".jpg");
        }
    }

    private void starPhotoZoom() {
        //裁剪图片动作
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        // Crops the current pick at aspect 375:263 into a 750x526 image, exactly twice the aspect
        // numbers.
        intent.setDataAndType(Uri.fromFile(new File(newFiles.get(filesIndex))), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 375);
        intent.putExtra("aspectY", 263);
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 526);
        intent.putExtra("noFaceDetection", true); // 去除人脸识别
        try {
            // The crop is written to /coach under the name at the same index; if building that Uri
            // fails, the error is only logged and the intent goes out without an output target.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileTools.getUriByFileDirAndFileName("/coach",newFilesName.get(filesIndex)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        //发送裁剪信号
        startActivityForResult(intent, 10000);
    }

    /**
     * 更新头像
     */
    private void starHeadPhotoZoom() {
        //裁剪图片动作
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        // The head crop is square, 1:1 at 200x200, and returns with code 40000.
        intent.setDataAndType(Uri.fromFile(new File(headPath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("noFaceDetection", true); // 去除人脸识别
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileTools.getUriByFileDirAndFileName("/coach",newHeadName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        //发送裁剪信号
        startActivityForResult(intent, 40000);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000: //裁剪图片返回
                // A crop that returns data appends its output path, then moves on; with three
                // picks, indexes 0 and 1 advance and index 2 refreshes the grid. A null result
                // stops the chain without showing the photos added so far.
                if (data !=null) {
                    photos.add(Environment.getExternalStorageDirectory()+"/coach/"+newFilesName.get(filesIndex));
                    if (filesIndex < newFiles.size()-1) {
                        filesIndex ++ ;
                        starPhotoZoom();
                    }else {
                        imagesAdapter.setDataToAdapter(photos);
                        imagesAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 20000:
                if (data != null) {
                    //获取返回到图片选择器的数据
                    newFiles = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    creatFiles();
                    starPhotoZoom();
                }
                break;
            case 30000:
                if (data != null) {
                    //获取返回到图片选择器的数据
                    headPath = data.getStringArrayListExtra("SELECTED_PHOTOS").get(0);
                    newHeadName = System.currentTimeMillis()+"coachhead.jpg";
                    starHeadPhotoZoom();
                }
                break;
            case 40000: //剪切完成头像回显
                // A cancelled crop writes no file, so no headFile is sent; otherwise headPath is
                // the crop output, which the next save sends as headFile.
                if (resultCode != RESULT_OK) {
                    headPath = "";
                    break;
                }
                headPath = Environment.getExternalStorageDirectory()+"/coach/"+newHeadName;
                // Shows the cropped head at once; the file itself is uploaded only on the next
                // save.
                Glide.with(this).load(headPath).into(info_head);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Only the gender dialog is handled: any non-cancel position means 男 and the cancel button
        // means 女, delivered to the handler as message 0.
        if (o==mAlertViewGender) {
            Message msg = handler.obtainMessage();
            msg.what=0;
            if (position!=AlertView.CANCELPOSITION) {
                msg.obj = "男";
            }else {
                msg.obj = "女";
            }
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onDismiss(Object o) {

    }

    /**
     * 失去焦点隐藏键盘
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the keyboard is hidden when the focused view is an EditText and the
        // touch falls outside it; the event is then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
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

    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds, edges
     * counting as outside; e.g. a 300x50 field at (100, 200) keeps the keyboard for a touch at
     * (150, 220) and hides it for one at (150, 260).
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom=top+v.getHeight();
            int right=left+v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    /**
     * 更新性别显示和关闭加载框
     */
    private Handler handler = new Handler() {
        // Message 0 sets the gender text from msg.obj and message 1 dismisses the progress dialog;
        // other codes are ignored.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    info_gender.setText(msg.obj.toString());
                    break;
                case 1:
                    dialog.dismiss();
                    break;
            }
        }
    };
}
