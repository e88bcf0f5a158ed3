/*
 * Builds a list item that shows an ad above a grey line and a transparent spacer. initView finds
 * the ad container. Each resetView sizes a 16:9 ad from the screen width and requests it through
 * AdCDSPUtil, adding the returned view to that container. getCDSPView hands the first loaded ad to
 * callers.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.modmixliststyle2.R;
import com.zenbefen.android.factory.util.AdCDSPUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

public class MixListStyle2UI49 extends MixListStyle2BaseUI{
    private FrameLayout adlayout;

    public MixListStyle2UI49(Context context) {
        super(context);
        init();
    }

    public static MixListStyle2UI49 getInstance(Context context){
        return new MixListStyle2UI49(context);
    }

    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.mix_style2_ui49, null);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        View line2 = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);

        addView(view);
        addView(line);
        addView(line2);
    }

    @Override
    public void initView(MixStyle2ListViewHolder holder, View view, FinalDb fdb) {
        super.initView(holder, view, fdb);
        adlayout = view.findViewById(R.id.cdsp_layout);
    }

    @Override
    public void setListener(MixStyle2ListViewHolder holder) {

    }

    @Override
    public void resetView(MixStyle2ListViewHolder holder, MixListStyle2BaseUI ui) {
        super.resetView(holder, ui);
        // The ad width is the screen width minus the outer and inner margins on both sides. For
        // example, 1080 - 0*2 - 20*2 = 1040 gives a height of (int)(1040 * 0.5625) = 585.
        int adWidth = Variable.WIDTH - outSideDistance * 2 - sideDistance * 2;
        int adHeight = (int) (adWidth * 0.5625);
        AdCDSPUtil.requestCDSPData(context, adWidth, adHeight, Variable.ADCDSP_Mix_POSTID, new AdCDSPUtil.AdCDSPResponseListener() {
            @Override
            public void successAD(View view) {
                // Every successful response adds another child to adlayout, and getCDSPView reads
                // only the first one.
                adlayout.addView(view);
            }

            @Override
            public void click(String clickUrl) {
                // A click on the ad opens clickUrl through Go2Util, with empty module and title
                // arguments and no bundle.
                Go2Util.goTo(context,"",clickUrl,"", null);
            }
        });
    }

    @Override
    public View getCDSPView() {
        // getChildAt returns null while no ad has loaded, so callers get null until successAD has
        // run once.
        return adlayout.getChildAt(0);
    }
}
