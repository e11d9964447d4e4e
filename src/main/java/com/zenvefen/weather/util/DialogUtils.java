/*
 * Builds the app's modal dialogs from layouts: a version-update prompt, and an ad-bearing prompt
 * that the permission and notification dialogs reuse with their own messages. Each dialog is shown
 * only while the activity isn't finishing. It is then sized to 90% of the screen width with
 * wrapped height, gets its content view, and can't be cancelled by back or an outside touch. The
 * update prompt handles its buttons itself. The ad prompt hands the choice to a
 * DialogActionListener, which showSettingsDialog turns into a DialogCallback after closing the
 * dialog.
 */
package com.zenvefen.weather.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.bean.VersionInfoBean;

public class DialogUtils {
  public static Dialog showVersionDialog(Activity activity, VersionInfoBean versionInfo) {
    final View dialogView =
        LayoutInflater.from(activity).inflate(R.layout.layout_version_update_dialog, null);
    TextView tvUpdateVersion = dialogView.findViewById(R.id.tv_update_versionName);
    tvUpdateVersion.setText("版本v" + versionInfo.getName());
    TextView tvUpdateDesc = dialogView.findViewById(R.id.tv_update_desc);
    tvUpdateDesc.setText(versionInfo.getDesc());
    final Dialog dialog = new Dialog(activity, R.style.MyDialog);
    // The window is shown before its attributes and content are set. If the activity is finishing,
    // the dialog is still built and returned, just not shown.
    if (!activity.isFinishing() && !dialog.isShowing()) {
      dialog.show();
    }
    Window window = dialog.getWindow();
    // With the decor padding removed, the content fills the full width set below.
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.width = (int) (DisplayUtil.getScreenWidth(activity) * 0.9D);
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(attributes);
    dialog.setContentView(dialogView);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialogView.findViewById(R.id.iv_update_no).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        // For a forced update, declining also calls finishAffinity, which finishes this activity
        // and those below it in the task that share its affinity.
        if (versionInfo.isForce()) {
          activity.finishAffinity();
        }
      }
    });
    dialogView.findViewById(R.id.iv_update_now).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        // Opens the update URL in whatever app handles ACTION_VIEW for it.
        Uri uri = Uri.parse(versionInfo.getUrl());
        Intent web = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(web);
      }
    });
    return dialog;
  }

  public static Dialog showAdDialog(Activity activity, String dialogTitle,
      DialogActionListener listener) {
    final View dialogView =
        LayoutInflater.from(activity).inflate(R.layout.layout_ad_dialog, null);

    FrameLayout adFrame = dialogView.findViewById(R.id.framelayout_ad);
    TextView tvDialogTitle = dialogView.findViewById(R.id.tv_update_desc);
    tvDialogTitle.setText(dialogTitle);

    int screenWidthDp = DisplayUtil.getScreenWidthDp(activity);
    int requestImgWidth = (int) (screenWidthDp * 0.9f);
    // The ad request is made before the dialog is shown, sized at 90% of the screen width in dp,
    // and fills adFrame inside the inflated view.
    AdManager.getInsertAdWithWeight(activity, adFrame, requestImgWidth);

    final Dialog dialog = new Dialog(activity, R.style.MyDialog);
    if (!activity.isFinishing() && !dialog.isShowing()) {
      dialog.show();
    }
    // Detaches dialogView from any parent so that setContentView can add it. An exception here,
    // including when there is no parent, is printed and ignored.
    try {
      ViewGroup parent = (ViewGroup) dialogView.getParent();
      parent.removeView(dialogView);
    } catch (Exception e) {
      e.printStackTrace();
    }
    Window window = dialog.getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.width = (int) (DisplayUtil.getScreenWidth(activity) * 0.9D);
    attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    window.setAttributes(attributes);
    dialog.setContentView(dialogView);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    // Unlike the update prompt, these buttons don't dismiss the dialog, and with a null listener
    // both clicks have no effect.
    dialogView.findViewById(R.id.iv_update_no).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          listener.onAction(false);
        }
      }
    });
    dialogView.findViewById(R.id.iv_update_now).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          listener.onAction(true);
        }
      }
    });
    return dialog;
  }

  /**
   * ok is true for iv_update_now and false for iv_update_no.
   */
  public interface DialogActionListener {
    void onAction(boolean ok);
  }

  /**
   * Answer of the permission dialogs below: true for the button that leads to the settings
   * (iv_update_now), false for the other one.
   */
  public interface DialogCallback {
    void onResult(boolean result);
  }

  /**
   * Dialog shown after runtime permissions were refused. source tells which group is missing:
   * 0 location and storage, 1 storage, 2 location.
   */
  public static Dialog showPermissionDeniedDialog(Activity activity, int source,
      DialogCallback callback) {
    // Any source other than 1 or 2 gets the combined message.
    String message;
    if (source == 1) {
      message = "缺少存储权限，此应用无法保存数据，点击授权开启";
    } else if (source == 2) {
      message = "缺少定位权限，此应用无法获取当前位置，点击授权开启";
    } else {
      message = "缺少定位和存储权限，此应用无法获取当前位置和保存数据，点击授权开启";
    }
    return showSettingsDialog(activity, message, callback);
  }

  /**
   * Dialog shown when the location permission is missing.
   */
  public static Dialog createDialog(Activity activity, DialogCallback callback) {
    return showSettingsDialog(activity, "缺少定位权限，此应用无法获取当前位置，点击授权开启", callback);
  }

  /**
   * Dialog shown when the system does not allow this app's notifications.
   */
  public static Dialog showNotificationDialog(Activity activity, DialogCallback callback) {
    return showSettingsDialog(activity, "通知权限未开启，无法在通知栏显示天气，点击授权开启", callback);
  }

  /**
   * The ad dialog with the given message. Either button closes it before the callback runs; the
   * returned dialog can be shown again later.
   */
  private static Dialog showSettingsDialog(Activity activity, String message,
      final DialogCallback callback) {
    // The one-slot array lets the listener reach the dialog that showAdDialog returns. It is
    // filled as soon as that call returns, before a button can be clicked.
    final Dialog[] dialog = new Dialog[1];
    dialog[0] = showAdDialog(activity, message, new DialogActionListener() {
      @Override public void onAction(boolean ok) {
        dialog[0].dismiss();
        if (callback != null) {
          callback.onResult(ok);
        }
      }
    });
    return dialog[0];
  }
}
