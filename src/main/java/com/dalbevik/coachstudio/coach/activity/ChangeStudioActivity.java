/*
 * Lets a coach see their studio binding and request a new binding or a release, driven by a status
 * fetched from the server. onCreate registers with EventBus, shows a progress dialog and posts a
 * status request. onEventMainThread receives the result beans by type and sets the title, address,
 * arrow and submit button for that status. From there changeClick and showWindow let the user pick
 * a studio from the returned list and send an apply or release request, whose result returns
 * through the same handler.
 */
package com.dalbevik.coachstudio.coach.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.adapter.EditStudioSelectAdadpter;
import com.dalbevik.coachstudio.coach.bean.ApplyVenueBean;
import com.dalbevik.coachstudio.coach.bean.FireVenueBean;
import com.dalbevik.coachstudio.coach.bean.OrderStatusBean;
import com.dalbevik.coachstudio.studio.activity.BaseActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.BaseBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeStudioActivity extends BaseActivity {

	private TextView change_title;
	private RelativeLayout change_rl;
	private TextView change_address;
	private ImageView chang_arrow;
	private Button change_submit;
	private RequestQueue requestQueue;
	/**
	 * Last status string from the server, "0" to "3"; changeClick reads it to choose between the
	 * apply and release flows.
	 */
	private String status;
	/**
	 * Studio entries from the status response; the first entry supplies the displayed studio name
	 * and the whole list feeds the drop-down picker.
	 */
	private List<OrderStatusBean.RelieveStatusEntity> relieveStatus;
	/**
	 * Set when a studio is picked in showWindow and sent only by getParams(200).
	 */
	private int studioId;
	private ProgressDialog dialog;
	private ListView lvPopup;
	private PopupWindow popup;
	private String userId;
	private ApplyVenueBean.ApplyStudioEntity applyStudioEntity;
	private FireVenueBean.RelieveStudioEntity relieveStudioEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_studio);
		// Registered before any request is queued so the result event can reach onEventMainThread;
		// onDestroy undoes it.
		EventBus.getDefault().register(this);
		MyApplication myApplication = (MyApplication) getApplicationContext();
		requestQueue = myApplication.getRequestQueue();
		// The id is null if no "coachUserId" preference is stored, and is then sent as a null
		// userId value.
		userId = myApplication.getSharedPreferences().getString("coachUserId",null);
		myApplication.addActivity(this);
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载，请稍后...");
		// Views are bound before any request is sent because the event handler writes to them.
		bindViews();
		dialog.show();


		// Only an error listener is passed; the result is handled in onEventMainThread, which
		// matches on the OrderStatusBean type given here.
		StringRequest stringRequest = new MyStringReqeust(
				Request.Method.POST,
				"http://app.server.example:9089/appProject/install/relieveStatus.html",
				new OrderStatusBean(),
				getParams(100),new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Toast.makeText(ChangeStudioActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});

		requestQueue.add(stringRequest);


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Builds the POST form for all three requests: type 200 adds studioId, so getParams(200) with
	 * studioId 7 gives userId plus "7". Any other type, such as the 100 used for status and
	 * release, sends userId alone.
	 */
	private Map<String, String> getParams(int type) {
		Map<String, String> map=new HashMap<String, String>();
		map.put("userId",userId);
		if (type==200){
			map.put("studioId",studioId+"");
		}
		return map;
	}

