package com.ixveno.pdf.editor.bootpage.splash.pay.adapter;

import android.graphics.drawable.Drawable;

/**
 * One row of the premium introduction: a feature icon and its description.
 */
public class PayIntroItem {
  private Drawable icon;
  private String description;

  public Drawable getIcon() {
    return icon;
  }

  public void setIcon(Drawable icon) {
    this.icon = icon;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }
}
