package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

/**
 * Adds no fields of its own; it holds only what BaseBean declares.
 */
public class SavePriceBean extends BaseBean{
}
