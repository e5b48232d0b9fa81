/*
 * Fills FragmentNoPingAnSign's eleven view fields from a root view. Five of them, two texts and
 * three buttons, send clicks to the fragment's onViewClicked. The binding keeps its own reference
 * to each of those five views, so unbind can detach their listeners after the fragment's fields
 * are nulled. Every id must exist under source, or construction stops with an exception.
 */
package com.quarilia.mit_atrade.banksign;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.R;

public class FragmentNoPingAnSign_ViewBinding implements Unbinder {
  private FragmentNoPingAnSign target;
  /**
   * Each of these five fields shadows a clickable field of the target. It lives only until unbind,
   * which removes the listener through it and then drops it.
   */
  private View viewTv2;
  private View viewTv4;
  private View viewBtnCopyRegister;
  private View viewBtnCopyLogin;
  private View viewBtnJump;

  /**
   * target is final so the anonymous listeners below can capture it. They call the fragment
   * directly and never read the binding's own target field.
   */
  public FragmentNoPingAnSign_ViewBinding(final FragmentNoPingAnSign target, View source) {
    this.target = target;

    View view;
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    // Clickable views are found and then cast in two steps, because the uncast view is kept both
    // as the listener holder and as the field.
    view = Utils.findRequiredView(source, R.id.tv2, "field 'tv2' and method 'onViewClicked'");
    target.tv2 = Utils.castView(view, R.id.tv2, "field 'tv2'", TextView.class);
    viewTv2 = view;
    // The debouncing listener lets only the first of several quick taps through. A double tap on a
    // copy or jump button runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners share one handler that receives the clicked view. Adding another
        // clickable view means one more branch there, keyed on its id.
        target.onViewClicked(p0);
      }
    });
    // The plain text fields get no listener and no shadow reference, so unbind only nulls them.
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv4, "field 'tv4' and method 'onViewClicked'");
    target.tv4 = Utils.castView(view, R.id.tv4, "field 'tv4'", TextView.class);
    viewTv4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv7, "field 'tv7'", TextView.class);
    target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv8, "field 'tv8'", TextView.class);
    // Both copy buttons and the jump button are wired the same way as tv2 and tv4. Renaming any of
    // these ids breaks the lookup at construction time, not at click time.
    view = Utils.findRequiredView(source, R.id.btn_copy_register, "field 'btnCopyRegister' and method 'onViewClicked'");
    target.btnCopyRegister = Utils.castView(view, R.id.btn_copy_register, "field 'btnCopyRegister'", Button.class);
    viewBtnCopyRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy_login, "field 'btnCopyLogin' and method 'onViewClicked'");
    target.btnCopyLogin = Utils.castView(view, R.id.btn_copy_login, "field 'btnCopyLogin'", Button.class);
    viewBtnCopyLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_jump, "field 'btnJump' and method 'onViewClicked'");
    target.btnJump = Utils.castView(view, R.id.btn_jump, "field 'btnJump'", Button.class);
    viewBtnJump = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentNoPingAnSign target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before anything else, so a repeated unbind throws here instead of failing
    // later on an already-nulled view reference.
    this.target = null;

    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.tv8 = null;
    target.btnCopyRegister = null;
    target.btnCopyLogin = null;
    target.btnJump = null;

    // The listeners are removed after the fields are cleared. This works because these references
    // belong to the binding, not to the fragment.
    viewTv2.setOnClickListener(null);
    viewTv2 = null;
    viewTv4.setOnClickListener(null);
    viewTv4 = null;
    viewBtnCopyRegister.setOnClickListener(null);
    viewBtnCopyRegister = null;
    viewBtnCopyLogin.setOnClickListener(null);
    viewBtnCopyLogin = null;
    viewBtnJump.setOnClickListener(null);
    viewBtnJump = null;
  }
}
