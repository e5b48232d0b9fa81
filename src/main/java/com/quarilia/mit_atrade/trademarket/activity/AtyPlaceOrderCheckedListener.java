/*
 * Forwards radio-group selection changes to AtyPlaceOrder.onShowBuyDialogChecked. It passes along
 * the activity, three radio buttons and a list captured at construction, together with the group
 * and the checked id.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

public final class AtyPlaceOrderCheckedListener implements RadioGroup.OnCheckedChangeListener {
  public final AtyPlaceOrder activity;

  public final RadioButton button;

  public final RadioButton firstButton;

  public final RadioButton secondButton;

  public final List items;

  public AtyPlaceOrderCheckedListener(AtyPlaceOrder activity, RadioButton button,
      RadioButton firstButton, RadioButton secondButton, List items) {
    this.activity = activity;
    this.button = button;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.items = items;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId) {
    // All logic lives in the activity method; this class only carries its arguments.
    activity.onShowBuyDialogChecked(button, firstButton, secondButton, items, group, checkedId);
  }
}
