/*
 * Process-wide Application subclass. onCreate builds the xUtils database config, starts the Baidu
 * map and JPush SDKs, creates one Volley request queue, opens the private "user_config"
 * preferences file, registers social-platform keys and initializes the chat helper. The queue,
 * preferences and DAO config are handed out through getters, which return null if called before
 * onCreate has run. Three save/get pairs store the logged-in phone number, user id and coach id as
 * strings in that preferences file, and addActivity collects activities in a weak set.
 */
package com.dalbevik.coachstudio.studio.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.dalbevik.coachstudio.studio.utils.ChatHelper;
import com.umeng.socialize.PlatformConfig;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 全局单例应用程序
 */
public class MyApplication extends Application {

    /**
     * A WeakHashMap is not synchronized, so use from more than one thread needs outside locking.
     * The set can also shrink between two reads as collected entries are purged.
     */
    private Set<Activity> activityList = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    private RequestQueue requestQueue; //Volley请求队列

    private SharedPreferences sharedPreferences;  //本地存储对象
    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }


    //数据库访问对象
    private DbManager.DaoConfig daoConfig;
    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化xUtils3 框架
        x.Ext.init(this);
        // Runs after x.Ext.init(this), which xUtils needs before a DbManager is built from this
        // config.
        daoConfig = new DbManager.DaoConfig()
                .setDbName("goheng_coach_db")
                .setDbVersion(1)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    // The body is empty, so raising setDbVersion above 1 performs no migration of
                    // its own.
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });


        SDKInitializer.initialize(getApplicationContext());  //百度地图初始化
        JPushInterface.setDebugMode(false);    //极光推送初始化
        JPushInterface.init(this);

        requestQueue = Volley.newRequestQueue(this); //初始化请求队列

        sharedPreferences = getSharedPreferences("user_config", Context.MODE_PRIVATE);  //本地化存储

        //微信，微博，qq的初始化
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        // 初始化聊天SDK
        ChatHelper.getInstance().init(this);

    }

    /**
     * 保存登录用户账号
     */
    public void saveUserPhoneNum(String userPhoneNum){
        // commit writes to disk on the calling thread before returning, and its boolean result is
        // not checked here.
        SharedPreferences.Editor mEditor= sharedPreferences.edit();
        mEditor.putString("phoneNum",userPhoneNum);
        mEditor.commit();
    }

    /**
     * 获取登录用户账号
     */
    public String getUserPhoneNum(){
        // Returns "" rather than null when nothing was saved, so callers test for empty.
        // getCoachUserId and getCoachId behave the same way.
        return sharedPreferences.getString("phoneNum","");
    }

    /**
     * 保存登录用户id
     */
    public void saveCoachUserId(String userId){
        SharedPreferences.Editor mEditor= sharedPreferences.edit();
        mEditor.putString("coachUserId",userId);
        mEditor.commit();
    }

    /**
     * 获取登录用户Id
     */
    public String getCoachUserId(){
        return sharedPreferences.getString("coachUserId","");
    }

    /**
     * 保存登录教练id
     */
    public void saveCoachId(String coachId){
        SharedPreferences.Editor mEditor= sharedPreferences.edit();
        mEditor.putString("coachId",coachId);
        mEditor.commit();
    }

    /**
     * 获取登录教练Id
     */
    public String getCoachId(){
        return sharedPreferences.getString("coachId","");
    }

    /**
     * The activity is held weakly, so a finished activity is let go once nothing else holds it.
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

}
