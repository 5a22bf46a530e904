/*
 * Screen for publishing a new group course or editing an existing one: it gathers name, capacity,
 * minimum headcount, price, a date range, weekday checkboxes and weekday and weekend time spans,
 * validates them and sends them as a query-string request through the shared Volley queue after a
 * confirmation dialog. The "id" extra selects the mode: 100 starts empty, and 200 prefills from a
 * serialized CoursesBean at a given position. The introduction text is edited in
 * CourseIntroduceActivity and returned through onActivityResult. The server reply is handled by
 * onEventMainThread as a ReleaseCourseBean on the default EventBus, which the activity registers
 * for in onCreate and unregisters from in onDestroy. The start-date picker records reYear, reMonth
 * and reDay, which the end-date picker uses as its lower bound.
 */
package com.dalbevik.coachstudio.studio.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brinotia.pickerview.popwindow.VenueLoopView;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.CourseReleaseParams;
import com.dalbevik.coachstudio.studio.bean.CoursesBean;
import com.dalbevik.coachstudio.studio.bean.ReleaseCourseBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReleaseCourseActivity extends BaseActivity {
	/**
	 * Matches the result of CourseIntroduceActivity in onActivityResult.
	 */
	private static final int REQUESTCODE = 0;
	private TextView releaseStartDate;
	private TextView releaseEndDate;
	private TextView dayOpenTime;
	private TextView weekOpenTime;
	private EditText courseName;
	private EditText courseNum;
	private EditText courseMinNum;
	private EditText coursePrice;
	private TextView introduceDetails;
	/**
	 * Half-hour labels from "0:00" to "23:30", 48 entries, filled by initData; the hour is not
	 * zero-padded, e.g. "9:30".
	 */
	private List<String> timeList = new ArrayList<String>();
	private List<String> timeList2 = new ArrayList<String>();
	/**
	 * Today's date, read at the end of initView; month is zero-based as in Calendar, and these
	 * fields seed both pickers and bound the start date.
	 */
	private int year2;
	private int month;
	private int day;
	/**
	 * Last accepted start date, with a zero-based month; these stay 0 until the start picker
	 * accepts a date, and the prefilled start text in edit mode does not set them.
	 */
	private int reYear;
	private int reMonth;
	private int reDay;
	private String studioId;
	private RequestQueue requestQueue;
	private ProgressDialog dialog;
	private ReleaseCourseBean.ReleaseleagueEntity releaseleagueEntity;
	private CheckBox d1;
	private CheckBox d2;
	private CheckBox d3;
	private CheckBox d4;
	private CheckBox d5;
	private CheckBox d6;
	private CheckBox d7;
	/**
	 * The seven weekday boxes in order; index i stands for weekday number i+1.
	 */
	private List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
	/**
	 * Selected weekday numbers in ascending order, rebuilt from the box states by traverseData on
	 * every check change.
	 */
	private List<Integer> weekDays = new ArrayList<Integer>();
	/**
	 * Mode flag read from the intent: 100 publishes a new course, 200 edits one.
	 */
	private int id;
	private CoursesBean coursesBean;
	private int position;
	private List<CoursesBean.FindleagueEntity> findleague;
	private CoursesBean.FindleagueEntity findleagueEntity;
	private String leangueId;
	private String[] dateTime;
	private String workWeekSpan;
	private String[] split;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_course);

		// The cast requires the application class to be MyApplication, which also owns the shared
		// request queue.
		MyApplication myApplication = (MyApplication) getApplicationContext();
		requestQueue = myApplication.getRequestQueue();
		// Registered before any request can be sent, so the reply event always finds this
		// subscriber.
		EventBus.getDefault().register(this);
		myApplication.addActivity(this);

		initView();
		initData();
	}

	/**
	 * 适配时间格子
	 */
	private void initData() {
		// 24 hours times two half-hours gives 48 labels per list.
		for (int i = 0; i < 24; i++) {
			timeList.add(i+":00");
			timeList.add(i+":30");
			timeList2.add(i+":00");
			timeList2.add(i+":30");
		}
	}

	/**
	 * 在activity中一些输入框限定，初始化日期等，
	 */
	private void initView() {
		releaseStartDate = (TextView) findViewById(R.id.release_start_date);
		releaseEndDate = (TextView) findViewById(R.id.release_end_date);
		dayOpenTime = (TextView) findViewById(R.id.day_open_time);
		weekOpenTime = (TextView) findViewById(R.id.week_open_time);
		courseName = (EditText) findViewById(R.id.release_course_name);
		courseNum = (EditText) findViewById(R.id.release_course_num);
		courseMinNum = (EditText) findViewById(R.id.release_min_course_num);
		coursePrice = (EditText) findViewById(R.id.release_course_price);
		 ((TextView) findViewById(R.id.release_title_layout).findViewById(R.id.title)).setText("团体课发布");

		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载，请稍后...");
		// The phone input class shows a dial-style keypad but does not by itself fix the format,
		// so onClick re-checks every number before use.
		coursePrice.setInputType(InputType.TYPE_CLASS_PHONE);
		courseNum.setInputType(InputType.TYPE_CLASS_PHONE);
		courseMinNum.setInputType(InputType.TYPE_CLASS_PHONE);
		d1 = (CheckBox) findViewById(R.id.d1);
		d2 = (CheckBox) findViewById(R.id.d2);
		d3 = (CheckBox) findViewById(R.id.d3);
		d4 = (CheckBox) findViewById(R.id.d4);
		d5 = (CheckBox) findViewById(R.id.d5);
		d6 = (CheckBox) findViewById(R.id.d6);
		d7 = (CheckBox) findViewById(R.id.d7);

		checkBoxList.add(d1);
		checkBoxList.add(d2);
		checkBoxList.add(d3);
		checkBoxList.add(d4);
		checkBoxList.add(d5);
		checkBoxList.add(d6);
		checkBoxList.add(d7);
		// Attaches the weekday listeners and builds weekDays; it runs before the edit prefill
		// below, so later setChecked calls fire these listeners and refill weekDays.
		traverseData();
		introduceDetails = (TextView) findViewById(R.id.course_introduce_details);
		Intent pIntent = getIntent();
		// A missing extra falls back to 100, which is publish mode.
		id = pIntent.getIntExtra("id",100);
		if (id == 100) {//发布
			studioId = pIntent.getStringExtra("studioId");
		} else if (id == 200) {//修改
			studioId = pIntent.getStringExtra("studioId");
			// The caller must pass a valid index into the course list; get fails on the -1999
			// default.
			position = pIntent.getIntExtra("position", -1999);
			coursesBean = (CoursesBean) pIntent.getSerializableExtra("course");
			findleague = coursesBean.getFindleague();
			findleagueEntity = findleague.get(position);
			courseName.setText(findleagueEntity.getLeangueName());
			courseNum.setText(findleagueEntity.getMaxMan() + "");
			coursePrice.setText(findleagueEntity.getTotalPrice() + "");
			courseMinNum.setText(findleagueEntity.getMinMan()+"");
			introduceDetails.setText(findleagueEntity.getLeagueDesc());

			// The stored range must contain one "~" so that index 0 is the start text and index 1
			// is the end text, the same "start~end" form that submit builds.
			dateTime = findleagueEntity.getDateTime().split("~");

			leangueId = findleagueEntity.getLeangueId();

			releaseStartDate.setText(dateTime[0]);
			releaseEndDate.setText(dateTime[1]);
			dayOpenTime.setText(findleagueEntity.getWorkTimeSpan());
			weekOpenTime.setText(findleagueEntity.getRestTimeSpan());
			workWeekSpan = findleagueEntity.getWorkWeekSpan();
			// For example, "1,3,5" yields [1,3,5] and checks d1, d3 and d5; each setChecked fires
			// the listener, so weekDays ends as [1,3,5].
			split = workWeekSpan.split(",");
			List<Integer> integers = new ArrayList<Integer>();
			for (int i = 0;i<split.length;i++){
				// 没有工作日时是空串，切出的唯一一项为空
				if (!split[i].trim().isEmpty()) {
					integers.add(Integer.parseInt(split[i].trim()));
				}
			}
			for (int i = 0;i<integers.size();i++){
				// Value n checks box n-1, so stored values must lie in 1..7.
				checkBoxList.get(integers.get(i)-1).setChecked(true);
			}


		}
		//读取日期
		Calendar ca = Calendar.getInstance();
		year2 = ca.get(Calendar.YEAR);
		month = ca.get(Calendar.MONTH);//January is 0
		day = ca.get(Calendar.DAY_OF_MONTH);
	}



	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.release_course_introduce://点击
				// Checks the fields in order before opening the introduction editor; each failure
				// shows a toast and breaks out of the switch, so later checks are skipped.
				if (TextUtils.isEmpty(courseName.getText().toString())){
					Toast.makeText(this, "课程名称不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				// The regex must match the whole text: "12", "12.", "12.5" and ".5" pass, while
				// "-1" and "1.2.3" fail.
				if (TextUtils.isEmpty(coursePrice.getText().toString()) || !coursePrice.getText().toString().matches("\\d+(\\.\\d*)?|\\.\\d+")){
					Toast.makeText(this, "课程价格不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				// isDigitsOnly returns true for an empty string, so the emptiness test is still
				// needed.
				if (TextUtils.isEmpty(courseNum.getText().toString()) || !TextUtils.isDigitsOnly(courseNum.getText())){
					Toast.makeText(this, "团课人数不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if (TextUtils.isEmpty(courseMinNum.getText().toString()) || !TextUtils.isDigitsOnly(courseMinNum.getText())){
					Toast.makeText(this, "最低开课人数不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if (Integer.parseInt(courseMinNum.getText().toString()) > Integer.parseInt(courseNum.getText().toString())){
					Toast.makeText(this, "最低开课人数不能大于团课人数", Toast.LENGTH_SHORT).show();
					break;
				}
				// Written as "not below the limit", so a price of 1000000 or more is rejected,
				// while 999999.5 passes.
				if(!(1000000.0F > Float.parseFloat(coursePrice.getText().toString()))){
					Toast.makeText(this, "课程价格过高,请合理估价", Toast.LENGTH_SHORT).show();
					break;
				}
				Intent intent = new Intent(ReleaseCourseActivity.this, CourseIntroduceActivity.class);
				intent.putExtra("id",id);
				intent.putExtra("introduce",introduceDetails.getText().toString());
				// The edited text comes back in onActivityResult under REQUESTCODE.
				startActivityForResult(intent, REQUESTCODE);

				break;
			case R.id.release_start_date://点击
				//弹出对话框获取时间

				DatePickerDialog datePickerDialog = new DatePickerDialog(ReleaseCourseActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						// Compares against today field by field: year first, then month only when
						// the years match, then day only when both match; e.g. with today at month
						// 4 day 10, picking month 4 day 9 reaches the third branch.
						if (year < year2){
							Toast.makeText(ReleaseCourseActivity.this,"请选择合法的日期，所选年份不得小于当前年份", Toast.LENGTH_SHORT).show();
						}else if(year == year2 && month < ReleaseCourseActivity.this.month ){
							Toast.makeText(ReleaseCourseActivity.this,"请选择合法的日期，所选月份不得小于当前月份", Toast.LENGTH_SHORT).show();

						}else if(year == year2 && month == ReleaseCourseActivity.this.month && dayOfMonth < ReleaseCourseActivity.this.day ){
							Toast.makeText(ReleaseCourseActivity.this,"请选择合法的日期，所选日不得小于当前日", Toast.LENGTH_SHORT).show();
						}else {
							//只记下接受的开始日期，结束日期以它为准
							reYear = year;
							reMonth = month;
							reDay = dayOfMonth;
							// month is zero-based, so month<9 covers displayed months 1 to 9 and
							// pads them, e.g. month 2 gives year+".03."+day; the day itself is
							// never padded.
							if (month<9){
								releaseStartDate.setText(year+".0"+(month+1)+"."+dayOfMonth);
							}else{
								releaseStartDate.setText(year+"."+(month+1)+"."+dayOfMonth);
							}
							//已选的结束日期早于新的开始日期时需重新选择
							String[] end = releaseEndDate.getText().toString().split("\\.");
							if (end.length == 3 && Integer.parseInt(end[0]) * 10000 + Integer.parseInt(end[1]) * 100 + Integer.parseInt(end[2]) < year * 10000 + (month + 1) * 100 + dayOfMonth){
								// "0000:00:00" is the unset marker that the end-date click and
								// submit test for.
								releaseEndDate.setText("0000:00:00");
							}
						}
					}
				}, year2, month, day);

				datePickerDialog.show();
				break;
			case R.id.release_end_date://点击
				//弹出对话框获取时间
				if (releaseStartDate.getText().toString().equals("0000:00:00")){
					Toast.makeText(this, "请先选择开始日期",Toast.LENGTH_SHORT).show();
				}else {
					DatePickerDialog datePickerDialog1 = new DatePickerDialog(ReleaseCourseActivity.this, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
							if (year<reYear){
								Toast.makeText(ReleaseCourseActivity.this,"请选择合法的日期,所选年份不得小于起始年份", Toast.LENGTH_SHORT).show();
								releaseEndDate.setText("0000:00:00");
							}else if(year == reYear && month < reMonth){
								Toast.makeText(ReleaseCourseActivity.this,"请选择合法的日期，所选月份不得小于起始月份", Toast.LENGTH_SHORT).show();
								releaseEndDate.setText("0000:00:00");
							}else if(year == reYear && month == reMonth && dayOfMonth < reDay){
								Toast.makeText(ReleaseCourseActivity.this,"请选择合法的日期，所选日不得小于起始日", Toast.LENGTH_SHORT).show();
								releaseEndDate.setText("0000:00:00");
							}else{
								if (month<9){
									releaseEndDate.setText(year+".0"+(month+1)+"."+dayOfMonth);
								}else{
									releaseEndDate.setText(year+"."+(month+1)+"."+dayOfMonth);
								}
							}
						}
					}, year2,month, day);
					datePickerDialog1.show();
				}
				break;
			case R.id.day_open_time://点击
				//弹出自定义view
				VenueLoopView venueLoopView = new VenueLoopView(ReleaseCourseActivity.this, timeList, timeList2, new VenueLoopView.OnClickListener() {
					@Override
					public void onSelectComplete(String info) {
						dayOpenTime.setText(info);
					}
				});
				venueLoopView.showPopWin(this);
				break;
			case R.id.week_open_time://点击
				//弹出自定义view
				new VenueLoopView(ReleaseCourseActivity.this, timeList, timeList2, new VenueLoopView.OnClickListener() {
					@Override
					public void onSelectComplete(String info) {
						weekOpenTime.setText(info);
					}
				}).showPopWin(this);
				break;
			case R.id.release_submit://点击
				// Submit re-checks the price and limit, but the name and headcounts only pass
				// through the check that runs before opening the introduction editor.
				if (TextUtils.isEmpty(introduceDetails.getText().toString())){
					Toast.makeText(this, "课程简介不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if (releaseStartDate.getText().toString().equals("0000:00:00") || releaseEndDate.getText().toString().equals("0000:00:00")){
					Toast.makeText(this, "请选择开课日期",Toast.LENGTH_SHORT).show();
					break;
				}
				// An empty weekDays means no weekday box is checked.
				if (weekDays.size() == 0){
					Toast.makeText(this, "每周至少开课一天",Toast.LENGTH_SHORT).show();
					break;
				}
				if (dayOpenTime.getText().toString().equals("00:00--00:00")){
					Toast.makeText(this, "请选择周一至周五开课时间", Toast.LENGTH_SHORT).show();
					break;
				}
				if (weekOpenTime.getText().toString().equals("00:00--00:00")){
					Toast.makeText(this, "请选择周六至周日开课时间", Toast.LENGTH_SHORT).show();
					break;
				}
				if (TextUtils.isEmpty(coursePrice.getText().toString()) || !coursePrice.getText().toString().matches("\\d+(\\.\\d*)?|\\.\\d+")){
					Toast.makeText(this, "课程价格不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if(!(1000000.0F > Float.parseFloat(coursePrice.getText().toString()))){
					Toast.makeText(this, "课程价格过高,请合理估价", Toast.LENGTH_SHORT).show();
					break;
				}
				CourseReleaseParams courseParams = new CourseReleaseParams();
				// A new course sends "0" as its id, and an edit sends the id of the course being
				// changed.
				if (id == 100){
					courseParams.setLeangueId("0");
				}else if (id == 200){
					courseParams.setLeangueId(leangueId);
				}
				courseParams.setAppointmentMan(courseMinNum.getText().toString());
				courseParams.setDateTime(releaseStartDate.getText().toString()+"~"+releaseEndDate.getText().toString());
				courseParams.setLeagueDesc(introduceDetails.getText().toString());
				// All spaces are removed from the name, e.g. "Yoga Basics" is sent as
				// "YogaBasics".
				courseParams.setLeangueName(courseName.getText().toString().replace(" ",""));
				courseParams.setMaxMan(courseNum.getText().toString());
				courseParams.setRestTimeSpan(weekOpenTime.getText().toString());
				courseParams.setStudioId(studioId);
				courseParams.setTotalPrice(coursePrice.getText().toString());
				courseParams.setWorkTimeSpan(dayOpenTime.getText().toString());
				// Joins weekDays with commas, e.g. [1,3,5] becomes "1,3,5", the same form that
				// edit mode parses back.
				StringBuffer stringBuffer = new StringBuffer();
				for(int i = 0; i < weekDays.size(); i++){
					if (i == 0){
						stringBuffer.append(weekDays.get(i));
					}else {
						stringBuffer.append(","+ weekDays.get(i));
					}
				}
				courseParams.setWorkWeekSpan(stringBuffer.toString());
				// CourseReleaseParams.toString supplies the query part that follows "?".
				final String url = String.format("http://app.studio.example:9089/studioProject/leagueAction/leagueCourseAdd.html?%s", courseParams.toString());

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// The dialog from create is discarded; show builds and shows its own dialog from
				// the builder.
				builder.create();
				builder.setTitle("是否发布？");
				builder.setMessage("发布团课后如有报名将不能更改，确认发布？");
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Qualified with the class name because the callback parameter named
						// dialog hides the progress-dialog field.
						ReleaseCourseActivity.this.dialog.show();
						// Only the error path is handled here; success is handled in
						// onEventMainThread, and both paths dismiss the progress dialog.
						StringRequest stringRequest = new MyStringReqeust(url, new ReleaseCourseBean(), new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								ReleaseCourseActivity.this.dialog.dismiss();
								Toast.makeText(ReleaseCourseActivity.this,"网络连接失败!!!",Toast.LENGTH_SHORT).show();
							}
						});
						requestQueue.add(stringRequest);
					}
				});
				builder.show();


				break;
			default:
				break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so no reply reaches a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 回调接收返回值
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result or null data leaves the current introduction unchanged.
		if (requestCode == REQUESTCODE && resultCode == RESULT_OK &&data != null){
			introduceDetails.setText(data.getStringExtra("introduce"));
		}
	}

	/**
	 * 订阅者
	 * @param releaseCourseBean
	 */
	@Subscribe
	public void onEventMainThread(final ReleaseCourseBean releaseCourseBean){
		dialog.dismiss();
		// Reads only the first entry of the reply list; status "1" or "2" opens MainActivity with
		// id 4000, and any other status only shows the message.
		releaseleagueEntity = releaseCourseBean.getReleaseleague().get(0);
		Toast.makeText(ReleaseCourseActivity.this,releaseleagueEntity.getMessage()+"",Toast.LENGTH_SHORT).show();
		if(releaseleagueEntity.getStatus().equals("1")||releaseleagueEntity.getStatus().equals("2")){
			Intent intent = new Intent(ReleaseCourseActivity.this, MainActivity.class);
			intent.putExtra("id",4000);
			intent.putExtra("studioId",studioId);
			startActivity(intent);
		}

	}

	/**
	 * checkbox多选
	 */
	private void traverseData(){
		// Each pass replaces every box's listener, recolors the box (white when checked,
		// R.color.wu when not) and appends checked numbers in index order.
		for (int i = 0;i<checkBoxList.size();i++){//遍历
			CheckBox checkBox = checkBoxList.get(i);
			//创建监听事件
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
					//选中之前先把集合清空
					weekDays.clear();
					traverseData();

				}
			});
			if (checkBoxList.get(i).isChecked()){
				checkBoxList.get(i).setTextColor(getResources().getColor(R.color.white_color));
				weekDays.add(i+1);
			}else {
				checkBoxList.get(i).setTextColor(getResources().getColor(R.color.wu));
			}
		}
	}

	/**
	 * 键盘处理
	 * @param event
	 * @return
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// On a press, the keyboard is hidden when a focused EditText exists and the touch lands
		// outside it, and the event is then dispatched as usual.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, event)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(event);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}
	public  boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The comparisons are strict, so a touch exactly on the border counts as outside and
			// hides the keyboard.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		// With no focus, or focus on a view that is not an EditText, the keyboard is left alone.
		return false;
	}
}