@Subscribe
public void onEventMainThread(BaseBean bean){
	// Dismissed first because every request shows the same dialog, whatever bean comes back.
	dialog.dismiss();
	if (bean instanceof OrderStatusBean){
		OrderStatusBean orderStatusBean= (OrderStatusBean) bean;
		status = orderStatusBean.getStatus();
		relieveStatus = orderStatusBean.getRelieveStatus();
		//状态,status:0是为绑定场馆，1是已提出申请，2是已绑定场馆，3是等待解除申请
		if (status.equals("0")){
			change_title.setText("申请新场馆");
			change_address.setText(R.string.chang_studio);
			change_submit.setText("申请场馆");
			chang_arrow.setVisibility(View.VISIBLE);
			change_rl.setClickable(true);
			change_submit.setClickable(false);
			change_submit.setEnabled(false);

		}else if(status.equals("1")){
			change_title.setText("当前场馆");
			// Statuses "1" to "3" read the first list entry, so the list must hold at least one
			// item for them.
			change_address.setText(relieveStatus.get(0).getStudioName());
			change_submit.setText("申请绑定中……");
			chang_arrow.setVisibility(View.GONE);
			change_rl.setClickable(false);
			change_submit.setClickable(false);
			change_submit.setEnabled(false);
		}else if (status.equals("2")){
			change_title.setText("当前场馆");
			change_address.setText(relieveStatus.get(0).getStudioName());
			change_submit.setText("申请解除");
			chang_arrow.setVisibility(View.GONE);
			change_rl.setClickable(false);
			// Status "2" is the only state that enables submit, leading to the release dialog.
			change_submit.setClickable(true);
			change_submit.setEnabled(true);
		}else if(status.equals("3")){
			change_title.setText("当前场馆");
			change_address.setText(relieveStatus.get(0).getStudioName());
			change_submit.setText("申请解除中……");
			chang_arrow.setVisibility(View.GONE);
			change_rl.setClickable(false);
			change_submit.setClickable(false);
			change_submit.setEnabled(false);
		}
	}else if (bean instanceof ApplyVenueBean) {
		ApplyVenueBean applyVenueBean= (ApplyVenueBean) bean;
		// Only the first entity of the apply result is read; appending "" turns its message into a
		// String for the toast.
		applyStudioEntity = applyVenueBean.getApplyStudio().get(0);
		Toast.makeText(this, applyStudioEntity.getMessage()+"", Toast.LENGTH_SHORT).show();
		// A status of 0 means the application was accepted: the button is locked and the main
		// coach screen is opened. Any other value only shows the message.
		if (applyStudioEntity.getStatus()==0){
			change_submit.setText("正在申请绑定中……");
			change_submit.setClickable(false);
			change_submit.setEnabled(false);
			Intent intent = new Intent(this,CoachMainActivity.class);
			startActivity(intent);
		}
	}else if(bean instanceof  FireVenueBean){
		FireVenueBean fireVenueBean= (FireVenueBean) bean;
		// Handled like the apply result, but for a release request.
		relieveStudioEntity = fireVenueBean.getRelieveStudio().get(0);
		Toast.makeText(this, relieveStudioEntity.getMessage()+"", Toast.LENGTH_SHORT).show();
		if (relieveStudioEntity.getStatus()==0){
			change_submit.setClickable(false);
			change_submit.setEnabled(false);
			change_submit.setText("正在申请解除中……");
			Intent intent = new Intent(this,CoachMainActivity.class);
			startActivity(intent);
		}
	}
}

	private void bindViews() {
		change_title = (TextView) findViewById(R.id.change_title);
		change_rl = (RelativeLayout) findViewById(R.id.change_rl);
		change_address = (TextView) findViewById(R.id.change_address);
		chang_arrow = (ImageView) findViewById(R.id.chang_arrow);
		change_submit = (Button) findViewById(R.id.change_submit);
	}

	/**
	 * Takes a View so it can serve as the click handler for the back area, the studio row and the
	 * submit button, dispatching on the view id.
	 */
	public void changeClick(View view){
		switch (view.getId()){
			case R.id.change_ll_back:
				this.finish();
				break;
			case R.id.change_rl:
				showWindow(change_rl,change_address,relieveStatus);
				break;
			case R.id.change_submit:
				// Blocks submit while the address still shows the selection prompt text.
				if (change_address.getText().toString().equals("点击选择您想绑定的场馆")){
					Toast.makeText(this, "请先选择你要绑定的场馆", Toast.LENGTH_SHORT).show();
					return;
				}
				if (status.equals("0")){
					if (change_address.getText().toString().equals("点击选择您想绑定的场馆")){
						Toast.makeText(this, "请先选择场馆", Toast.LENGTH_SHORT).show();
					}else {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.create();
						builder.setTitle("绑定场馆");
						builder.setMessage("是否绑定该场馆？");
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {

							}
						});
						// On confirm, the apply request is sent with getParams(200). studioId has
						// already been set by the picker item click in showWindow.
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {

								for (int j = 0; j < relieveStatus.size(); j++) {
									if (relieveStatus.get(j).equals(change_address.getText().toString())) {
										studioId = relieveStatus.get(j).getStudioId();
										break;
									}
								}

								dialog.show();
								StringRequest stringRequest = new MyStringReqeust(
										Request.Method.POST,
										"http://app.server.example:9089/appProject/install/applyStudio.html",
										new ApplyVenueBean(),
										getParams(200), new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError volleyError) {
										Toast.makeText(ChangeStudioActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
										dialog.dismiss();
									}
								});

								requestQueue.add(stringRequest);
							}
						});
						builder.show();
					}

				}else if(status.equals("2")){
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.create();
					builder.setTitle("申请解约");
					builder.setMessage("确定解约该场馆？");
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {

						}
					});
					// The release request sends userId alone, since the server has this coach's
					// current binding.
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialog.show();
							StringRequest stringRequest = new MyStringReqeust(
									Request.Method.POST,
									"http://app.server.example:9089/appProject/install/relieveStudio.html",
									new FireVenueBean(),getParams(100), new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError volleyError) {
									Toast.makeText(ChangeStudioActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
									dialog.dismiss();
								}
							});

							requestQueue.add(stringRequest);

						}
					});
					builder.show();

				}

				break;

		}

	}
	/**
	 * Shows a drop-down under parent listing listP. Picking an item writes its name into tv,
	 * stores its studioId and enables submit.
	 */
	public void showWindow(View parent, final TextView tv, final List<OrderStatusBean.RelieveStatusEntity> listP) {

		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.close_dropdown, null);
		lvPopup = (ListView) layout.findViewById(R.id.drop_lv);

		EditStudioSelectAdadpter studioSelectAdapter = new EditStudioSelectAdadpter(listP, R.layout.item_chang_studio_select, this);

		lvPopup.setAdapter(studioSelectAdapter);
		popup = new PopupWindow();
		popup.setWidth(parent.getWidth());
		// Fixed height in pixels, while the width follows the row it hangs from.
		popup.setHeight(350);
		// A background drawable with outside-touchable set lets a tap outside the popup dismiss
		// it. Focusable lets the list take touch and key input.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.setContentView(layout);
		popup.showAsDropDown(parent, 0, 0);

		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});

		lvPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				tv.setText(listP.get(i).getStudioName());
				studioId = listP.get(i).getStudioId();
				change_submit.setClickable(true);
				change_submit.setEnabled(true);
				chang_arrow.setVisibility(View.GONE);

				popup.dismiss();
				// Cleared so a later tap on the row builds a fresh popup.
				popup = null;
			}
		});
	}


}
