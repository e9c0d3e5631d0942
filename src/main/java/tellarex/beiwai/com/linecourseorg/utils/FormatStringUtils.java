/*
 * Fills a string resource, looked up by id through the stored Context, with String.format
 * arguments.
 */
package tellarex.beiwai.com.linecourseorg.utils;

import android.content.Context;

public class FormatStringUtils {

    private Context mContext;

    public  FormatStringUtils(Context context) {
        mContext = context;
    }

    public String formatStr(int formatId, Object... args){
        return String.format(mContext.getResources().getString(formatId), args);
    }
}
