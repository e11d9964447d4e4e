package com.zenvefen.weather.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plain AppCompat base of the activities in this package that build their own content
 * (SingleFragmentActivity): no layout, title bar or swipe-back of its own.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
