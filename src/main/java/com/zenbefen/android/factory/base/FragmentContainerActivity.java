/*
 * Hosts a single fragment whose class name comes from the "fragment" extra. The "extra" bundle, or
 * an empty one, becomes its arguments, and it is added under the tag "content" to the window's
 * content frame. A left-to-right fling calls the fragment's left2Right when it is a
 * BaseSimpleFragment. Back calls its goBack when it implements ModuleBackEvent.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.util.LogUtil;

/**
 * Shows one fragment: the class named by extra "fragment", with the "extra" bundle as its arguments;
 * a left-to-right swipe goes to its left2Right().
 */
public class FragmentContainerActivity extends FragmentActivity implements HomeEvent {
    private static final String TAG = "content";
    private GestureDetector swipeBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up before the early return, so a recreated activity also has a detector for
        // dispatchTouchEvent.
        swipeBack = BaseSimpleActivity.swipeBack(this, () -> {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
            if (fragment instanceof BaseSimpleFragment) {
                ((BaseSimpleFragment) fragment).left2Right();
            }
        });
        // After recreation the fragment manager restores the fragment itself; adding it again here
        // would create a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        String name = getIntent().getStringExtra("fragment");
        Bundle args = getIntent().getBundleExtra("extra");
        try {
            Fragment fragment = Fragment.instantiate(this, name, args != null ? args : new Bundle());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, TAG).commit();
        } catch (RuntimeException e) {
            LogUtil.e("FragmentContainerActivity", "no screen " + name + ": " + e);
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        swipeBack.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment instanceof ModuleBackEvent) {
            ((ModuleBackEvent) fragment).goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
