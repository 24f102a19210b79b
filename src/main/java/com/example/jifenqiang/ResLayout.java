/*
 * Fixed layout ids: "more" is the content of the exit dialog, and "moreitem" is inflated for each
 * grid cell.
 */
package com.example.jifenqiang;

public final class ResLayout {
    public static final int moreitem = 2130903089;
    public static final int jifen_book_item_adapter = 2130903080;
    public static final int jifen_activity_main = 2130903079;
    public static final int more = 2130903088;
}
