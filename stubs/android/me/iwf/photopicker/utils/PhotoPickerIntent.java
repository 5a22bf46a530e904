/* Stand-in for the PhotoPicker library (me.iwf.photopicker), not served by any registry here: the
 * Intent that opens PhotoPickerActivity. The chosen paths come back in the result extra
 * PhotoPickerActivity.KEY_SELECTED_PHOTOS ("SELECTED_PHOTOS"). */
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    /** 最多可选的张数 */
    public void setPhotoCount(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    /** 是否在列表前面显示拍照入口 */
    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }
}
