package com.zenvefen.weather.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plain AppCompat base without swipe-back ("ordinary"), for SingleFragmentOrdinaryActivity.
 */
public abstract class BaseActivityOrdinary extends AppCompatActivity {
}
