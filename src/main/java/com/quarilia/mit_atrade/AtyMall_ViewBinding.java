/*
 * Sets AtyMall's four view fields by looking up their ids under a root view, and nulls them again
 * on unbind. The one-argument constructor searches the window's decor view, so the activity's
 * layout must already be set by then.
 */
package com.quarilia.mit_atrade;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds AtyMall's four view fields; unbind() clears them.
 */
public class AtyMall_ViewBinding implements Unbinder {
  private AtyMall target;

  public AtyMall_ViewBinding(AtyMall target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtyMall_ViewBinding(AtyMall target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class.
    // The quoted field name appears in that error.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AtyMall target = this.target;
    // target is nulled before the fields are, so a second unbind always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;
    target.activityMain = null;
  }
}
