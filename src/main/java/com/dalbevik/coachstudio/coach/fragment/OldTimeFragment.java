/*
 * Lets the coach view the studio's opening time, adjust a course price and save it. On first view
 * creation it registers on the default EventBus, inflates the layout once and asks the server for
 * the studio time by userId. The FindStudioTime reply fills in the price, opening time and
 * coachId. The plus and minus buttons change the price locally in steps of 10, and save posts
 * coachId and price, which works only once a successful reply has set coachId. Both replies arrive
 * through onEventMainThread, told apart by type, and a SavePriceBean reply closes the progress
 * dialog.
 */
package com.dalbevik.coachstudio.coach.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.bean.FindStudioTime;
import com.dalbevik.coachstudio.coach.bean.SavePriceBean;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.BaseBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class OldTimeFragment extends Fragment {

    private View view;
    private TextView time_save;
    private TextView tv_old_time;

    private ImageView time_sub;
    private TextView time_price;
    private ImageView time_add;

    private Activity activity;
    private RequestQueue requestQueue;
    private ProgressDialog dialog;

    /**
     * Course price held locally; the buttons step it and save sends it.
     */
    private int price = 0;
    private String openTime = "";
    /**
     * Filled by onEventMainThread from a successful studio-time reply.
     */
    private String coachId = "";
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 视图可能被重建，避免重复注册
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        MyApplication myApplication = (MyApplication) getActivity().getApplicationContext();
        userId = myApplication
                .getSharedPreferences()
                .getString("coachUserId", null);
        requestQueue = myApplication.getRequestQueue();

        // The inflated view is kept in the field and reused when the view is recreated, so
        // initView and its studio-time request run only on the first creation.
        if(view==null)
            initView(inflater, container);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view from its old parent so onCreateView can return it again; a view
        // that still has a parent cannot be added to a new container.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.removeView(view);
        }
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在加载，请稍后...");
        view = inflater.inflate(R.layout.fragment_old_time, container, false);
        time_save = (TextView) view.findViewById(R.id.time_save);
        tv_old_time = (TextView) view.findViewById(R.id.tv_old_time);
        time_sub = (ImageView) view.findViewById(R.id.time_sub);
        time_add = (ImageView) view.findViewById(R.id.time_add);
        time_price = (TextView) view.findViewById(R.id.time_price);
        time_price.setText(price + "");

        // 减少课时费
        time_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap changes the price by 10 and refreshes the label; the new value reaches
                // the server only when save is tapped.
                price = price - 10;
                time_price.setText(price + "");
            }
        });

        // 增加课时费
        time_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price = price + 10;
                time_price.setText(price + "");
            }
        });

        // 保存课时费
        time_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save is ignored until coachId has been filled from a studio-time reply.
                if(!"".equals(coachId)) {
                    dialog.show();
                    // The dialog shown above is hidden here on a network error, or in
                    // onEventMainThread when a SavePriceBean reply arrives.
                    StringRequest stringRequest = new MyStringReqeust(Request.Method.POST,
                            "http://app.studio-host.example:9089/studioProject/coachOrder/saveappointtimeSpan.html",
                            new SavePriceBean(), getParams(100), new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                            dialog.hide();
                        }
                    });
                    requestQueue.add(stringRequest);
                }
            }
        });

        // 请求工作室时间
        StringRequest stringRequest = new MyStringReqeust(Request.Method.POST,
                "http://app.studio-host.example:9089/studioProject/workTime/findStudioTime.html",
                new FindStudioTime(),
                getParams(200), activity);
        // The studio-time request is sent as soon as the view is built, with userId as its only
        // parameter.
        requestQueue.add(stringRequest);
    }

    /** 请求接口的参数 */
    private Map<String, String> getParams(int i) {
        Map<String, String> stringMap = new HashMap<>();
        // Code 100 builds the save-price parameters and 200 the studio-time lookup; any other code
        // yields an empty map. E.g. a price of 120 is sent as coursePrice "120".
        if(i == 100) {
            stringMap.put("coachId", coachId);
            stringMap.put("coursePrice", price+"");
        } else if(i == 200) {
            stringMap.put("userId", userId);
        }
        return stringMap;
    }

    // 接收请求结果
    @Subscribe
    public void onEventMainThread(BaseBean baseBean) {
        // Receives every BaseBean on the default bus and picks the two reply types with
        // instanceof; other subtypes are ignored.
        if(baseBean instanceof FindStudioTime) {
            FindStudioTime bean = (FindStudioTime) baseBean;
            String status = bean.getStatus();
            // Status "0" marks success; any other status shows the server message and leaves the
            // fields unchanged.
            if("0".equals(status)) {
                String coursePrice = bean.getCoursePrice();
                openTime = bean.getOpenTime().getStudioOpenTime();
                coachId = bean.getOpenTime().getCoachId();
                // coursePrice arrives as a string and is parsed to the int that the buttons step,
                // e.g. "150" becomes 150.
                price = Integer.parseInt(coursePrice);
                time_price.setText(price+"");
                tv_old_time.setText(openTime);
            } else
                Toast.makeText(activity, bean.getMessage(), Toast.LENGTH_SHORT).show();
        } else if(baseBean instanceof SavePriceBean) {
            dialog.hide();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the toasts raised in the request callbacks.
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the guarded register in onCreateView; the instance stays
        // registered across view recreation until the fragment itself is destroyed.
        dialog.dismiss();
        EventBus.getDefault().unregister(this);
    }
}
