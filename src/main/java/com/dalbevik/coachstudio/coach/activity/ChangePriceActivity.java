/*
 * Screen for editing a coach's course price and single price. On start it registers with EventBus
 * and posts a studio-time lookup for the stored user id. onEventMainThread takes the
 * FindStudioTime reply, fills in the prices and coach id, and only then wires the plus and minus
 * buttons, which move either price in steps of 10. Save posts the current prices with the coach id
 * and shows a progress dialog, which is closed by a network error or by the SavePriceBean reply; a
 * reply with status "0" also closes the screen.
 */
package com.dalbevik.coachstudio.coach.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.dalbevik.coachstudio.studio.activity.BaseActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.BaseBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

//改变课时的价格
public class ChangePriceActivity extends BaseActivity
{
    private RelativeLayout rl_time_back;
    private TextView time_save, time_price, time_sing_price;
    private ImageView time_sub, time_add;
    private ImageView time_sing_add, time_sing_sub;
    private String userId;
    private RequestQueue requestQueue;
    private ProgressDialog dialog;
    /**
     * Hold the values shown in the two price fields; getParams(100) sends them, and they change
     * only through the step buttons after a successful load.
     */
    private int price = 0;
    private int singPrice = 0;
    private String openTime = "";
    /**
     * Stays empty until a lookup reply with status "0" sets it, and save is skipped while it is
     * empty.
     */
    private String coachId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_price);
        initView();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView()
    {
        // Registering here lets onEventMainThread receive posted BaseBean events until onDestroy
        // unregisters this screen.
        EventBus.getDefault().register(this);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        SharedPreferences sharedPreferences = myApplication.getSharedPreferences();
        userId = sharedPreferences.getString("coachUserId", null);
        requestQueue = myApplication.getRequestQueue();
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍后...");
        time_save = (TextView) findViewById(R.id.time_save);
        time_sub = (ImageView) findViewById(R.id.time_sub);
        time_add = (ImageView) findViewById(R.id.time_add);
        time_price = (TextView) findViewById(R.id.time_price);
        time_sing_sub = (ImageView) findViewById(R.id.time_sing_sub);
        time_sing_add = (ImageView) findViewById(R.id.time_sing_add);
        time_sing_price = (TextView) findViewById(R.id.time_sing_price);
        rl_time_back = (RelativeLayout) findViewById(R.id.rl_time_back);

        rl_time_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        time_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Before a successful lookup coachId is "", so tapping save does nothing and shows
                // no message.
                if (!("".equals(coachId)))
                {
                    dialog.show();
                    // getParams(100) is evaluated at tap time, so it sends the prices as they
                    // stand after any step-button taps.
                    StringRequest stringRequest = new MyStringReqeust(
                            Request.Method.POST,
                            "http://api.example:9089/project/coachOrder/saveappointtimeSpan.html",
                            new SavePriceBean(), getParams(100),
                            new Response.ErrorListener()
                            {

                                @Override
                                public void onErrorResponse(VolleyError error)
                                {
                                    // The dialog is closed here on a network error; otherwise the
                                    // SavePriceBean branch of onEventMainThread closes it.
                                    Toast.makeText(ChangePriceActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }

                            });
                    requestQueue.add(stringRequest);
                }
            }
        });

        // The studio-time lookup runs once per onCreate and sends only userId.
        StringRequest stringRequest = new MyStringReqeust(
                Request.Method.POST,
                "http://api.example:9089/project/workTime/findStudioTime.html", new FindStudioTime(),
                getParams(200), this
        );
        requestQueue.add(stringRequest);
    }

    /**
     * 100 builds the save body and 200 the lookup body; any other value gives an empty map.
     */
    private Map<String, String> getParams(int type)
    {
        Map<String, String> map = new HashMap<String, String>();
        if (type == 100)
        {
            map.put("coachId", coachId);
            map.put("coursePrice", "" + price);
            map.put("singlePrice", "" + singPrice);
        } else if (type == 200)
        {
            map.put("userId", userId);    //当前用户Id
        }
        return map;
    }

    @Subscribe
    public void onEventMainThread(BaseBean baseBean)
    {
        // The bean instances passed to the two requests are a FindStudioTime and a SavePriceBean,
        // and each branch handles one of them; any other BaseBean is ignored.
        if (baseBean instanceof FindStudioTime)
        {
            FindStudioTime findStudioTime = (FindStudioTime) baseBean;
            String status = findStudioTime.getStatus();
            if ("0".equals(status))
            {
                String coursePrice = findStudioTime.getCoursePrice();
                String singsPrice = findStudioTime.getSinglePrice();
                openTime = findStudioTime.getOpenTime().getStudioOpenTime();
                coachId = findStudioTime.getOpenTime().getCoachId();
                // Both prices must arrive as integer strings, or parseInt throws here.
                price = Integer.parseInt(coursePrice);
                singPrice = Integer.parseInt(singsPrice);
                time_price.setText("" + price);
                time_sing_price.setText("" + singPrice);
                // The step listeners are set only on a successful load, so before that the buttons
                // do nothing, and a later load replaces them. Each tap changes the price by 10
                // with no bound checked here; for example, 120 becomes 110 after one minus tap.
                time_sub.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        price -= 10;
                        time_price.setText("" + price);
                    }
                });

                time_add.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        price += 10;
                        time_price.setText("" + price);
                    }
                });

                time_sing_sub.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        singPrice -= 10;
                        time_sing_price.setText("" + singPrice);
                    }
                });

                time_sing_add.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        singPrice += 10;
                        time_sing_price.setText("" + singPrice);
                    }
                });

            } else
            {
                // On a status other than "0" the server message is shown and both prices stay at
                // 0.
                Toast.makeText(this, findStudioTime.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (baseBean instanceof SavePriceBean)
        {   //保存价格的响应：保存成功时关闭页面
            dialog.dismiss();
            SavePriceBean savePriceBean = (SavePriceBean) baseBean;
            if ("0".equals(savePriceBean.getStatus()))
            {
                finish();
            } else
            {
                Toast.makeText(this, savePriceBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
