/*
 * Base for fragments that supply a layout id through setView and bind their widgets in initView,
 * which runs right after inflation in onCreateView. Subclasses that set isInternet to true before
 * onCreateView get EventBus registration and the shared request queue; otherwise requestQueue
 * stays null.
 */
package com.dalbevik.coachstudio.studio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.dalbevik.coachstudio.studio.application.MyApplication;

import de.greenrobot.event.EventBus;

public abstract class MyBaseFragment extends Fragment {
    /**
     * Must be set before onCreateView to take effect, and onDestroy reads it again to decide
     * whether to unregister.
     */
    protected boolean isInternet = false;
    protected RequestQueue requestQueue;
    protected MyApplication myApplication;
    protected View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myApplication = (MyApplication) getActivity().getApplication();
        view = inflater.inflate(setView(savedInstanceState), container, false);
        // 需要联网时注册事件并获取请求队列（视图重建时已注册，直到 onDestroy 才注销）
        if (isInternet) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            requestQueue = myApplication.getRequestQueue();
        }
        initView(view);
        return view;
    }

    protected abstract int setView(Bundle savedInstanceState);

    protected abstract void initView(View view);

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isInternet) {
            EventBus.getDefault().unregister(this);
        }
    }
}
