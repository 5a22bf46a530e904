/* Stand-in for the xUtils library (org.xutils), not served by any registry here: the callback
 * types of x.http() and x.image(). Their methods run on the main thread: onSuccess or onError,
 * then onFinished. */
package org.xutils.common;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        /** isOnCallback 为 true 表示异常是 onSuccess 自己抛出的 */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    /** onCache 只在有缓存结果时调用; 这里的请求不做缓存, 所以不会调用它 */
    interface CacheCallback<ResultType> extends CommonCallback<ResultType> {
        boolean onCache(ResultType result);
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
