/*
 * A Volley StringRequest that always sends the response to a MyListener built from the bean and
 * url. Errors go either to a MyErrorListener made from a Context or to a listener the caller
 * supplies. The two constructors that take a method also store a parameter map, which getParams
 * hands to Volley as the form body. The url-only constructors use StringRequest's default GET and
 * leave the map null.
 */
package com.dalbevik.coachstudio.studio.reqeust;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dalbevik.coachstudio.studio.bean.BaseBean;
import com.dalbevik.coachstudio.studio.listener.MyErrorListener;
import com.dalbevik.coachstudio.studio.listener.MyListener;

import java.util.Map;

public class MyStringReqeust extends StringRequest {
    /**
     * Set only by the constructors that take a method; it stays null otherwise.
     */
    private Map<String, String> map;

    //有参数post 有context
    public MyStringReqeust(int method, String url, BaseBean baseBean, Map<String, String> map, Context context) {
        super(method, url, new MyListener(baseBean, url), new MyErrorListener(context));
        this.map = map;
    }

    //有参数get或无参数 有context
    public MyStringReqeust(String url, BaseBean baseBean, Context context) {
        // The query string has to be built into url already, because nothing here adds parameters
        // to a GET.
        super(url, new MyListener(baseBean, url), new MyErrorListener(context));
    }

    //有参数post 自定义错误监听
    public MyStringReqeust(int method, String url, BaseBean baseBean, Map<String, String> map, Response.ErrorListener listener) {
        super(method, url, new MyListener(baseBean, url), listener);
        this.map = map;
    }

    //有参数get或无参数 自定义错误监听
    public MyStringReqeust(String url, BaseBean baseBean, Response.ErrorListener listener) {
        super(url, new MyListener(baseBean, url), listener);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley calls this when it builds the request body; a null map means no body parameters.
        return map;
    }
}
