/*
 * Shows and edits one studio's venue details: name, address, phone, coordinates, photos,
 * facilities, opening hours and introduction. onCreate registers for EventBus and queues a detail
 * request for the intent's studioId. onEventMainThread tells the detail reply from the submit
 * reply by bean type: the first fills the form and checks the stored facility boxes, the second
 * toasts the server message and opens MainActivity when the status is "1". Facility checkboxes
 * keep the shared code list in step, and the submit click validates the form, joins that list and
 * sends it with the other fields. Address and phone are edited in ChangeVenueAddressActivity and
 * come back through onActivityResult.
 */
package com.dalbevik.coachstudio.studio.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brinotia.pickerview.popwindow.VenueLoopView;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.adapter.BannerPagerAdapter;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.BaseBean;
import com.dalbevik.coachstudio.studio.bean.PerfectDataBean;
import com.dalbevik.coachstudio.studio.bean.UpdateStudioBean;
import com.dalbevik.coachstudio.studio.bean.VenueData;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.view.viewpager_widget.AutoScrollViewPager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PerfectDataActivity extends BaseActivity {


    /**
     * The order these boxes are added to boxList fixes their facility codes 1 to 6, so reordering
     * the additions changes what the server codes mean.
     */
    private CheckBox wifi, chuGui, muYu, anMo, tv, yinPin;
    private TextView venueAddress, setOpenTime, studioName;
    /**
     * Both lists get the same 24 hourly labels and are handed to VenueLoopView as its two wheels.
     */
    private List<String> timeList = new ArrayList<>();
    private List<String> timeList2 = new ArrayList<>();
    private EditText venuePhone, inputIntroduce;
    private ProgressDialog dialog;
    private RequestQueue requestQueue;
    private List<CheckBox> boxList = new ArrayList<>();
    /**
     * Facility codes of the checked boxes, in the order they were checked; it is the only source
     * for the submitted equipment string and for the "at least one facility" check.
     */
    private List<Integer> list = new ArrayList<>();
    private String studioId;
    private List<PerfectDataBean.StudioperfectEntity> studioperfect;
    private PerfectDataBean.StudioperfectEntity studioperfectEntity;
    private UpdateStudioBean.UpdateStudioEntity updateStudioEntity;
    /**
     * Coordinates as strings: set by the detail reply, replaced by results from the address
     * screen, and sent unchanged on submit.
     */
    private String lat, lon;
    private String path;
    private String[] imagePath;
    private AutoScrollViewPager viewPager;
    private String studioEquip;
    private String[] equip;
    private int widthPixels;
    private DisplayMetrics displayMetrics;
    /**
     * Matches the address screen's result in onActivityResult and is also passed to MainActivity
     * as its "id" extra.
     */
    private static final int REQUESTCODE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        MyApplication application = (MyApplication) getApplicationContext();
        requestQueue = application.getRequestQueue();
        application.addActivity(this);
        //注册 EventBus
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // Labels carry no leading zero: i = 9 gives "9:00" and i = 13 gives "13:00", ending at
        // "23:00".
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                timeList.add(i + ":00");
                timeList2.add(i + ":00");
            } else {
                timeList.add(i + ":00");
                timeList2.add(i + ":00");
            }
        }
    }

    private void initView() {
        TextView title = ((TextView) findViewById(R.id.in_data_layout).findViewById(R.id.title));
        title.setText("完善资料");
        wifi = ((CheckBox) findViewById(R.id.wifi));
        chuGui = ((CheckBox) findViewById(R.id.suo_gui));
        muYu = ((CheckBox) findViewById(R.id.mu_yu));
        anMo = ((CheckBox) findViewById(R.id.an_mo));
        tv = ((CheckBox) findViewById(R.id.tv));
        yinPin = ((CheckBox) findViewById(R.id.yin_pin));
        venueAddress = ((TextView) findViewById(R.id.venue_address));
        venuePhone = ((EditText) findViewById(R.id.venue_phone));
        setOpenTime = ((TextView) findViewById(R.id.set_open_time));
        inputIntroduce = ((EditText) findViewById(R.id.input_venue_introduce));
        displayMetrics = getResources().getDisplayMetrics();
        widthPixels = displayMetrics.widthPixels;
        //dialog
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍后...");
        // The dialog stays up until onEventMainThread receives a reply or the request's error
        // listener runs; both dismiss it.
        dialog.show();
        //全部投影到boxList中， 设置 CheckBox选择监听事件
        boxList.add(wifi);
        boxList.add(chuGui);
        boxList.add(muYu);
        boxList.add(anMo);
        boxList.add(tv);
        boxList.add(yinPin);
        // Must run after all six boxes are in boxList, because it iterates that list to attach
        // listeners and set colors.
        traverseData();
        studioName = ((TextView) findViewById(R.id.perfect_studio_name));
        // Used in both request URLs and passed on to MainActivity after a successful submit.
        studioId = getIntent().getStringExtra("studioId");

        String url = String.format("http://app.venue.example:9089/venueProject/studioRegAction/listStudioDetailById.html?studioId=%s", studioId);
        // Only an error listener is given here; the successful PerfectDataBean reply is handled in
        // onEventMainThread.
        StringRequest stringRequest = new MyStringReqeust(url, new PerfectDataBean(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(PerfectDataActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                        // On failure the dialog is closed and the fields keep their layout
                        // defaults.
                        dialog.dismiss();
                    }
                });
        requestQueue.add(stringRequest);
        // onResume runs only after onCreate returns, so viewPager is set before startAutoScroll is
        // first called.
        viewPager = ((AutoScrollViewPager) findViewById(R.id.venue_img_viewpager));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scrolling runs only between onResume and onPause.
        viewPager.startAutoScroll();//自动滚动
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewPager.stopAutoScroll();//停止自动滚动
    }

    /**
     * Attaches a change listener to each box and colors its text by its checked state. The
     * listener calls this method again after updating the code list, so every box is recolored and
     * its listener is replaced with an equivalent one after each change.
     */
    private void traverseData() {
        for (int i = 0; i < boxList.size(); i++) {
            final int finalI = i;
            boxList.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The code sent for a box is its index plus one, which matches the decoding in
                    // onEventMainThread. Checking adds the code; unchecking removes it.
                    if (b) {
                        list.add(finalI + 1);
                    } else {
                        list.remove(Integer.valueOf(finalI + 1));
                    }
                    traverseData();
                }
            });
            // Checked boxes take ff_6_color and unchecked ones cfcfcf; the colors are set again
            // every time any box changes.
            if (boxList.get(i).isChecked()) {
                boxList.get(i).setTextColor(getResources().getColor(R.color.ff_6_color));
            } else {
                boxList.get(i).setTextColor(getResources().getColor(R.color.cfcfcf));
            }
        }
    }

    /**
     * Routes clicks by view id; ids that match no case are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            //设置开放时间
            case R.id.set_open_time:
                // The picker's combined selection string becomes the label text and is submitted
                // exactly as shown.
                VenueLoopView venueLoopView = new VenueLoopView(this, timeList, timeList2,
                        new VenueLoopView.OnClickListener() {
                            @Override
                            public void onSelectComplete(String venue) {
                                setOpenTime.setText(venue);
                            }
                        });
                venueLoopView.showPopWin(this);
                break;
            // Both the address and phone buttons open the same screen with the current values;
            // edits return through onActivityResult under REQUESTCODE.
            case R.id.change_venue_address:
                Intent intent2 = new Intent(PerfectDataActivity.this, ChangeVenueAddressActivity.class);
                intent2.putExtra("id", 200);
                intent2.putExtra("lat", lat);
                intent2.putExtra("lng", lon);
                intent2.putExtra("address", venueAddress.getText().toString());
                intent2.putExtra("phone", venuePhone.getText().toString());
                startActivityForResult(intent2, REQUESTCODE);
                break;
            case R.id.change_venue_phone:
                Intent intent1 = new Intent(PerfectDataActivity.this, ChangeVenueAddressActivity.class);
                intent1.putExtra("id", 200);
                intent1.putExtra("lat", lat);
                intent1.putExtra("lng", lon);
                intent1.putExtra("address", venueAddress.getText().toString());
                intent1.putExtra("phone", venuePhone.getText().toString());
                startActivityForResult(intent1, REQUESTCODE);
                break;
            case R.id.submit_venue_data:
                // Checks run in order (opening time still equal to its prompt string, no facility
                // chosen, empty introduction), and only the first failure is reported.
                if ("选择开放时间".equals(setOpenTime.getText())) {
                    Toast.makeText(this, "请设置场馆开放时间", Toast.LENGTH_SHORT).show();
                } else if (list.size() == 0) {
                    Toast.makeText(this, "请选择场馆设施，最少有一种场馆设施", Toast.LENGTH_SHORT).show();
                } else if (inputIntroduce.getText().toString().equals("") || TextUtils.isEmpty(inputIntroduce.getText().toString())) {
                    Toast.makeText(this, "请输入场馆介绍", Toast.LENGTH_SHORT).show();
                } else {
                    StringBuffer stringBuffer = new StringBuffer();
                    //拼接
                    for (int i = 0; i < list.size(); i++) {
                        if (i == 0) {
                            stringBuffer.append(list.get(i));
                        } else {
                            stringBuffer.append("," + String.valueOf(list.get(i)));
                        }
                    }
                    VenueData venueData = new VenueData();
                    try {
                        // The typed address and introduction go into the query, so they are
                        // URL-encoded ('%', '+' and '&' reach the server as typed).
                        venueData.setStudioAddr(URLEncoder.encode(venueAddress.getText().toString(), "UTF-8"));
                        venueData.setStudioEquip(stringBuffer.toString());
                        venueData.setStudioId(studioId);
                        venueData.setStudioIntroduce(URLEncoder.encode(inputIntroduce.getText().toString(), "UTF-8"));
                        // The opening time and phone are passed without encoding, unlike the
                        // address and introduction.
                        venueData.setStudioOpentime(setOpenTime.getText().toString());
                        venueData.setStudioTel(venuePhone.getText().toString());
                        venueData.setLat(lat);
                        venueData.setLon(lon);
                        // The query string is whatever VenueData.toString() produces from the
                        // fields set above.
                        String url = String.format("http://app.venue.example:9089/venueProject/studioRegAction/updateStudioDetailById.html?%s", venueData.toString());
                        // Shown again for the submit and dismissed by the update reply or the
                        // error listener.
                        dialog.show();
                        StringRequest stringRequest = new MyStringReqeust(url, new UpdateStudioBean(),
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Toast.makeText(PerfectDataActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                });
                        requestQueue.add(stringRequest);
                    } catch (UnsupportedEncodingException e) {
                        // Both encode calls come before dialog.show and the request, so if
                        // encoding throws, nothing is sent and no dialog appears.
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //场馆地址、电话修改后返回
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            if (data != null) {
                venueAddress.setText(data.getStringExtra("address"));
                venuePhone.setText(data.getStringExtra("phone"));
                String latitude = data.getStringExtra("lat");
                String lngtitude = data.getStringExtra("lng");
                // A coordinate is replaced only when the returned value differs from the current
                // one.
                if (!latitude.equals(lat)) {
                    lat = latitude;
                }
                if (!lngtitude.equals(lon)) {
                    lon = lngtitude;
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(BaseBean base) {
        // Dismissed for every BaseBean event, before the type is checked, so either reply closes
        // the dialog.
        dialog.dismiss();
        //场馆详情请求返回的数据
        if (base instanceof PerfectDataBean) {
            PerfectDataBean perfectDataBean = (PerfectDataBean) base;
            studioperfect = perfectDataBean.getStudioperfect();//数据集合
            // Only the first entry of the returned list is used.
            studioperfectEntity = studioperfect.get(0);//只有一条数据
            studioName.setText(studioperfectEntity.getStudioName());
            venueAddress.setText(studioperfectEntity.getStudioAddr());
            venuePhone.setText(studioperfectEntity.getStudioTel());
            path = studioperfectEntity.getPath();
            lat = studioperfectEntity.getLat();
            lon = studioperfectEntity.getLon();
            // The path string holds comma-separated image paths, and each one becomes a banner
            // page.
            imagePath = path.split(",");
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(imagePath,PerfectDataActivity.this, requestQueue);
            viewPager.setAdapter(bannerPagerAdapter);
            studioEquip = studioperfectEntity.getStudioEquip();
            // Equipment is stored as comma-separated codes. Each code is a 1-based position in
            // boxList, in the order wifi, chuGui, muYu, anMo, tv, yinPin. A studio without
            // facilities has none.
            equip = TextUtils.isEmpty(studioEquip) ? new String[0] : studioEquip.split(",");//截取数据
            List<Integer> integers = new ArrayList<>();
            for (int i = 0; i < equip.length; i++) {
                // Each code is parsed to an int and then checks boxList at position code - 1. For
                // "1,4", wifi and anMo are checked, and because setChecked fires their listeners,
                // codes 1 and 4 are added to the list and the boxes are recolored.
                integers.add(Integer.parseInt(equip[i]));
            }
            for (int i = 0; i < integers.size(); i++) {
                //选中已添加的场馆设施
                boxList.get(integers.get(i) - 1).setChecked(true);
            }
            inputIntroduce.setText(studioperfectEntity.getStudioIntroduce());
            setOpenTime.setText(studioperfectEntity.getStudioOpentime());
        } else if (base instanceof UpdateStudioBean) {//完善资料 提交 发送的 数据
            UpdateStudioBean updateStudioBean = (UpdateStudioBean) base;
            updateStudioEntity = updateStudioBean.getUpdateStudio().get(0);//只有一条数据
            // The server message is shown whatever the status turns out to be.
            Toast.makeText(this, "" + updateStudioEntity.getMessage(), Toast.LENGTH_SHORT).show();
            // Only status "1" leaves this screen; any other status keeps the form open for another
            // try.
            if (updateStudioEntity.getStatus().equals("1")) {
                //提交完善信息成功之后 跳转页面
                Intent intent = new Intent(PerfectDataActivity.this, MainActivity.class);
                intent.putExtra("id", REQUESTCODE);
                intent.putExtra("studioId", studioId);
                startActivity(intent);
            }
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, the keyboard is hidden when the focused EditText lies outside the touch,
        // and the event then goes through normal dispatch. Other actions go to the window first
        // and then to onTouchEvent, which is the same order Activity uses by default.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
     * Returns true only when the focused view is an EditText and the touch falls outside it. The
     * inequalities are strict, so the border counts as outside: with left 20 and width 300, right
     * is 320, and a touch at x = 320 hides the keyboard. Window-relative touch coordinates are
     * compared with getLocationInWindow, so both use the same origin.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null focus or a non-EditText focus keeps the keyboard as it is.
        return false;
    }
}
