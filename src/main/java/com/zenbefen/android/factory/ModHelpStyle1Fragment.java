/*
 * Hosts a four-tab help screen. Tab labels come from the module's "attrs/columnSet" setting.
 * Tapping a tab recolours the tab bar and swaps the matching child fragment into
 * R.id.help_content. getContentView wires views, listeners and labels, then simulates a click on
 * the tab chosen by the inherited index so a first page is shown. Tab fragments are kept in
 * fragmentMap and reused on later taps. The question button opens the edit page, going through
 * login first when no user token is set.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModHelpStyle1Fragment extends BaseSimpleFragment implements ModuleBackEvent {

    private LinearLayout mHotBtn;
    private LinearLayout mExpertBtn;
    private LinearLayout mTrendBtn;
    private LinearLayout mMineBtn;
    private TextView mHotText;
    private TextView mExpertText;
    private TextView mTrendText;
    private TextView mMineText;
    private ImageView mQuestionBtn;
    /**
     * Tab labels and icons are held in the fixed order hot, trend, expert, mine. Position i in
     * these lists matches position i in mTabBg and mTabBgClicked and the index values set by the
     * tab listener.
     */
    private List<TextView> mTabTexts = null;
    private List<ImageView> mTabImgs = null;

    private ImageView mHotImg;
    private ImageView mTrendImg;
    private ImageView mExpertImg;
    private ImageView mMineImg;

    /**
     * Unselected and selected icon drawables, indexed by tab position 0 to 3 in the same order as
     * mTabTexts and mTabImgs.
     */
    private int[] mTabBg = {R.drawable.help_hot, R.drawable.help_trend, R.drawable.help_pro,
            R.drawable.help_mine};
    private int[] mTabBgClicked = {R.drawable.help_hot_click, R.drawable.help_trend_click,
            R.drawable.help_pro_click, R.drawable.help_mine_click};
    /**
     * Text colour of the selected tab, read from the module config in getContentView with
     * "#ffffff" as the fallback.
     */
    private int clickColor;

    private boolean isCanScrollToRight = true;

    /**
     * Label overrides parsed by loadTab, keyed by entries such as "hot", "dynamic", "exper" and
     * "myselft".
     */
    private Map<String, String> tag_columns = new HashMap<>();

    /**
     * Tab fragments created so far, keyed by tab position as a string ("0" to "3").
     * replaceFragment fills this map and the tab listener reuses its entries.
     */
    private Map<String, Fragment> fragmentMap = new HashMap<>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout helpBaseView = (RelativeLayout) inflater
                .inflate(R.layout.help_layout, null);

        clickColor = ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/button_backgroundcolor", "attrs/colorScheme", "#ffffff");

        mHotBtn = helpBaseView.findViewById(R.id.help_hot_btn);
        mTrendBtn = helpBaseView.findViewById(R.id.help_trend_btn);
        mExpertBtn = helpBaseView.findViewById(R.id.help_expert_btn);
        mMineBtn = helpBaseView.findViewById(R.id.help_mine_btn);

        mHotImg = helpBaseView.findViewById(R.id.help_hot_img);
        mTrendImg = helpBaseView.findViewById(R.id.help_trend_img);
        mExpertImg = helpBaseView.findViewById(R.id.help_expert_img);
        mMineImg = helpBaseView.findViewById(R.id.help_mine_img);

        mHotText = helpBaseView.findViewById(R.id.help_hot_text);
        mTrendText = helpBaseView.findViewById(R.id.help_trend_text);
        mExpertText = helpBaseView.findViewById(R.id.help_expert_text);
        mMineText = helpBaseView.findViewById(R.id.help_mine_text);

        mQuestionBtn = helpBaseView.findViewById(R.id.help_question_btn);

        // The add order must match the drawable arrays and the listener's index values, or labels
        // and icons would be recoloured for the wrong tab.
        mTabTexts = new ArrayList<>();
        mTabTexts.add(mHotText);
        mTabTexts.add(mTrendText);
        mTabTexts.add(mExpertText);
        mTabTexts.add(mMineText);

        mTabImgs = new ArrayList<>();
        mTabImgs.add(mHotImg);
        mTabImgs.add(mTrendImg);
        mTabImgs.add(mExpertImg);
        mTabImgs.add(mMineImg);

        // setListeners must run before the performClick below, which needs the listener to be
        // attached. loadTab must run before initTag, which reads the map that loadTab fills.
        setListeners();
        loadTab();
        initTag();

        // Any index outside 0 to 3 opens the hot tab.
        switch (index) {
            case 0:
                mHotBtn.performClick();
                break;
            case 1:
                mTrendBtn.performClick();
                break;
            case 2:
                mExpertBtn.performClick();
                break;
            case 3:
                mMineBtn.performClick();
                break;
            default:
                mHotBtn.performClick();
        }

        return helpBaseView;
    }

    private void initTag() {
        // After loadTab the map is never empty, because a blank or malformed setting makes the
        // catch in loadTab fill in defaults.
        if (tag_columns.isEmpty()) {
            return;
        }

        if (tag_columns.size() > 0) {
            // A key that is missing or maps to an empty string falls back to the built-in label
            // resource.
            String hot = TextUtils.isEmpty(tag_columns.get("hot")) ? Util
                    .getString(R.string.help_hot) : tag_columns.get("hot");
            String dynamic = TextUtils.isEmpty(tag_columns.get("dynamic")) ? Util
                    .getString(R.string.help_dynamic) : tag_columns.get("dynamic");
            String expert = TextUtils.isEmpty(tag_columns.get("exper")) ? Util
                    .getString(R.string.help_expert) : tag_columns.get("exper");
            String mine = TextUtils.isEmpty(tag_columns.get("myselft")) ? Util
                    .getString(R.string.help_mime) : tag_columns.get("myselft");
            mHotText.setText(hot);
            mTrendText.setText(dynamic);
            mExpertText.setText(expert);
            mMineText.setText(mine);
        }

        // Paired with the unregister call in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        MyTabItemClickListener listener = new MyTabItemClickListener();
        mHotBtn.setOnClickListener(listener);
        mTrendBtn.setOnClickListener(listener);
        mExpertBtn.setOnClickListener(listener);
        mMineBtn.setOnClickListener(listener);

        mQuestionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A non-empty token counts as logged in. Otherwise the same navigation runs from
                // the login success callback, using the context that the callback supplies.
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModHelpStyle1Edit", null), "",
                            ConfigureUtils.getMultiValue(module_data, "attrs/SendHelpToModuleSign", ""), null);
                } else {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {

                        @Override
                        public void onLoginSuccess(Context context) {
                            Go2Util.goTo(context, Go2Util.join(sign, "ModHelpStyle1Edit", null), "",
                                    ConfigureUtils.getMultiValue(module_data, "attrs/SendHelpToModuleSign", ""), null);
                        }
                    });
                }
            }
        });
    }

    /**
     * 标签点击监听器
     */
    private class MyTabItemClickListener implements android.view.View.OnClickListener {

        /**
         * Holds the last selected tab and starts at -1, so the first click always goes through,
         * including the simulated one from getContentView. This field shadows the fragment's own
         * index.
         */
        private int index = -1;

        @Override
        public void onClick(View v) {
            // The previous value is kept so that a repeat tap on the already selected tab returns
            // early without redoing any work.
            int tmp = index;
            if (v == mHotBtn) {
                index = 0;
            } else if (v == mTrendBtn) {
                index = 1;
            } else if (v == mExpertBtn) {
                index = 2;
            } else if (v == mMineBtn) {
                index = 3;
            } else {
                return;
            }

            if (index == tmp) {
                return;
            }

            // 使用for循环把所有的TextView颜色设为默认值，把按下的设置为选中颜色。
            for (int i = 0; i < 4; i++) {
                if (i == index) {
                    mTabTexts.get(i).setTextColor(clickColor);
                    ThemeUtil.setImageResource(mContext, mTabImgs.get(i), mTabBgClicked[i]);
                } else {
                    // Every unselected tab gets the fixed grey text colour and its plain icon.
                    mTabTexts.get(i).setTextColor(Color.parseColor("#999999"));
                    ThemeUtil.setImageResource(mContext, mTabImgs.get(i), mTabBg[i]);
                }
            }

            // A tab opened before reuses its stored fragment instance instead of building a new
            // one.
            if (fragmentMap.get("" + index) != null) {
                replaceFragment(fragmentMap.get("" + index), index);
                return;
            }
            switch (index) {
                case 0:
                    replaceFragment(new ModHelpStyle1HotFragment(), index);
                    break;
                case 1:
                    replaceFragment(new ModHelpStyle1TrendFragment(), index);
                    break;
                case 2:
                    replaceFragment(new HelpExpertStyle1Fragment(), index);
                    break;
                case 3:
                    replaceFragment(new ModHelpStyle1MineFragment(), index);
                    break;
                default:
                    replaceFragment(new ModHelpStyle1HotFragment(), index);
                    break;
            }
        }
    }

    /**
     * Gives the fragment a new argument bundle that holds only "sign", stores it under its tab
     * position, and replaces whatever is in help_content. Because commit is queued, the swap takes
     * place after this method returns.
     */
    private void replaceFragment(Fragment fragment, int index) {
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        fragment.setArguments(bundle);
        fragmentMap.put(index + "", fragment);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.help_content, fragment);
        ft.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void loadTab() {
        try {
            // The setting is expected as comma-separated key=value pairs. For example,
            // "hot=Popular,dynamic=News" gives two entries. Keys are not trimmed, so "hot=A,
            // dynamic=B" stores the key " dynamic", which initTag will not match.
            String columnSets = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet", "");
            String[] data = columnSets.split(",");
            for (String item : data) {
                // An item without "=" makes keyValue[1] throw and jumps to the catch. This
                // includes the empty default, because "".split(",") yields one empty item. The
                // catch then writes the default labels over any pairs already parsed.
                String[] keyValue = item.split("=");
                tag_columns.put(keyValue[0], keyValue[1]);
            }
        } catch (Exception e) {
            tag_columns.put("hot", Util.getString(R.string.help_hot));
            tag_columns.put("dynamic", Util.getString(R.string.help_dynamic));
            tag_columns.put("exper", Util.getString(R.string.help_expert));
            tag_columns.put("myselft", Util.getString(R.string.help_mime));
            tag_columns.put("help", Util.getString(R.string.help_mime));
            tag_columns.put("myattention", Util.getString(R.string.help_myattention));
            tag_columns.put("myanswer", Util.getString(R.string.help_my_answer));
            tag_columns.put("myhelp", Util.getString(R.string.help_myhelp));
        }
    }

    @Override
    public void goBack() {
        // Back navigation is passed to the base class only while isCanScrollToRight is true.
        if (!isCanScrollToRight) {
            return;
        }
        super.goBack();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the framework Fragment's private mChildFragmentManager field to null by
            // reflection after detaching. If the field is missing or inaccessible, the failure is
            // rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the LoginUtil registration made in initTag.
        LoginUtil.getInstance(mContext).unregister(this);
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }
}
