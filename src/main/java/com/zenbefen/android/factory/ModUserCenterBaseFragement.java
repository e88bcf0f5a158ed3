/*
 * getContentView turns the module's solidify list into the show_* flags and the menu height, then
 * hands off to the subclass's initViews. On every resume, the cached member is dropped when no
 * token is stored; otherwise member info is requested. setOnResume is then called. The subclass's
 * setUserData runs later, and only if the response arrives while the fragment is still attached
 * and the user is still signed in.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.constants.SolidifyApi;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.List;

/**
 * Base of the user-centre styles: reads which rows the module's solidify list enables, builds the
 * style's views, and on each resume loads the signed-in member (userInfo/member_info) into it.
 */
public abstract class ModUserCenterBaseFragement extends BaseSimpleFragment {
    protected UserBean dataBean;
    protected boolean show_invitationCode, show_collect, show_myComment, show_browseHistory, show_tuijian, show_yijian,
            show_checkin, show_jifen, show_Version, showTopFunctionButton;
    /** Bottom menu height in dp. */
    protected int menuHight;
    protected View info_renwu_btn;

    abstract void initViews(LayoutInflater inflater);

    abstract void setUserData(UserBean bean);

    abstract void setOnResume();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Each flag is true only when its key appears in the list, so an empty list hides all of
        // these rows.
        List<String> solidify = ConfigureUtils.readModuleSolidify(module_data);
        show_invitationCode = solidify.contains(SolidifyApi.inviterUser);
        show_collect = solidify.contains(SolidifyApi.collect);
        show_myComment = solidify.contains(SolidifyApi.myComment);
        show_browseHistory = solidify.contains(SolidifyApi.browseHistory);
        show_tuijian = solidify.contains(SolidifyApi.tuijian);
        show_yijian = solidify.contains(SolidifyApi.yijian);
        show_checkin = solidify.contains(SolidifyApi.checkin);
        show_jifen = solidify.contains(SolidifyApi.jifen);
        show_Version = solidify.contains(SolidifyApi.Version);
        // Only the exact string "1" turns the top buttons on; a missing attribute defaults to "0".
        showTopFunctionButton = "1".equals(ConfigureUtils.getMultiValue(module_data, "attrs/showTopFunctionButton", "0"));
        // An explicit MENU_HEIGHT argument wins over the module-wide default from ModuleData.
        menuHight = getArguments() != null && getArguments().containsKey(com.zenbefen.android.factory.constants.Constants.MENU_HEIGHT)
                ? getArguments().getInt(com.zenbefen.android.factory.constants.Constants.MENU_HEIGHT) : ModuleData.getMenuHeight();
        // The flags are set before initViews so the subclass can build only the enabled rows.
        // initViews is expected to assign mContentView, which is what this method returns.
        initViews(inflater);
        return mContentView;
    }

    protected void setListeners() {
    }

    protected void initView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // When signed out, dataBean is cleared before setOnResume so the subclass sees no
            // member.
            dataBean = null;
        } else {
            loadUser();
        }
        // setOnResume runs straight away, before the request returns, so when signed in it still
        // sees the previous dataBean.
        setOnResume();
    }

    private void loadUser() {
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/member_info"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // These checks repeat at response time, because the fragment may have detached or
                // the user signed out while the request was in flight.
                if (!isAdded() || Util.isEmpty(Variable.SETTING_USER_TOKEN) || !ValidateHelper.isHogeValidData(mContext, response, false)) {
                    return;
                }
                UserBean bean = JsonUtil.getJsonBean(response, UserBean.class);
                // A body that does not parse leaves the previous dataBean and the views unchanged.
                if (bean != null) {
                    dataBean = bean;
                    setUserData(bean);
                }
            }
        }, null);
    }
}
