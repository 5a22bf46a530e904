/*
 * Declares an empty popup window class with no fields or methods.
 */
package com.dalbevik.coachstudio.studio.view.popview;

public class SpinerPopWindow {
}
