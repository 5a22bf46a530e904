package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

/**
 * The answer to saving the price: status "0" when it was saved, else message says why.
 */
public class SavePriceBean extends BaseBean{
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
