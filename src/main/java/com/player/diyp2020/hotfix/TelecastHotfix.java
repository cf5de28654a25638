package com.player.diyp2020.hotfix;

/** Patch points of the channel rows; there is nothing to patch, so each hook is empty. */
public class TelecastHotfix {
    public static void w0UpdateItem(Object adapter, Object holder, int position) {
    }

    public static void x0UpdateItem(Object adapter, Object holder, int position) {
    }
}
