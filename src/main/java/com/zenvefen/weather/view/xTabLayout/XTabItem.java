/*
 * Reads the text, icon and layout attributes of a tab declared in XML into public final fields, so
 * the layout code can read them after inflation.
 */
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
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTabItem, 0, 0);

    // Null when the attribute is absent.
    text = a.getText(R.styleable.XTabItem_android_text);

    icon = a.getDrawable(R.styleable.XTabItem_android_icon);
    // Zero when no layout attribute is given.
    resourceId = a.getResourceId(R.styleable.XTabItem_android_layout, 0);

    // Called after every attribute has been read; the TypedArray must not be used after recycling.
    a.recycle();
  }
}
