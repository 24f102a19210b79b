/*
 * Fixed numeric drawable resource ids, used in place of lookups by name. Each value must equal the
 * id of the matching resource in the packaged app, or the view receives a different or missing
 * image. Of these ids, the shown code uses only jifen_rc_item_exit: AppGridAdapter.getView sets it
 * as the starting cell background, and GridImageListener.showPlaceholder sets it again when a load
 * fails.
 */
package com.example.jifenqiang;

public final class ResDrawable {
    public static final int jifen_rc_item_exit = 2130837706;
    public static final int jifen_blackMask = 2130837752;
    public static final int jifen_cancel_select = 2130837686;
    public static final int jifen_cancel_unselect = 2130837687;
    public static final int jifen_coin = 2130837688;
    public static final int jifen_commend = 2130837689;
    public static final int jifen_download = 2130837690;
    public static final int jifen_driver = 2130837691;
    public static final int jifen_favo_button_style = 2130837692;
    public static final int jifen_item = 2130837693;
    public static final int jifen_item_higlight = 2130837694;
    public static final int jifen_list_item_pressed = 2130837695;
    public static final int jifen_list_view_selector = 2130837696;
    public static final int jifen_progress_1 = 2130837697;
    public static final int jifen_progress_2 = 2130837698;
    public static final int jifen_progress_3 = 2130837699;
    public static final int jifen_progress_4 = 2130837700;
    public static final int jifen_progress_5 = 2130837701;
    public static final int jifen_progress_6 = 2130837702;
    public static final int jifen_progress_7 = 2130837703;
    public static final int jifen_progress_8 = 2130837704;
    public static final int jifen_rc_item_bg = 2130837705;
    public static final int jifen_title = 2130837707;
    public static final int moreapp_bg = 2130837711;
    public static final int jifen_bg = 2130837747;
    public static final int jifen_noit = 2130837746;
    public static final int text = 2130837742;
    public static final int jifen_transparent = 2130837748;
    public static final int jifen_lightblue = 2130837749;
    public static final int jifen_readmenu_btn_bg_f = 2130837750;
    public static final int jifen_readmenu_btn_bg_p = 2130837751;
    public static final int jifen_white = 2130837745;
}
