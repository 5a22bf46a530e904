/*
 * Common parent of the response beans, giving each a public tag field.
 */
package com.dalbevik.coachstudio.studio.bean;

public class BaseBean {
    public String tag;
}
