/*
 * Shows and edits one venue's details. On first view creation it requests the venue for the
 * "studioId" argument. When the PerfectDataBean event arrives it fills the name, address, phone,
 * opening time, introduction, facility check boxes and image carousel. Facility boxes feed the
 * shared list of 1-based numbers through traverseData, and getStringBuffer joins that list into
 * the comma string used both for saving and for detecting edits. Address, phone and coordinates
 * come back from ChangeVenueAddressActivity through onActivityResult, and an UpdateStudioBean
 * event with status "1" triggers a fresh detail load. The inflated view is kept in a field and
 * reused when the view is recreated.
 */
package com.dalbevik.coachstudio.studio.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brinotia.pickerview.popwindow.VenueLoopView;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.activity.ChangeVenueAddressActivity;
import com.dalbevik.coachstudio.studio.activity.SelectStudioActivity;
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

public class ManageFragment extends Fragment implements View.OnClickListener {
    private View view;
    private ProgressDialog dialog;
    // 场馆开放时间
    private TextView setOpenTime;
    // 场馆地址
    private TextView venueAddress;
    // 场馆电话
    private TextView venuePhone;
    // 场馆简介
    private EditText venueIntroduce;
    // 场馆地址跳转布局
    private RelativeLayout changeAddress;
    // 场馆电话跳转布局
    private RelativeLayout changePhone;
    // 切换场馆布局
    private TextView changeVenue;
    // 保存请求列表
    private RequestQueue requestQueue;
    // 用于存放Wi-Fi复选框
    private CheckBox wifi;
    /**
     * Together with wifi these six boxes go into boxList, and their order there fixes each box's
     * facility number.
     */
    private CheckBox chuGui;
    private CheckBox muYu;
    private CheckBox anMo;
    private CheckBox tv;
    private CheckBox yinPin;
    // 保存上面复选框
    private List<CheckBox> boxList = new ArrayList<>();
    // 存放标记
    private List<Integer> list = new ArrayList<>();
    // 场馆id
    private String studioId;
    // 场馆名称
    private TextView studioName;
    /**
     * Hour labels offered to both wheels of the opening time picker; initData fills it with 24
     * entries from "0:00" to "23:00".
     */
    private List<String> timeList = new ArrayList<>();
    private Button venueDataChange;
    private Activity activity;
    /**
     * Detail list from the last load; only element 0 is ever read.
     */
    private List<PerfectDataBean.StudioperfectEntity> studioperfect;
    // 场馆设施
    private String[] equips;
    // 跳转到地图展示坐标
    private String lat;
    private String lon;
    // 接收路径
    private String path;
    // 切割路径
    private String[] imagePath;
    // 自动轮播的ViewPager
    private AutoScrollViewPager viewPager;
    /**
     * Snapshot of the loaded detail that the change_venue branch compares the screen against
     * before deciding whether to ask about saving.
     */
    private PerfectDataBean.StudioperfectEntity studioperfectEntity;
    /**
     * Used for both the address and the phone editor, since both launch the same activity and
     * onActivityResult handles their results identically.
     */
    private static final int REQUESTCODE = 100;
    private ScrollView scrollView;
    /**
     * First entry of the last update reply, kept after its message is shown.
     */
    private UpdateStudioBean.UpdateStudioEntity updateStudioEntity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the Context for dialogs, toasts and intents; onCreateView reads the application
        // from it, which works because onAttach runs before onCreateView in the fragment
        // lifecycle.
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onCreateView but unregistration only here, so events keep
        // arriving while the view is destroyed and recreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication myApplication = (MyApplication) activity.getApplicationContext();
        requestQueue = myApplication.getRequestQueue();
        // The check prevents a second registration when onCreateView runs again for the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs on every view creation; initData clears first, so the list stays at 24 entries.
        initData();
        // Inflating, wiring and the detail request happen once per fragment instance; later calls
        // return the cached view, which onDestroyView has detached from its old parent.
        if (view == null) {
            initView(inflater, container);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (view != null) {
            // Detaching the cached view lets it be added to a new container on the next
            // onCreateView, because Android refuses to add a view that still has a parent.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.removeView(view);
        }
    }


    private void initData() {
        timeList.clear();
        // Produces 24 labels for hours 0 through 23, each as the hour followed by ":00", e.g. 9
        // gives "9:00".
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                timeList.add(i + ":00");
            } else {
                timeList.add(i + ":00");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto scroll is started only in initView, and onResume does not restart it, so nothing in
        // this class starts it again after a pause.
        viewPager.stopAutoScroll();
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_manage, container, false);

        venueDataChange = (Button) view.findViewById(R.id.venue_data_change);
        setOpenTime = (TextView) view.findViewById(R.id.set_open_time);
        venueAddress = (TextView) view.findViewById(R.id.venue_address);
        venuePhone = (TextView) view.findViewById(R.id.venue_phone);
        studioName = (TextView) view.findViewById(R.id.perfect_studio_name);
        scrollView = (ScrollView) view.findViewById(R.id.data_scroller);

