/*
 * Maps a level number to its small level icon resource id. Levels 1 to 10 each have their own
 * icon, and any other value falls back to the level 1 icon.
 */
package com.open.tpcommon.utils;

import com.open.tpcommon.R;

public class AvatarLevelUtils {
    public static int levelRes(int level){
        if (level==1){
            return R.mipmap.level_icon_small_1;
        }
        if (level==2){
            return R.mipmap.level_icon_small_2;
        }
        if (level==3){
            return R.mipmap.level_icon_small_3;
        }
        if (level==4){
            return R.mipmap.level_icon_small_4;
        }
        if (level==5){
            return R.mipmap.level_icon_small_5;
        }
        if (level==6){
            return R.mipmap.level_icon_small_6;
        }
        if (level==7){
            return R.mipmap.level_icon_small_7;
        }
        if (level==8){
            return R.mipmap.level_icon_small_8;
        }
        if (level==9){
            return R.mipmap.level_icon_small_9;
        }
        if (level==10){
            return R.mipmap.level_icon_small_10;
        }
        // Fallback for anything outside 1 to 10: for example 0, -3 or 11 all return
        // level_icon_small_1.
        return R.mipmap.level_icon_small_1;
    }
}
