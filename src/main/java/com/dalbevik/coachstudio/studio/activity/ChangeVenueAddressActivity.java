/*
 * Lets the user edit a venue's address, phone and coordinates while a Baidu map shows the point
 * that was typed in. initView reads the starting values from the launching intent and fills the
 * four fields. It then attaches watchers to the two coordinate fields, which recenter the map and
 * move the marker through initMyLoction whenever both fields hold numbers. The confirm view, and
 * the back view after a save prompt when anything changed, return the edited text to the caller as
 * a RESULT_OK result, but only when the id extra is 200 or 100. The map view receives each of the
 * activity's resume, pause and destroy calls.
 */
package com.dalbevik.coachstudio.studio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.application.MyApplication;

public class ChangeVenueAddressActivity extends BaseActivity {

    private MapView mapView;
    private BaiduMap mBaiduMap;
    private EditText address, phone, latEdit, lngEdit;
    /**
     * These are the extras exactly as received; the back view compares the current field text
     * against them to decide whether to ask about saving.
     */
    private String oldAddress, oldPhone, lat, lng;
    /**
     * The caller's mode: 200 and 100 choose which result intent is built, and -1999 marks a
     * missing extra.
     */
    private int intExtra;
    /**
     * These hold the latest text of the latitude and longitude fields and are set only by the
     * watchers, so each stays null until its field changes after the watchers are attached. A
     * watcher redraws only once the other field has also changed.
     */
    private String latitude, lngitude;
    /**
     * The parsed start coordinates, assigned only when both extras are non-empty and used only for
     * the first map draw.
     */
    private float latFloat, lngFloat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_venue_address);
        /*添加当前activity*/
        MyApplication myApplication = (MyApplication) getApplicationContext();
        myApplication.addActivity(ChangeVenueAddressActivity.this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view's lifecycle calls are forwarded from each matching activity callback, so
        // the map resumes, pauses and is destroyed along with the screen.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void initView() {
        mapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mapView.getMap();

        address = (EditText) findViewById(R.id.change_address_venue_address);
        phone = (EditText) findViewById(R.id.change_address_venue_phone);
        latEdit = (EditText) findViewById(R.id.latitude);
        lngEdit = (EditText) findViewById(R.id.longitude);

        Intent intent = getIntent();
        // -1999 is the fallback when no id was passed; onClick then matches neither mode and
        // returns no result.
        intExtra = intent.getIntExtra("id", -1999);
        lat = intent.getStringExtra("lat");
        lng = intent.getStringExtra("lng");
        oldAddress = intent.getStringExtra("address");
        oldPhone = intent.getStringExtra("phone");

        // The fields are filled before the watchers below are attached, so this does not trigger a
        // redraw; the first redraw is the call at the end of initView when both extras are given.
        latEdit.setText(lat);
        lngEdit.setText(lng);
        address.setText(oldAddress);
        phone.setText(oldPhone);
        // The "lat" and "lng" extras are null or empty while the caller's studio detail has not
        // loaded or the studio has no coordinates yet; the map then keeps its start view until
        // both coordinates are typed.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            latFloat = Float.parseFloat(lat);
            lngFloat = Float.parseFloat(lng);
        }

        // The title TextView is looked up inside the address_title view rather than across the
        // whole layout.
        TextView title = (TextView) findViewById(R.id.address_title).findViewById(R.id.title);
        title.setText("修改场馆地址");

        lngEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                lngitude = editable.toString();

                // Redraw only when the other coordinate is non-empty and both parse; a field being
                // typed or cleared ("", "-", ".") leaves the map as it was.
                if (!"".equals(latitude) && latitude != null && !TextUtils.isEmpty(latitude)) {
                    try {
                        // For example, with latitude "39.9" already seen, typing "116.4" parses
                        // both and recenters the map; typing only "-" throws
                        // NumberFormatException, which is swallowed, so the map stays put.
                        initMyLoction(Float.parseFloat(latitude), Float.parseFloat(lngitude));
                    } catch (NumberFormatException e) {
                        // not a number yet
                    }
                }
            }
        });

        latEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                latitude = editable.toString();
                if (!"".equals(lngitude) && lngitude != null && !TextUtils.isEmpty(lngitude)) {
                    try {
                        // This mirrors the longitude watcher: the new latitude text is paired with
                        // the last longitude text the other watcher saw.
                        initMyLoction(Float.parseFloat(latitude), Float.parseFloat(lngitude));
                    } catch (NumberFormatException e) {
                        // not a number yet
                    }
                }
            }
        });

        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            // Draws the starting point once the watchers are in place; this is skipped when either
            // extra is empty, leaving the map's initial view.
            initMyLoction(latFloat, lngFloat);
        }
    }

    /**
     * Centers the map on the point, two levels below the maximum zoom (for example 19 when the
     * maximum is 21), and drops a marker there in place of the previous one.
     */
    private void initMyLoction(float lat, float lng) {
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationData locData;
        // 获取缩放级别的最大值
        float maxZoom = mBaiduMap.getMaxZoomLevel();
        // 构造定位数据
        locData = new MyLocationData.Builder()
                .accuracy(100)
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(90).latitude(lat)
                .longitude(lng).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);

        mBaiduMap.setMyLocationEnabled(false);

        // 1.经纬度
        LatLng ll = new LatLng(lat, lng);
        // 2.地图状态更新工厂方法
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(
                ll, maxZoom - 2);
        // 3.更新地图状态
        mBaiduMap.animateMapStatus(mapStatusUpdate);

        // 2.覆盖物的图标
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.zuobiao);
        // 3.覆盖物的选项
        OverlayOptions option = new MarkerOptions().position(ll).icon(
                bitmapDescriptor);
        // 4.在地图上添加覆盖物（先清除上一次的标注）
        mBaiduMap.clear();
        // Because clear removed every earlier overlay first, exactly one marker, using the zuobiao
        // drawable, is on the map after each call.
        mBaiduMap.addOverlay(option);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.make_sure_change_venue_address:
                // Codes 200 and 100 put the same four extras, the current field text unparsed, and
                // differ only in the class named in the intent. Any other value, including -1999,
                // sets no result, so the caller sees the default RESULT_CANCELED.
                if (intExtra == 200) {
                    Intent intent = new Intent(ChangeVenueAddressActivity.this, PerfectDataActivity.class);
                    intent.putExtra("address", address.getText().toString());
                    intent.putExtra("phone", phone.getText().toString());
                    intent.putExtra("lat", latEdit.getText().toString());
                    intent.putExtra("lng", lngEdit.getText().toString());
                    setResult(RESULT_OK, intent);
                } else if (intExtra == 100) {
                    Intent intent = new Intent(ChangeVenueAddressActivity.this, MainActivity.class);
                    intent.putExtra("address", address.getText().toString());
                    intent.putExtra("phone", phone.getText().toString());
                    intent.putExtra("lat", latEdit.getText().toString());
                    intent.putExtra("lng", lngEdit.getText().toString());
                    setResult(RESULT_OK, intent);
                }
                // Finishes in every mode, whether or not a result was set.
                finish();
                break;
            case R.id.back:
                // Leaves directly only when all four fields still equal the extras. If an extra
                // was absent (null), equals never matches it, so the prompt always appears.
                if (address.getText().toString().equals(oldAddress) && phone.getText().toString().equals(oldPhone)
                        && latEdit.getText().toString().equals(lat) && lngEdit.getText().toString().equals(lng)) {
                    finish();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ChangeVenueAddressActivity.this);
                    dialog.create();
                    dialog.setTitle("保存更改");
                    dialog.setMessage("是否保存更改？");
                    // "Yes" repeats the confirm branch, so the edits are returned exactly as the
                    // confirm view would return them.
                    dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (intExtra == 200) {
                                Intent intent = new Intent(ChangeVenueAddressActivity.this, PerfectDataActivity.class);
                                intent.putExtra("address", address.getText().toString());
                                intent.putExtra("phone", phone.getText().toString());
                                intent.putExtra("lat", latEdit.getText().toString());
                                intent.putExtra("lng", lngEdit.getText().toString());
                                setResult(RESULT_OK, intent);
                            } else if (intExtra == 100) {
                                Intent intent = new Intent(ChangeVenueAddressActivity.this, MainActivity.class);
                                intent.putExtra("address", address.getText().toString());
                                intent.putExtra("phone", phone.getText().toString());
                                intent.putExtra("lat", latEdit.getText().toString());
                                intent.putExtra("lng", lngEdit.getText().toString());
                                setResult(RESULT_OK, intent);
                            }

                            finish();
                        }
                    });
                    dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // "No" discards the edits: finishing without setResult leaves the
                            // caller with the default cancelled result.
                            finish();
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }
}
