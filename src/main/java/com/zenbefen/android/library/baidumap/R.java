package com.zenbefen.android.library.baidumap;

public final class R {
    private R() {}

    public static final class dimen {
        private dimen() {}
        public static final int activity_horizontal_margin = 2131165281;
        public static final int activity_vertical_margin = 2131165282;
    }

    public static final class drawable {
        private drawable() {}
        public static final int go_to_road_condition = 2131231797;
        public static final int ic_launcher = 2131231952;
        /** my_location_gps_locked_press: 地图定位点击之前背景图 */
        public static final int my_location_gps_locked_press = 2131232446;
        /** my_location_gps_locked_nor：地图定位默认背景图 */
        public static final int my_location_gps_locked_nor = 2131232445;
        /** my_location_gps_locked：地图定位点击之后背景图 */
        public static final int my_location_gps_locked = 2131232444;

        public static final int zoomin_idle_tool = 2131234362;
        public static final int zoomin_idle_tool_dis = 2131234363;
        public static final int zoomin_idle_tool_hl = 2131234364;
        public static final int zoomout_idle_tool = 2131234366;
        public static final int zoomout_idle_tool_dis = 2131234367;
        public static final int zoomout_idle_tool_hl = 2131234368;
        public static final int metro_line_button_location_pressed_2x = 2131232188;
        public static final int metro_line_button_location = 2131232187;
        /** switch_list_active_2x：公交列表 */
        public static final int switch_list_active_2x = 2131233576;
        /** switch_list_2x：公交列表 */
        public static final int switch_list_2x = 2131233575;
        /** zoomin_selector：放大按钮的状态选择 */
        public static final int zoomin_selector = 2131234365;
        /** zoomout_selector：缩小按钮的状态选择 */
        public static final int zoomout_selector = 2131234369;
        /** metro_line_button_location_selecter：地图定位状态背景 */
        public static final int metro_line_button_location_selecter=2131232189;
        /** switch_list_selector：公交列表背景 */
        public static final int switch_list_selector=2131233577;
        public static final int switch_map_selector=2131233580;
        public static final int switch_map_2x = 2131233578;
        public static final int switch_map_active_2x = 2131233579;
        public static final int transfer_startsation_bg = 2131233649;
        public static final int transfer_endsation_bg = 2131233648;

    }


    public static final class id {
        private id() {}
        public static final int bmapView = 2131296620;
        public static final int text = 2131301135;
        public static final int button1 =(2131296659);
    }

    public static final class layout {
        private layout() {}
        public static final int activity_main = 2131492908;
        public static final int text_bubble = 2131494016;
    }

    public static final class style {
        private style() {}
        public static final int AppBaseTheme = 2131886106;

        public static final int AppTheme = 2131886112;
        public static final int ClusterIcon_TextAppearance = 2131886336;
        public static final int Bubble_TextAppearance_Dark = 2131886325;
        public static final int Bubble_TextAppearance_Light = 2131886326;
    }

    public static final class string {
        private string() {}
        public static final int action_settings = 2131820627;
        public static final int app_name = 2131820659;
        public static final int hello_world = 2131821202;
        public static final int route_search_empty = 2131821930;
        public static final int wrong_location_lat = 2131823059;


    }
}
