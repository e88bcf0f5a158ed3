/*
 * Base activity for module screens. onCreate resolves the launch bundle, takes the module sign
 * from it, loads that module's config and API map, tints the status bar, builds the action bar and
 * installs a swipe-back detector. setContentView then wraps every layout in a RelativeLayout with
 * the bar on top. Loading and failure states, toasts and runtime permissions are handled by static
 * helpers shared with BaseSimpleFragment. The back key, the bar's back item (-2) and an accepted
 * swipe all end in goBack, which finishes the activity.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the module activities: reads the launch extras ("extra" bundle) and the module's config,
 * and puts the action bar above the content view; the bar's clicks go to onMenuClick (-2 is back).
 */
public class BaseSimpleActivity extends FragmentActivity {
    protected Context mContext;
    protected Activity mActivity;
    protected String sign;
    protected Map<String, String> module_data = new HashMap<>();
    protected Map<String, String> api_data = new HashMap<>();
    protected Bundle bundle;
    protected HogeActionBar actionBar;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected LayoutInflater mLayoutInflater;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    protected SystemBarTintManager tintManager;
    /** Whether the swipe-back gesture may close the screen. */
    protected boolean mCanL2R = true;
    private View content;
    private GestureDetector swipeBack;
    private final SparseArray<PermissionUtil.IPermissionCallBack> permissionCallBacks = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // Extras nested under "extra" take precedence, then the top-level extras, then an empty
        // Bundle. bundle is therefore never null afterwards, though sign may be.
        bundle = getIntent().getBundleExtra("extra");
        if (bundle == null) {
            bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        }
        sign = bundle.getString("sign");
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        mLayoutInflater = LayoutInflater.from(this);
        // Needs sign to be set first, and initActionBar below reads module_data, so these steps
        // must keep this order.
        getModuleData();
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff"));
        // The bar must exist before setContentView, which places content relative to it, so
        // subclasses must call setContentView only after super.onCreate.
        actionBar = new HogeActionBar(this, this::onMenuClick, true);
        initActionBar();
        swipeBack = swipeBack(this, this::left2Right);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the gesture detector first, and its result is ignored, so children
        // still receive the event as usual.
        swipeBack.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** Runs onSwipe on a fling from left to right that goes far more across than down. */
    static GestureDetector swipeBack(Context context, Runnable onSwipe) {
        return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                // A null down event gives dx 0, which fails the check. For example, a fling with
                // dx 300 px and dy 100 px passes the ratio test (300 > 200) if 300 also exceeds
                // Util.toDip(100). With dy 160 it fails, because 300 < 320.
                float dx = down == null ? 0 : up.getX() - down.getX();
                if (dx > Util.toDip(100) && dx > 2 * Math.abs(up.getY() - down.getY())) {
                    onSwipe.run();
                    return true;
                }
                return false;
            }
        });
    }

    protected void getModuleData() {
        // Replaces both maps; api_data is parsed from the module's "api" entry.
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    protected void initActionBar() {
        BaseSimpleFragment.initActionBar(actionBar, module_data);
    }

    /** Resets the action bar's upload progress before an upload shows it. */
    protected void initActionBarProgressBar() {
        actionBar.hideProgress();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated without a parent so it can be placed into the wrapper root.
        setContentView(mLayoutInflater.inflate(layoutResID, null), true);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, true);
    }

    /** Shows view with the action bar on top; belowActionBar false lets the bar overlay the view. */
    public void setContentView(View view, boolean belowActionBar) {
        content = view;
        RelativeLayout root = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // When the bar is hidden, the content fills the whole root instead of starting below it.
        if (belowActionBar && !actionBar.isHide_actionBar()) {
            params.addRule(RelativeLayout.BELOW, actionBar.getId());
        }
        root.addView(view, params);
        // The bar is detached from any earlier wrapper, so calling setContentView again does not
        // fail on a view that already has a parent.
        if (actionBar.getParent() != null) {
            ((ViewGroup) actionBar.getParent()).removeView(actionBar);
        }
        // The bar is added after the content, so it is drawn on top when belowActionBar is false.
        root.addView(actionBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, HogeActionBar.getBarHeight()));
        super.setContentView(root);
    }

    protected void initBaseViews() {
        // Uses the view last passed to setContentView, or the window's content frame if none was
        // set.
        initBaseViews(content != null ? content : findViewById(android.R.id.content));
    }

    protected void initBaseViews(View root) {
        View[] views = BaseSimpleFragment.findBaseViews(root);
        mRequestLayout = views[0];
        mLoadingFailureLayout = views[1];
    }

    /**
     * None of these three uses flag. They differ only in the state they pass to showState: 0 for
     * loading, 1 for content, 2 for failure.
     */
    protected void showProgressView(boolean flag, View content) {
        BaseSimpleFragment.showState(mRequestLayout, mLoadingFailureLayout, content, 0);
    }

    protected void showContentView(boolean flag, View content) {
        BaseSimpleFragment.showState(mRequestLayout, mLoadingFailureLayout, content, 1);
    }

    protected void showLoadingFailureContainer(boolean flag, View content) {
        BaseSimpleFragment.showState(mRequestLayout, mLoadingFailureLayout, content, 2);
    }

    protected void showToast(String msg) {
        CustomToast.showToast(this, msg, 0);
    }

    protected void showToast(String msg, int type) {
        CustomToast.showToast(this, msg, type);
    }

    protected void showToast(int resId, int type) {
        CustomToast.showToast(this, resId, type);
    }

    protected void requestPermission(int requestCode, String[] permissions, PermissionUtil.IPermissionCallBack callBack) {
        // Only ungranted permissions are requested. If all are already granted, the callback runs
        // at once and nothing is stored.
        String[] missing = BaseSimpleFragment.missingPermissions(this, permissions);
        if (missing.length == 0) {
            callBack.permissionsGranted();
        } else {
            // Callbacks are keyed by requestCode, so a second pending request with the same code
            // replaces the first one's callback.
            permissionCallBacks.put(requestCode, callBack);
            ActivityCompat.requestPermissions(this, missing, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseSimpleFragment.permissionResult(permissionCallBacks, requestCode, grantResults);
    }

    public void onMenuClick(int menuId, View view) {
        // -2 is the bar's back item; subclasses override this method to handle other ids.
        if (menuId == -2) {
            goBack();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    public void goBack() {
        finish();
    }

    /** Closes the screen on the back key (the fade and slide of the full app are not drawn). */
    public void goBackFI_SR() {
        goBack();
    }

    protected void left2Right() {
        // mCanL2R lets a subclass turn off swipe-to-close; the back key still calls goBack
        // directly.
        if (mCanL2R) {
            goBack();
        }
    }

    protected boolean notchAuto() {
        return false;
    }

    public void onEventMainThread(EventBean event) {
    }
}
