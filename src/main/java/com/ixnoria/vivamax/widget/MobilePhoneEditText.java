/*
 * Phone number input built on the PhoneField library view, replacing the layout resource it uses
 * and the layout attributes it applies to itself.
 */
package com.ixnoria.vivamax.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lamudi.phonefield.PhoneField;
import com.ixnoria.vivamax.R;

public class MobilePhoneEditText extends PhoneField {

  public MobilePhoneEditText(Context context) {
    this(context, null);
  }

  /**
   * Both shorter constructors chain to the three-argument one, passing null attrs and 0 for
   * defStyleAttr.
   */
  public MobilePhoneEditText(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MobilePhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Makes the field fill its parent and place its children in a vertically centred horizontal row.
   */
  @Override
  protected void updateLayoutAttributes() {
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    setGravity(Gravity.CENTER_VERTICAL);
    setOrientation(LinearLayout.HORIZONTAL);
  }

  /**
   * Supplies the layout resource that PhoneField asks for through this override.
   */
  @Override
  public int getLayoutResId() {
    return R.layout.mobile_phone_edit_text;
  }
}