        changeAddress = (RelativeLayout) view.findViewById(R.id.change_venue_address);
        changePhone = (RelativeLayout) view.findViewById(R.id.change_venue_phone);
        changeVenue = (TextView) view.findViewById(R.id.change_venue);

        // 初始化设施复选框
        wifi = (CheckBox) view.findViewById(R.id.wifi);
        chuGui = (CheckBox) view.findViewById(R.id.suo_gui);
        muYu = (CheckBox) view.findViewById(R.id.mu_yu);
        anMo = (CheckBox) view.findViewById(R.id.an_mo);
        tv = (CheckBox) view.findViewById(R.id.tv);
        yinPin = (CheckBox) view.findViewById(R.id.yin_pin);
        // 存到一个集合取
        boxList.add(wifi);
        // The order of these additions fixes the facility numbers: wifi is 1, this box 2, and so
        // on up to 6, matching the numbers parsed from getStudioEquip.
        boxList.add(chuGui);
        boxList.add(muYu);
        boxList.add(anMo);
        boxList.add(tv);
        boxList.add(yinPin);
        // 判断是否选择
        traverseData();

        venueDataChange.setOnClickListener(this);
        setOpenTime.setOnClickListener(this);
        changeAddress.setOnClickListener(this);
        changePhone.setOnClickListener(this);
        changeVenue.setOnClickListener(this);
        venueIntroduce = (EditText) view.findViewById(R.id.input_venue_introduce);
        // 初始化ViewPager
        viewPager = (AutoScrollViewPager) view.findViewById(R.id.venue_img_viewpager);
        // 获取id
        studioId = getArguments().getString("studioId");
        // 初始化
        dialog = new ProgressDialog(activity);
        // Shown now and dismissed either by the error listener or at the start of
        // onEventMainThread.
        dialog.setMessage("正在加载...");
        // 启动轮播
        viewPager.startAutoScroll();
        dialog.show();
        // The fragment must be created with arguments, and a missing "studioId" string formats as
        // "null" in the URL; a successful reply is handled in onEventMainThread as a
        // PerfectDataBean.
        StringRequest stringRequest = new MyStringReqeust(String.format("http://api.venue.example:9089/venueProject/studioRegAction/" +
                "listStudioDetailById.html?studioId=%s", studioId), new PerfectDataBean(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ManageFragment.this.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                        ManageFragment.this.dialog.dismiss();
                    }
                });
        requestQueue.add(stringRequest);
    }

    /**
     * Rebuilds list from the current box states and recolors every box. A checked box adds its
     * 1-based position, so with the first and fourth boxes checked, list becomes [1, 4]. Callers
     * other than the listener must clear list first or numbers repeat, which getStringBuffer
     * tolerates by dropping duplicates.
     */
    private void traverseData() {
        for (int i = 0; i < boxList.size(); i++) {
            CheckBox checkBox = boxList.get(i);
            // Setting the listener replaces any earlier one on the box, so repeated passes never
            // stack listeners; any toggle, by the user or by setChecked, reruns this method.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Clearing before the rerun keeps list a snapshot of the current states rather
                    // than an accumulation.
                    list.clear();
                    traverseData();
                }
            });
            if (boxList.get(i).isChecked()) {
                boxList.get(i).setTextColor(getResources().getColor(R.color.ff_6_color));
                // Adding i + 1 makes numbers start at 1, the form used in the server's facility
                // string.
                list.add(i + 1);
            } else {
                boxList.get(i).setTextColor(getResources().getColor(R.color.cfcfcf));
            }
        }
    }

    /**
     * Both the detail load and the update reply are handled here on the main thread, told apart by
     * bean type; the progress dialog is closed first in either case.
     */
    @Subscribe
    public void onEventMainThread(BaseBean baseBean) {
        dialog.dismiss();
        if (baseBean instanceof PerfectDataBean) {
            PerfectDataBean perfectDataBean = (PerfectDataBean) baseBean;
            // The scroll content is made visible only when details arrive, so after a failed load
            // it never is.
            scrollView.setVisibility(View.VISIBLE);
            studioperfect = perfectDataBean.getStudioperfect();
            // Only the first entry is used, so an empty studioperfect list makes get(0) throw.
            studioperfectEntity = studioperfect.get(0);
            studioName.setText(studioperfect.get(0).getStudioName());
            venueAddress.setText(studioperfectEntity.getStudioAddr());
            venuePhone.setText(studioperfectEntity.getStudioTel());
            lat = studioperfectEntity.getLat();
            lon = studioperfectEntity.getLon();
            // 加载轮播图
            path = studioperfectEntity.getPath();
            // Comma-separated image paths, one carousel page each; "a.jpg,b.jpg" gives two pages.
            imagePath = path.split(",");
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(imagePath, activity, requestQueue);
            viewPager.setAdapter(bannerPagerAdapter);
            equips = studioperfectEntity.getStudioEquip().split(",");
            List<Integer> integers = new ArrayList<>();
            for (int i = 0; i < equips.length; i++) {
                // 没有设施时是空串，切出的唯一一项为空
                if (!equips[i].isEmpty()) {
                    // Each number must be 1 to 6, since it indexes boxList after subtracting 1.
                    integers.add(Integer.parseInt(equips[i]));
                }
            }
            for (int i = 0; i < integers.size(); i++) {
                // Checking a box fires its listener, which rebuilds list through traverseData;
                // "2,5" checks the second and fifth boxes and leaves list as [2, 5]. Boxes that
                // are already checked are left checked.
                boxList.get(integers.get(i) - 1).setChecked(true);
            }
            setOpenTime.setText(studioperfectEntity.getStudioOpentime());
            venueIntroduce.setText(studioperfectEntity.getStudioIntroduce());
        } else if (baseBean instanceof UpdateStudioBean) {
            UpdateStudioBean updateStudioBean = (UpdateStudioBean) baseBean;
            // The first reply entry's message is shown whatever its status.
            updateStudioEntity = updateStudioBean.getUpdateStudio().get(0);
            Toast.makeText(activity, "" + updateStudioEntity.getMessage(), Toast.LENGTH_SHORT).show();
            // Only status "1" reloads the detail, which refreshes the screen and the snapshot
            // checked by change_venue; this request passes the activity instead of an error
            // listener.
            if (updateStudioEntity.getStatus().equals("1")) {
                StringRequest stringRequest = new MyStringReqeust(String.format("http://api.venue.example:9089/venueProject/" +
                        "studioRegAction/listStudioDetailById.html?studioId=%s", studioId), new PerfectDataBean(), activity);
                requestQueue.add(stringRequest);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_open_time:
                // The same hour list feeds both wheels, and the chosen string replaces the opening
                // time text, which is sent unchanged on save.
                VenueLoopView venueLoopView = new VenueLoopView(activity, timeList, timeList, new VenueLoopView.OnClickListener() {
                    @Override
                    public void onSelectComplete(String venue) {
                        setOpenTime.setText(venue);
                    }
                });
                venueLoopView.showPopWin(activity);
                break;
            case R.id.change_venue_address:
                // 跳转
                Intent intent = new Intent(activity, ChangeVenueAddressActivity.class);
                intent.putExtra("id", REQUESTCODE);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lon);
                intent.putExtra("address", venueAddress.getText().toString());
                intent.putExtra("phone", venuePhone.getText().toString());
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.change_venue_phone:
                // Same launch as the address branch, so both rows open one editor.
                Intent intent1 = new Intent(activity, ChangeVenueAddressActivity.class);
                intent1.putExtra("id", REQUESTCODE);
                intent1.putExtra("lat", lat);
                intent1.putExtra("lng", lon);
                intent1.putExtra("address", venueAddress.getText().toString());
                intent1.putExtra("phone", venuePhone.getText().toString());
                startActivityForResult(intent1, REQUESTCODE);
                break;
            case R.id.change_venue:
                // Goes straight to studio selection when nothing differs from the loaded snapshot.
                // Every comparison is textual, so the facility check passes only when the server
                // string has the ascending comma-joined form getStringBuffer produces, e.g. "1,4"
                // but not "4,1". It needs the detail loaded first, because studioperfectEntity and
                // lat are null until then.
                if (setOpenTime.getText().toString().equals(studioperfectEntity.getStudioOpentime()) &&
                        venueAddress.getText().toString().equals(studioperfectEntity.getStudioAddr()) &&
                        venuePhone.getText().toString().equals(studioperfectEntity.getStudioTel()) &&
                        getStringBuffer().toString().equals(studioperfectEntity.getStudioEquip()) &&
                        venueIntroduce.getText().toString().equals(studioperfectEntity.getStudioIntroduce()) &&
                        lat.equals(studioperfectEntity.getLat()) && lon.equals(studioperfectEntity.getLon())) {
                    Intent intent2 = new Intent(activity, SelectStudioActivity.class);
                    intent2.putExtra("id", 300);
                    intent2.putExtra("studioId", studioId);
                    startActivity(intent2);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.create();
                // 添加标题
                builder.setTitle("保存更改");
                // 设置提示内容
                builder.setMessage("场馆资料已更改，是否保存信息？");
                // 添加否按钮
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到场馆切换
                        Intent intent2 = new Intent(activity, SelectStudioActivity.class);
                        intent2.putExtra("id", 300);
                        intent2.putExtra("studioId", studioId);
                        startActivity(intent2);
                    }
                });
                // 添加是按钮
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Builds the same update as the venue_data_change branch but passes the
                        // URL to handler instead of queuing it here, so the dialog and the request
                        // start from a message on the handler's thread.
                        StringBuffer stringBuffer = getStringBuffer();

                        VenueData venueData = new VenueData();
                        try {
                            // Only the address and the introduction are URL-encoded in UTF-8;
                            // phone, time, facilities and coordinates go into the query unchanged.
                            venueData.setStudioAddr(URLEncoder.encode(venueAddress.getText().toString(), "UTF-8"));
                            venueData.setStudioEquip(stringBuffer.toString());
                            venueData.setStudioId(studioId);
                            venueData.setStudioIntroduce(URLEncoder.encode(venueIntroduce.getText().toString(), "UTF-8"));
                            venueData.setStudioOpentime(setOpenTime.getText().toString());
                            venueData.setStudioTel(venuePhone.getText().toString());
                            venueData.setLat(lat);
                            venueData.setLon(lon);
                            // VenueData's toString supplies everything after the "?" in the update
                            // URL.
                            String url = String.format("http://api.venue.example:9089/venueProject/studioRegAction/" +
                                            "updateStudioDetailById.html?%s", venueData.toString());
                            Message message = Message.obtain();
                            message.obj = url;
                            // handler.handleMessage later shows the dialog and sends the request
                            // for this URL.
                            handler.sendMessage(message);
                        } catch (UnsupportedEncodingException e) {
                            // On an encoding failure nothing is sent and no dialog appears.
                            e.printStackTrace();
                        }
                    }
                });
                // 显示
                builder.show();
                break;
            case R.id.venue_data_change:
                // Saves without asking; the reply arrives in onEventMainThread as an
                // UpdateStudioBean.
                StringBuffer stringBuffer = getStringBuffer();

                VenueData venueData = new VenueData();
                try {
                    venueData.setStudioAddr(URLEncoder.encode(venueAddress.getText().toString(), "UTF-8"));
                    venueData.setStudioEquip(stringBuffer.toString());
                    venueData.setStudioId(studioId);
                    venueData.setStudioIntroduce(URLEncoder.encode(venueIntroduce.getText().toString(), "UTF-8"));
                    venueData.setStudioOpentime(setOpenTime.getText().toString());
                    venueData.setStudioTel(venuePhone.getText().toString());
                    venueData.setLat(lat);
                    venueData.setLon(lon);
                    String url = String.format("http://api.venue.example:9089/venueProject/studioRegAction/" +
                            "updateStudioDetailById.html?%s", venueData.toString());
                    dialog.show();
                    StringRequest stringRequest = new MyStringReqeust(url, new UpdateStudioBean(),
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(ManageFragment.this.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                                    ManageFragment.this.dialog.dismiss();
                                }
                            });
                    requestQueue.add(stringRequest);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Joins list into the facility string sent to the server, dropping repeats and keeping
     * first-seen order: [1, 4, 1] gives "1,4", and an empty list gives an empty buffer, the same
     * form as the empty equip string handled on load.
     */
    @NonNull
    private StringBuffer getStringBuffer() {
        List<Integer> integerList = new ArrayList<>();
        // 删除集合中相同的数字
        for (Integer in : list) {
            if (!integerList.contains(in)) {
                integerList.add(in);
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < integerList.size(); i++) {
            if (i == 0) {
                stringBuffer.append(integerList.get(i));
            } else {
                stringBuffer.append("," + String.valueOf(integerList.get(i)));
            }
        }
        return stringBuffer;
    }

    /**
     * Only a RESULT_OK result for REQUESTCODE with data counts; the returned address, phone and
     * coordinates replace the screen values and fields, so the next save or change check uses
     * them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求与响应一致说明没有问题
        if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                venueAddress.setText(data.getStringExtra("address"));
                venuePhone.setText(data.getStringExtra("phone"));
                String latitude = data.getStringExtra("lat");
                String lngtitude = data.getStringExtra("lng");
                // equals is called on lat here and on lngtitude below, so lat must already be set
                // by the detail load and the result must carry "lng"; assigning only when the
                // values differ has the same effect as assigning outright.
                if (!lat.equals(latitude)) {
                    lat = latitude;
                }

                if (!lngtitude.equals(lon)) {
                    lon = lngtitude;
                }
            }
        }
    }

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the fragment and runs handleMessage there; msg.obj must be the full update URL.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dialog.show();
            // 开始更换
            StringRequest stringRequest = new MyStringReqeust((String) msg.obj, new UpdateStudioBean(),
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(ManageFragment.this.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                            ManageFragment.this.dialog.dismiss();
                        }
                    });
            requestQueue.add(stringRequest);
        }
    };
}
