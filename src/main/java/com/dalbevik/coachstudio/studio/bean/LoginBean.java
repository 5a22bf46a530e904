/*
 * Holds the login array of a login reply, whose entries reuse RegisterBean's entry type.
 */
package com.dalbevik.coachstudio.studio.bean;

import java.util.List;

/**
 * 工作室登录结果：与注册结果的字段相同，另起一类以免注册界面把登录结果当成自己的
 */
public class LoginBean extends BaseBean {
    private List<RegisterBean.ResigerEntity> login;

    public List<RegisterBean.ResigerEntity> getLogin() {
        return login;
    }
}
