/*
 * Hosts the contribution screen as a pager whose tabs come from a string array, with page 0 or 1
 * opened from the "index" argument. An action-bar text menu opens the contribution editor and asks
 * for login first when no user token is set. The fragment registers with LoginUtil when its view
 * is built and unregisters in onDestroy. A left-to-right swipe closes it only while the first page
 * is shown.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.adapter.ModContributeStyle7PagerView;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ModContributeStyle7Fragment extends BaseSimpleFragment {
    private ModContributeStyle7PagerView pagerView;
    /**
     * Holds TagBean items and is handed to the pager both as the tab list and as the tag beans.
     */
    private ArrayList tag_list;
    public static final int MENU_SUBMIT = 1;

    private String[] tag_array;//类别
    private int index;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // mContentView must exist before initView, which adds the pager into it.
        mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
        initBaseViews(mContentView);
        initView();
        // The progress view shows first, and setTagsToView replaces it with the content.
        showProgressView(false, pagerView);
        setTagsToView();
        // Paired with the unregister call in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        TextView subTextView = Util.getNewTextView(mContext);
        ThemeUtil.setTextFont(mContext, subTextView);
        subTextView.setEllipsize(TextUtils.TruncateAt.END);//设置过长内容末尾带省略号
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.rightMargin = SizeUtils.dp2px(10);
        subTextView.setLayoutParams(params);
        subTextView.setSingleLine();
        subTextView.setGravity(Gravity.CENTER);
        subTextView.setTextSize(16);
        // The colour comes from the module's navBarTitleColor, then the global config's, then
        // "#ffffff".
        subTextView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        subTextView.setText(R.string.contribute7_mine_contribute);
        // Registered under MENU_SUBMIT, so a tap reaches goContribute through onMenuClick.
        actionBar.addMenu(MENU_SUBMIT, subTextView, false);
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        switch (menuId) {
            // Id -2 is handled as the back action.
            case -2:
                goBack();
                break;
            case MENU_SUBMIT:
                goContribute();
                break;
        }
    }

    @Override
    public void left2Right() {
        // On pages other than the first, the gesture does not close the screen.
        if (pagerView.getCurrentIndex() == 0) {
            super.left2Right();
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    private void initView() {
        pagerView = new ModContributeStyle7PagerView(mContext,module_data,actionBar, getChildFragmentManager(),sign);
        // The "index" argument is read as a string. Only "1" opens the second page, and any other
        // value, such as "2", opens page 0. The fragment needs arguments set.
        index = ConvertUtils.toInt(getArguments().getString("index", "0"));
        switch (index){
            case 0:
                pagerView.setIndex(0);
                pagerView.setCurrentIndex(0);
                break;
            case 1:
                pagerView.setIndex(1);
                pagerView.setCurrentIndex(1);
                break;
            default:
                pagerView.setIndex(0);
                pagerView.setCurrentIndex(0);
                break;
        }

        ((ViewGroup) mContentView).addView(pagerView);
        // Called after the pager is attached to the content view.
        pagerView.setColumnBarModule(module_data, actionBar);
    }



    private void setTagsToView() {
        // Builds one TagBean per array entry, setting only its name.
        tag_array = mContext.getResources().getStringArray(R.array.contribute7_tag);

        if (tag_list == null) {
            tag_list = new ArrayList<>();
        }
        for (int i = 0; i < tag_array.length; i++) {
            TagBean bean = new TagBean();
            bean.setName(tag_array[i]);
            tag_list.add(bean);
        }

        // When there are no tags, the tab bar is turned off and one blank TagBean keeps the pager
        // at a single page.
        if (tag_list.size() == 0 || tag_array == null || tag_array.length == 0) {
            pagerView.enableTabBar(false);
            tag_list.add(new TagBean());
        }

        pagerView.setTabList(tag_list);
        pagerView.setTagBeans(tag_list);
        // The tab and tag lists must be set before the column bar data is built and the pager is
        // shown.
        pagerView.setCompColumnBarData();
        pagerView.show(true);
        showContentView(false, pagerView);
    }

    private void goContribute() {

        // With no token, a toast asks the user to log in, and the editor opens from the login
        // callback's context once login succeeds.
        if(Util.isEmpty(Variable.SETTING_USER_TOKEN)){
            showToast(ResourceUtils.getString(R.string.contribute_login_first),0);
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    Go2Util.goTo(context, Go2Util.join(sign, "ModContributeStyle7Edit", null), "", "", null);
                }
            });
        }else{
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle7Edit", null), "", "", null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the child fragment manager through reflection
        try {
            // Clears Fragment's private mChildFragmentManager after detaching. If the field is
            // absent (renamed or shrunk), nothing is reset and the detach goes on.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops login callbacks after the fragment is destroyed.
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
