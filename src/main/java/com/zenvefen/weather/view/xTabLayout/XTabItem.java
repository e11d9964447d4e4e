package com.zenvefen.weather.view.xTabLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvefen.weather.R;

/**
 * A single tab declared in an XML layout, holding its text, icon and custom layout.
 */
public class XTabItem extends View {

  @Nullable public final CharSequence text;
  @Nullable public final Drawable icon;
  public final int resourceId;

  @SuppressLint("ResourceType")
  public XTabItem(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Indices follow the XTabItem styleable order, so changing that order breaks these reads.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTabItem, 0, 0);

    // attribute indices: 0 icon, 1 layout, 2 text
    text = a.getText(2);

    icon = a.getDrawable(0);
    // resourceId is 0 when no layout is set; text and icon are null when absent.
    resourceId = a.getResourceId(1, 0);

    // All values are read into fields before recycle, which frees the TypedArray.
    a.recycle();
  }
}
