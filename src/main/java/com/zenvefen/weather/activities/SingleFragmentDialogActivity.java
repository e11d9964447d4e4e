/*
 * Hosts one fragment from the subclass's createFragment inside fragment_container, in the same way
 * as the other single-fragment hosts but on top of BaseActivitySimple.
 */
package com.zenvefen.weather.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvefen.weather.R;

public abstract class SingleFragmentDialogActivity extends BaseActivitySimple {
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        // A fragment restored after recreation is reused; only an empty container gets a fresh
        // one, which avoids stacking duplicate fragments.
        if (fragment == null) {
            fragment = createFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }
}
