package app.share.picker;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.List;

import xdt.statussaver.downloadstatus.savestatus.utils.selectorlibrary.activity.ImageSelectorActivity;

/**
 * 图片选择器.
 */
public class ImagePicker {
  /**
   * 获取选择的图片.
   *
   * @param data Intent data
   * @return 选中图片路径集合
   */
  public static List<String> getSelectedImages(Intent data) {
    // Reads back the selected paths from the Intent that the selector returned.
    return ImageSelectorActivity.getSelectedImages(data);
  }

  /**
   * Open photo picker.
   *
   * @param activity    activity
   * @param requestCode request code
   * @param maxCount    number limitation
   */
  public static void openSelector(@NonNull Activity activity, int requestCode, int maxCount) {
    // maxCount is passed through as the selection limit, and requestCode identifies the result.
    ImageSelectorActivity.start(activity, requestCode, maxCount);
  }
}
