/*
 * Draws clickable text in bold with no underline, in the colour held by the public color field
 * (opaque red by default); tapping it does nothing.
 */
package com.open.teachermanager.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoUndelineClickSpan extends ClickableSpan {
  public int color = 0xFFFF0000;

  @Override
  public void updateDrawState(TextPaint ds) {
    ds.setColor(color);
    ds.setUnderlineText(false);
    ds.setFakeBoldText(true);
  }

  @Override
  public void onClick(View widget) {
  }
}
