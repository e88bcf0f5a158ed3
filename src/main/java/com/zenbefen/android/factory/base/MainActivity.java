/*
 * Builds the launcher screen in code: a full-size container for module fragments and a bottom row
 * of equally wide text entries, one per sign from ConfigureUtils.getMenuSigns. select finds or
 * creates the module's root fragment by its sign tag. It hides every other visible fragment and
 * shows or adds the chosen one in a single transaction, then colours the chosen entry. current
 * holds the selected index, so state saving and the back key reach the right fragment.
 */
package com.zenbefen.android.factory.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.LogUtil;

import java.util.List;

/**
 * The launcher: a bottom menu of the configured modules ("menu" in the configuration); each entry
 * shows the module's root fragment above the menu, and the lists leave the menu's height free.
 * The fragments that it hides and shows are told so through setUserVisibleHint.
 */
public class MainActivity extends FragmentActivity implements HomeEvent {
    private List<String> signs;
    private LinearLayout menu;
    /**
     * -1 until the first successful select; it keeps its previous value when instantiation fails.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signs = ConfigureUtils.getMenuSigns();
        FrameLayout root = new FrameLayout(this);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.base_main_container);
        root.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        menu = new LinearLayout(this);
        menu.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < signs.size(); i++) {
            TextView item = new TextView(this);
            // The label is the module's name, or the sign itself when the config has no name.
            item.setText(ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(signs.get(i)), "name", signs.get(i)));
            item.setGravity(Gravity.CENTER);
            item.setSingleLine(true);
            final int index = i;
            item.setOnClickListener(v -> select(index));
            // Width 0 with weight 1 splits the row equally among the entries.
            menu.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        root.addView(menu, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Util.toDip(ModuleData.getMenuHeight()), Gravity.BOTTOM));
        setContentView(root);
        if (!signs.isEmpty()) {
            // Restores the saved entry after recreation, otherwise opens the first; an empty menu
            // shows no fragment.
            select(savedInstanceState != null ? savedInstanceState.getInt("menu_index") : 0);
        }
    }

    /** Shows the root fragment of the module at index of the menu, made on its first use. */
    private void select(int index) {
        FragmentManager manager = getSupportFragmentManager();
        String sign = signs.get(index);
        // Fragments are tagged with their sign, so a restored instance is reused instead of being
        // built again.
        Fragment fragment = manager.findFragmentByTag(sign);
        if (fragment == null) {
            // The class name joins the package prefix, the module's "ui" value and "Fragment". For
            // example, a ui of "ModSpotStyle8" gives
            // com.zenbefen.android.factory.ModSpotStyle8Fragment.
            String name = "com.zenbefen.android.factory." + ConfigureUtils.getModuleData(sign).get("ui") + "Fragment";
            Bundle args = new Bundle();
            args.putString("sign", sign);
            args.putInt("index", 0);
            args.putInt(Constants.MENU_HEIGHT, ModuleData.getMenuHeight());
            // The menu height is passed twice: the raw value under Constants.MENU_HEIGHT, and the
            // value converted by Util.toDip under BottomHeight.
            args.putInt("BottomHeight", Util.toDip(ModuleData.getMenuHeight()));
            args.putInt("isFromListContainer", 0);
            try {
                fragment = Fragment.instantiate(this, name, args);
            } catch (RuntimeException e) {
                LogUtil.e("MainActivity", "no screen " + name + ": " + e);
                return;
            }
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // Hides every other visible fragment, including ones restored after recreation, in the
        // same transaction that shows the chosen one.
        for (Fragment shown : manager.getFragments()) {
            if (shown != fragment && !shown.isHidden()) {
                transaction.hide(shown);
                shown.setUserVisibleHint(false);
            }
        }
        // A fragment that is already visible is left as it is, so tapping the current entry only
        // repaints the colours.
        if (fragment.isAdded()) {
            if (fragment.isHidden()) {
                transaction.show(fragment);
                fragment.setUserVisibleHint(true);
            }
        } else {
            transaction.add(R.id.base_main_container, fragment, sign);
        }
        transaction.commit();
        current = index;
        int selected = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#da4826");
        for (int i = 0; i < menu.getChildCount(); i++) {
            ((TextView) menu.getChildAt(i)).setTextColor(i == index ? selected : Color.parseColor("#666666"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves 0 when nothing has been selected yet, so restoring never passes -1 to select.
        outState.putInt("menu_index", Math.max(current, 0));
    }

    @Override
    public void onBackPressed() {
        // With no selection yet, the default back handling runs.
        Fragment fragment = current < 0 ? null : getSupportFragmentManager().findFragmentByTag(signs.get(current));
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
