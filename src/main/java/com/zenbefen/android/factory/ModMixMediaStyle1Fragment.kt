/*
 * Shows a list screen whose header holds a grid of channel items and two section title rows, with
 * column items listed below it. onCreate hooks two LiveData observers to the view model before any
 * view exists. getContentView then builds the ListViewLayout, inflates the header into it,
 * attaches both adapters and calls firstLoad. onLoadMore sends the requests, and the observers
 * write the results into the adapters and toggle the header rows. Because the observers use
 * lateinit views, results must arrive only after getContentView has run.
 */
package com.zenbefen.android.factory

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.zenbefen.android.factory.adapter.ModMixMediaStyle1GridAdapter
import com.zenbefen.android.factory.adapter.ModMixMediaStyle1VodAdapter
import com.zenbefen.android.factory.base.BaseSimpleFragment
import com.zenbefen.android.factory.constants.ModuleData
import com.zenbefen.android.factory.interfaces.DataListView
import com.zenbefen.android.factory.interfaces.DataLoadListener
import com.zenbefen.android.factory.model.MixMediaStyle1Model
import com.zenbefen.android.factory.model.repository.MixMediaRepository
import com.zenbefen.android.factory.modmixmediastyle1.R
import com.zenbefen.android.factory.ui.views.NoScrollGridView
import com.zenbefen.android.factory.util.ConfigureUtils
import com.zenbefen.android.factory.util.Util
import com.zenbefen.android.factory.variable.Variable
import com.zenbefen.android.factory.views.ListViewLayout
import com.zenbefen.android.util.ConvertUtils
import com.zenbefen.android.util.ResourceUtils
import com.zenbefen.android.util.SizeUtils

class ModMixMediaStyle1Fragment : BaseSimpleFragment(), DataLoadListener {
    private lateinit var mixmedia2_list_header_gridlayout: NoScrollGridView
    private lateinit var mixmedia2_list_header_baselayout: LinearLayout
    private lateinit var mixmeida_mixmedia_list_header_mark2_layout: LinearLayout
    private lateinit var listViewLayout: ListViewLayout
    private lateinit var headerAdapter: ModMixMediaStyle1GridAdapter
    private lateinit var contentAdapter: ModMixMediaStyle1VodAdapter
    /**
     * Read in getModuleData from "attrs/hiddenHeardTitle" with a default of "0"; when true, both
     * title rows stay hidden even when their data is non-empty.
     */
    private var hiddenHeardTitle: Boolean = false
    private val mViewModel: MixMediaStyle1Model by lazy {
        MixMediaStyle1Model(MixMediaRepository.instance)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment itself is the lifecycle owner here, so these observers live as long as the
        // fragment, not its view.
        startObserve()
    }

