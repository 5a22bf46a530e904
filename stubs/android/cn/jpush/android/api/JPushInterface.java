/* Stand-in for the JPush push SDK (cn.jpush.android.api), not served by any registry here: there is
 * no push server, so deliver(...) sends the broadcast the SDK would send to the app's receiver. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

/**
 * 推送 SDK 的入口。
 */
public class JPushInterface {
    /** 通知内容（广播的 extra） */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    /** 收到一条通知 */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** 用户点开了一条通知 */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private static boolean debugMode;
    private static Context appContext;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 测试/开发入口：代替推送服务，向本应用发出 action 广播（例如 ACTION_NOTIFICATION_OPENED），
     * 通知内容放在 EXTRA_ALERT，类别是应用的包名，和 SDK 发给清单里注册的接收器的广播相同。
     */
    public static void deliver(Context context, String action, String alert) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_ALERT, alert);
        context.sendBroadcast(intent);
    }
}
