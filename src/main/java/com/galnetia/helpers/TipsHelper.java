/*
 * Maps a position from 0 to 9 to one of ten shape drawables; any other position throws
 * ArrayIndexOutOfBoundsException.
 */
package com.galnetia.helpers;

import com.galnetia.R;

public class TipsHelper {

    public static final int[] rhymeTips = new int[]{R.mipmap.sys_shape_1, R.mipmap.sys_shape_2, R.mipmap.sys_shape_3, R.mipmap.sys_shape_4, R.mipmap.sys_shape_5,
        R.mipmap.sys_shape_6, R.mipmap.sys_shape_7, R.mipmap.sys_shape_8, R.mipmap.sys_shape_9, R.mipmap.sys_shape_0};

    public static int getTipByPosition(int position) {
        return rhymeTips[position];
    }
}
