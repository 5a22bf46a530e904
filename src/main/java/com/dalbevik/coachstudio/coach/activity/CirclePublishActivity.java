/*
 * Publishes a post from the coach, holding optional text and up to nine photos. The photos list is
 * shared by the image grid and the upload. setAdapterToData appends a "default_image" tile while
 * fewer than nine are chosen, and tapping that tile opens the picker with the remaining count.
 * Chosen paths come back through onActivityResult, and removal goes through onClick. publish sends
 * everything as one multipart POST. A server status of "0" notifies DynamicManager and closes the
 * screen.
 */
package com.dalbevik.coachstudio.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.adapter.PublishImageAdapter;
import com.dalbevik.coachstudio.studio.activity.BaseActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.reqeust.HttpCallback;
import com.dalbevik.coachstudio.studio.utils.Manager.DynamicManager;
import com.dalbevik.coachstudio.studio.view.MyGridView;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CirclePublishActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_circle_publish_black;
    private TextView tv_circle_publish_send;
    private DynamicManager dynamicManager;
    private MyGridView mgv_circle_publish_img;
    private PublishImageAdapter imageAdapter;
    /**
     * Local file paths of the chosen photos, kept in display order; the grid and the upload both
     * read them.
     */
    private ArrayList<String> photos = new ArrayList<>();
    private String userId;
    private EditText et_circle_publish_content;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_publish);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        MyApplication myApplication = (MyApplication) getApplicationContext();
        dynamicManager = DynamicManager.getInstance();
        userId = myApplication.getCoachId();
        tv_circle_publish_black = ((TextView) findViewById(R.id.tv_circle_publish_black));
        tv_circle_publish_send = ((TextView) findViewById(R.id.tv_circle_publish_send));
        et_circle_publish_content = ((EditText) findViewById(R.id.et_circle_publish_content));
        mgv_circle_publish_img = (MyGridView) findViewById(R.id.mgv_circle_publish_img);
        tv_circle_publish_black.setOnClickListener(this);
        tv_circle_publish_send.setOnClickListener(this);
        // The adapter gets this activity as a click listener, so the delete icons inside grid
        // items reach onClick.
        imageAdapter = new PublishImageAdapter(this, this);
        setAdapterToData();
        mgv_circle_publish_img.setAdapter(imageAdapter);
        mgv_circle_publish_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the placeholder tile has the "default_image" item; any other tile is a real
                // photo.
                if ("default_image".equals(imageAdapter.getItem(position))) {

                    PhotoPickerIntent intent = new PhotoPickerIntent(CirclePublishActivity.this);
                    // Limits the picker to the free slots, for example 3 chosen leaves 6. The tile
                    // only exists below nine, so the count is at least 1.
                    intent.setPhotoCount(9 - photos.size());
                    intent.setShowCamera(true);
                    CirclePublishActivity.this.startActivityForResult(intent, 20000);

                } else {

                    // Previews the tapped photo among all chosen ones, with deletion turned off in
                    // the pager.
                    Intent PhotoIntent = new Intent(CirclePublishActivity.this, PhotoPagerActivity.class);
                    // 需要跳转到的照片
                    PhotoIntent.putExtra("current_item", position);
                    // 所有的图片
                    PhotoIntent.putStringArrayListExtra("photos", photos);
                    PhotoIntent.putExtra("show_delete",false);
                    CirclePublishActivity.this.startActivity(PhotoIntent);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_circle_publish_black:
                finish();
                break;
            case R.id.tv_circle_publish_send:
                content = et_circle_publish_content.getText().toString();
                publish();
                break;
            case R.id.iv_item_pulish_delete:
                // The tag holds the item position. Unboxing it to int calls remove by index rather
                // than remove by object.
                photos.remove(((Integer) view.getTag()).intValue());
                setAdapterToData();
                break;
        }
    }

    /**
     * 点击发送的方法
     */
    private void publish() {
        RequestParams entity = new RequestParams("http://app.server.example:9089/appProjectCircles/dynamicAction/dynamicPublishTest.html");
        // Sends the part after the first underscore of the coach id, so "coach_15" gives "15". The
        // id needs at least one underscore.
        entity.addBodyParameter("coachId", userId.split("_")[1]);
        // Empty text is left out, so a post can carry photos alone.
        if (content != null && !content.equals("")) {
            entity.addBodyParameter("content", content);
        }
        for (String str : photos) {
            // Each photo is attached as a separate "files" part.
            entity.addBodyParameter("files", new File(str));
        }
        x.http().post(entity, new HttpCallback(CirclePublishActivity.this) {
            @Override
            public void Success(String result) {
                try {
                    // Expects a "dynamic" array whose first object holds status and message.
                    // Malformed JSON is only printed, and the screen stays open.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray dynamic = jsonObject.getJSONArray("dynamic");
                    JSONObject obj = dynamic.getJSONObject(0);
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    if (status.equals("0")) {
                        Toast.makeText(CirclePublishActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Tells other listeners a post was published before this screen closes.
                        dynamicManager.upDataToDynamic(DynamicManager.PUBLISH_DYNAMIC,null);
                        CirclePublishActivity.this.finish();
                    } else {
                        Toast.makeText(CirclePublishActivity.this, message, Toast.LENGTH_SHORT).show();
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
     * 选择完照片后执行的方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only the picker request code is handled. A null Intent leaves the list unchanged,
            // and new paths are appended after the existing ones.
            case 20000:
                if (data != null) {
                    photos.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    setAdapterToData();
                }
                break;
        }
    }

    /**
     * 添加照片到适配器，并给适配器设置默认图片
     */
    private void setAdapterToData() {
        // Real photos are set first so the placeholder tile, when there are fewer than 9, always
        // sits last. At exactly 9 no tile is shown.
        imageAdapter.setDataToAdapter(photos);
        if (photos.size() < 9) {
            imageAdapter.addDataToAdapter("default_image");
        }
        imageAdapter.notifyDataSetChanged();
    }
}
