package com.player.diyp2020.hotfix;

import java.io.File;

/** Lists a folder for the list-file loader. */
public class Bugfix_cebD_V2 {
    public static File[] files(File dir) {
        return dir.listFiles();
    }
}
