/*
 * Base fragment for module screens, and home of the static helpers that BaseSimpleActivity reuses.
 * onAttach stores the context and shared services. onCreate reads sign, index and mxu_param from
 * the arguments and then loads the module config. onCreateView builds a RelativeLayout that holds
 * the action bar and the subclass's getContentView result. findBaseViews, showState,
 * missingPermissions and permissionResult implement the loading and failure overlays and the
 * permission flow, with callbacks kept per instance in a SparseArray keyed by request code.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the module fragments: reads the module's sign and config, puts the action bar above the
 * view of getContentView and hands the bar's clicks to onMenuClick (-2 is back).
 */
public class BaseSimpleFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    protected String sign;
    protected Map<String, String> module_data = new HashMap<>();
    protected Map<String, String> api_data = new HashMap<>();
    protected HogeActionBar actionBar;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected LayoutInflater mLayoutInflater;
    protected View mContentView;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    protected RelativeLayout rootLayout;
    protected int index;
    protected String mxu_param = "";
    private final SparseArray<PermissionUtil.IPermissionCallBack> permissionCallBacks = new SparseArray<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must be an Activity; any other Context throws ClassCastException at this cast.
        mActivity = (Activity) context;
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(context);
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("sign")) {
                sign = args.getString("sign");
            }
            // index may arrive as an Integer or as another type, such as text from a link. Values
            // that are not Integers are converted from their string form by ConvertUtils.toInt.
            Object i = args.get("index");
            if (i != null) {
                index = i instanceof Integer ? (Integer) i : ConvertUtils.toInt(String.valueOf(i));
            }
            // Missing keys keep the defaults: sign null, index 0 and mxu_param empty.
            mxu_param = args.getString("mxu_param", "");
        }
        // Runs even without arguments, in which case sign is null.
        getModuleData();
    }

    protected void getModuleData() {
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        rootLayout = new RelativeLayout(mContext);
        actionBar = new HogeActionBar(mContext, this::onMenuClick, !(mActivity instanceof MainActivity));
        rootLayout.addView(actionBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, HogeActionBar.getBarHeight()));
        initActionBar();
        View view = getContentView(inflater);
        if (view != null) {
            // A reused view is detached first, because addView throws for a view that already has
            // a parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (isBelowActionBar() && !actionBar.isHide_actionBar()) {
                params.addRule(RelativeLayout.BELOW, actionBar.getId());
            }
            // Index 0 keeps the bar drawn over the content.
            rootLayout.addView(view, 0, params);
        }
        // Filled only when a subclass has not already set mContentView itself, for example inside
        // getContentView.
        if (mContentView == null) {
            mContentView = view;
        }
        // A screen made with an index (a link's ?index=N) turns to that tab.
        if (getArguments() != null && getArguments().containsKey("index")) {
            dynamicChangeTab();
        }
        return rootLayout;
    }

    /**
     * Subclasses override this to supply their layout; returning null leaves only the action bar.
     */
    protected View getContentView(LayoutInflater inflater) {
        return null;
    }

    protected void initActionBar() {
        initActionBar(actionBar, module_data);
    }

    /** The module's title and bar colours, else the app's. */
    static void initActionBar(HogeActionBar actionBar, Map<String, String> module_data) {
        // The title falls back from attrs/navBarTitle to the module's name, then to empty. The
        // colours fall back from the module config to config_map, then to white for the background
        // and #333333 for the title.
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ConfigureUtils.getMultiValue(module_data, "name", "")));
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/navBarBackground", "attrs/navBarBackground", "#ffffff"));
        actionBar.setTitleColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/navBarTitleColor", "attrs/navBarTitleColor", "#333333"));
    }

    /**
     * Subclasses return false to let the content run underneath the bar.
     */
    protected boolean isBelowActionBar() {
        return true;
    }

    public void onMenuClick(int menuId, View view) {
        if (menuId == -2) {
            goBack();
        }
    }

    /**
     * Finishes the whole host activity, not only this fragment; does nothing if onAttach has not
     * run.
     */
    public void goBack() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    public void left2Right() {
        goBack();
    }

    /**
     * Hook called from onCreateView when the arguments contain "index"; the base version does
     * nothing.
     */
    protected void dynamicChangeTab() {
    }

    public void onEventMainThread(EventBean event) {
    }

    protected void initBaseViews(View root) {
        // Must run before the show methods; until then both fields are null and showState only
        // changes the content's visibility.
        View[] views = findBaseViews(root);
        mRequestLayout = views[0];
        mLoadingFailureLayout = views[1];
    }

    protected void showProgressView(boolean flag, View content) {
        showState(mRequestLayout, mLoadingFailureLayout, content, 0);
    }

    protected void showContentView(boolean flag, View content) {
        showState(mRequestLayout, mLoadingFailureLayout, content, 1);
    }

    protected void showLoadingFailureContainer(boolean flag, View content) {
        showState(mRequestLayout, mLoadingFailureLayout, content, 2);
    }

    protected void showToast(String msg) {
        CustomToast.showToast(mContext, msg, 0);
    }

    protected void showToast(String msg, int type) {
        CustomToast.showToast(mContext, msg, type);
    }

    protected void showToast(int resId, int type) {
        CustomToast.showToast(mContext, resId, type);
    }

    protected void requestPermission(int requestCode, String[] permissions, PermissionUtil.IPermissionCallBack callBack) {
        String[] missing = missingPermissions(mContext, permissions);
        if (missing.length == 0) {
            callBack.permissionsGranted();
        } else {
            permissionCallBacks.put(requestCode, callBack);
            requestPermissions(missing, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionResult(permissionCallBacks, requestCode, grantResults);
    }

    /**
     * The loading view ("request_layout") and the failure view ("loading_failure_layout") of the
     * root; missing ones are made here and laid over the root. Both start hidden.
     */
    static View[] findBaseViews(View root) {
        Context context = root.getContext();
        // Views are found by resource name, so a layout may provide its own views with these ids.
        View request = findByName(root, "request_layout");
        if (request == null) {
            LinearLayout loading = new LinearLayout(context);
            loading.setGravity(Gravity.CENTER);
            // Being clickable, the loading overlay keeps taps from reaching the content beneath
            // it.
            loading.setClickable(true);
            loading.addView(new ProgressBar(context));
            request = addOver(root, loading);
        }
        View failure = findByName(root, "loading_failure_layout");
        if (failure == null) {
            TextView text = new TextView(context);
            text.setText(R.string.base_load_failure);
            text.setTextColor(Color.parseColor("#666666"));
            text.setGravity(Gravity.CENTER);
            failure = addOver(root, text);
        }
        request.setVisibility(View.GONE);
        failure.setVisibility(View.GONE);
        return new View[]{request, failure};
    }

    private static View findByName(View root, String name) {
        // getIdentifier returns 0 when the app package has no id of that name, and that is treated
        // as not found.
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    private static View addOver(View root, View view) {
        view.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#eeeeee"));
        // A root that is not a ViewGroup cannot hold the overlay. The view is still returned but
        // never attached, so showing it has no visible effect.
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    /** state 0 loading, 1 content, 2 failure; a content that holds the loading view stays shown. */
    static void showState(View request, View failure, View content, int state) {
        if (request != null) {
            request.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        }
        if (failure != null) {
            failure.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        }
        // Content is skipped when it contains the loading view, because hiding it would hide the
        // spinner too. For example, in state 0 with content as the spinner's parent, request is
        // shown and content is left as it is. With an unrelated content, state 1 makes it VISIBLE,
        // and states 0 and 2 make it INVISIBLE, so it keeps its layout space.
        if (content != null && !(content instanceof ViewGroup && request != null && isAncestor((ViewGroup) content, request))) {
            content.setVisibility(state == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private static boolean isAncestor(ViewGroup group, View view) {
        // Walks up through view's parents and returns true as soon as group appears in the chain.
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == group) {
                return true;
            }
        }
        return false;
    }

    static String[] missingPermissions(Context context, String[] permissions) {
        // Returns an empty array when every permission is granted or when permissions is empty.
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        return missing.toArray(new String[0]);
    }

    static void permissionResult(SparseArray<PermissionUtil.IPermissionCallBack> callBacks, int requestCode, int[] grantResults) {
        PermissionUtil.IPermissionCallBack callBack = callBacks.get(requestCode);
        if (callBack == null) {
            return;
        }
        // The callback is removed before it is called, so each stored callback fires at most once.
        callBacks.remove(requestCode);
        // An empty result array counts as denied; otherwise every entry must be granted. For
        // example, {GRANTED, DENIED} gives denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callBack.permissionsGranted();
        } else {
            callBack.permissionsDenied();
        }
    }
}
