/*
 * Fetches a string resource through the held Context and fills its format placeholders with the
 * given arguments via String.format.
 */
package com.dallevia.www.basiclib.utils;

import android.content.Context;

/**
 * Description: 格式化字符串资源工具类
 */

public class FormatStringUtils {
    private Context mContext;

    public FormatStringUtils(Context context) {
        this.mContext = context;
    }

    public String formatStr(int resID, Object... formatArgs) {
        return String.format(mContext.getResources().getString(resID), formatArgs);
    }
}
