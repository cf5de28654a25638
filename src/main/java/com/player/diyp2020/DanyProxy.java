package com.player.diyp2020;

/** Patch points of the settings menu; there is nothing to patch, so each hook is empty. */
public class DanyProxy {
    public static void onMenuCreate(Object menuGroups) {
    }

    public static void onMenuChildClicked(Object controlPanel) {
    }

    public static void displayMenu(Object adapter, Object holder, int position) {
    }
}
