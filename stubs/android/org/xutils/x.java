/* Stand-in for the xUtils library (org.xutils), not served by any registry here: the entry point
 * that the app calls (x.Ext.init, x.getDb, x.http, x.image), backed by the platform's SQLite and
 * HttpURLConnection. */
package org.xutils;

import android.app.Application;

import org.xutils.db.DbManagerImpl;
import org.xutils.http.HttpManager;
import org.xutils.image.ImageManager;

public final class x {

    private static Application app;
    private static final HttpManager HTTP = new HttpManager();
    private static final ImageManager IMAGE = new ImageManager();

    private x() {
    }

    /** 框架初始化入口, 在 Application.onCreate 里调用一次 */
    public static class Ext {
        private Ext() {
        }

        public static void init(Application application) {
            app = application;
        }
    }

    /** init 传入的 Application; 未初始化时抛出 IllegalStateException */
    public static Application app() {
        if (app == null) {
            throw new IllegalStateException("x.Ext.init(Application) has not been called");
        }
        return app;
    }

    /** 同一个库名返回同一个 DbManager */
    public static DbManager getDb(DbManager.DaoConfig daoConfig) {
        return DbManagerImpl.getInstance(app(), daoConfig);
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static ImageManager image() {
        return IMAGE;
    }
}