    override fun getContentView(inflater: LayoutInflater): View {
        super.getContentView(inflater)
        // The last argument is 0 when isMoreModule(sign) holds; otherwise it is the menu height
        // converted from dp to pixels.
        listViewLayout = ListViewLayout(
            mContext,
            null,
            0,
            if (ConfigureUtils.isMoreModule(sign)) 0 else SizeUtils.dp2px(ModuleData.getMenuHeight().toFloat())
        )
        listViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data))
        // This must follow the ListViewLayout construction, because initLiveHeader calls
        // setHeaderView on listViewLayout.
        initLiveHeader()
        // Children of the rows cannot take focus, so focus stays with the rows themselves.
        listViewLayout.listView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        contentAdapter = ModMixMediaStyle1VodAdapter(mContext, module_data)
        listViewLayout.setAdapter(contentAdapter)
        listViewLayout.setListLoadCall(this)
        // Pull loading starts disabled, and the data observer disables it again after every
        // result.
        listViewLayout.setPullLoadEnable(false)
        listViewLayout.firstLoad()
        return listViewLayout
    }

    override fun getModuleData() {
        super.getModuleData()
        hiddenHeardTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/hiddenHeardTitle","0"))
    }

    private fun initLiveHeader(){
        val view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia_header_layout, null)!!
        mixmedia2_list_header_gridlayout = view.findViewById(R.id.mixmedia_list_header_grid)
        mixmedia2_list_header_baselayout = view.findViewById(R.id.mixmedia_list_header_baselayout)
        mixmeida_mixmedia_list_header_mark2_layout =
            view.findViewById(R.id.mixmeida_mixmedia_list_header_mark2_layout)
        val channelMark = view.findViewById<TextView>(R.id.mixmedia_list_header_mark)
        val channelTitle = view.findViewById<TextView>(R.id.mixmedia_list_header_name)
        val columnTitle = view.findViewById<TextView>(R.id.mixmedia_list_header_name2)
        val columnMark = view.findViewById<TextView>(R.id.mixmedia_list_header_mark2)

        // One drawable instance is shared by both mark views, so any later change to it shows on
        // both.
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(ModuleData.getButtonBgColor(module_data))
        val radius = SizeUtils.dp2px(2f)
        // Eight values give an x and a y radius for each of the four corners, all 2dp.
        gradientDrawable.cornerRadii = floatArrayOf(
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat()
        )
        channelMark.background = gradientDrawable
        columnMark.background = gradientDrawable


        // The title is chosen by outFirstNotEmpty from the navBarTitle setting and the module's
        // "name", with an empty string when module_data is null; it prefixes both fallback labels.
        val titleText =
            ConvertUtils.outFirstNotEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ""), if (module_data != null) module_data["name"] else "")
        val channelText = titleText + resources.getString(R.string.channle)
        val boutiqueText = titleText + resources.getString(R.string.boutique)
        try {
            val mixmedia_column = ConfigureUtils.getMultiValue(module_data, "attrs/mixmedia_column", "")
            // Split on commas: "A,B" labels the two tabs A and B. With fewer than two parts,
            // including an empty setting that splits to [""], columnArray[1] throws. The catch
            // then sets both labels to the fallbacks, overwriting any text already given to
            // channelTitle.
            val columnArray = Regex(",").split(mixmedia_column, 0).toTypedArray()
            channelTitle.text = columnArray[0]
            columnTitle.text = columnArray[1]
        } catch (e: Exception) {
            channelTitle.text = channelText
            columnTitle.text = boutiqueText
        }
        // The header is attached before the grid adapter is set, and the grid starts empty until
        // channel data arrives.
        listViewLayout.setHeaderView(view)
        headerAdapter = ModMixMediaStyle1GridAdapter(mContext, module_data)
        mixmedia2_list_header_gridlayout.adapter = headerAdapter

    }

    override fun isBelowActionBar(): Boolean = true

    /*
     * 监听数据请求状态
     * */
    private fun startObserve() {
        // Non-empty channel data replaces the grid contents, clearing before appending; an empty
        // result hides the whole header block.
        mViewModel.channel.observe(this, Observer {
            if (it.data.isNotEmpty()) {
                Util.setVisibility(mixmedia2_list_header_baselayout, if(hiddenHeardTitle) View.GONE else View.VISIBLE)
                headerAdapter.clearData()
                headerAdapter.appendData(it.data)
            } else {
                Util.setVisibility(mixmedia2_list_header_baselayout, View.GONE)
            }
        })
        // A refresh clears the list before appending, so a load-more result is added after the
        // existing rows.
        mViewModel.data.observe(this, Observer {
            if (it.isRefresh) contentAdapter.clearData()
            if (it.data.isNotEmpty()) {
                Util.setVisibility(mixmeida_mixmedia_list_header_mark2_layout, if(hiddenHeardTitle) View.GONE else View.VISIBLE)
                contentAdapter.appendData(it.data)
            } else {
                // The "no more data" toast appears only for an empty load-more. An empty refresh
                // just hides the second title row.
                if (!it.isRefresh) showToast(ResourceUtils.getString(R.string.no_more_data))
                Util.setVisibility(mixmeida_mixmedia_list_header_mark2_layout, View.GONE)
            }
            // Both branches end by showing the list and switching pull loading back off, so it is
            // never left enabled.
            listViewLayout.showData(true)
            listViewLayout.setPullLoadEnable(false)
        })
    }

    /**
     * A refresh asks for both channels and columns, while a load-more asks only for columns. The
     * channel URL has "&count=" plus DEFAULT_COUNT appended, so it is expected to already carry a
     * query string.
     */
    override fun onLoadMore(xListLayout: DataListView, isRefresh: Boolean) {
        if (isRefresh)
            mViewModel.getChannel(
                ConfigureUtils.getUrl(api_data, "channel") + "&count=" + Variable.DEFAULT_COUNT
            )
        mViewModel.getData(ConfigureUtils.getUrl(api_data, "column"), isRefresh)
    }
}
