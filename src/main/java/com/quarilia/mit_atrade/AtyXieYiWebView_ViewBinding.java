/*
 * Fills AtyXieYiWebView's view fields from the same four ids that AtyMall binds. It looks them up
 * in a different order, and the type of each field is the same. unbind nulls the binding's
 * reference and then each field.
 */
package com.quarilia.mit_atrade;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds AtyXieYiWebView's four view fields (its layout is aty_mall); unbind() clears them.
 */
public class AtyXieYiWebView_ViewBinding implements Unbinder {
  private AtyXieYiWebView target;

  public AtyXieYiWebView_ViewBinding(AtyXieYiWebView target) {
    // Searches the activity's decor view, so the lookups succeed only once the layout holding
    // these ids is in place.
    this(target, target.getWindow().getDecorView());
  }

  public AtyXieYiWebView_ViewBinding(AtyXieYiWebView target, View source) {
    this.target = target;

    // Any missing id or wrong view class stops binding with an exception. Fields set before that
    // point keep their views.
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AtyXieYiWebView target = this.target;
    // Guards against a double unbind, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlEmpty = null;
    target.mLlTitleBar = null;
    target.webview = null;
    target.activityMain = null;
  }
}
