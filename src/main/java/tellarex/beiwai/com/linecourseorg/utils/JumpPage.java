/*
 * Opens app pages by putting a PageInfo into an Intent for a host CommonActivity under PAGE_ARG,
 * with optional arguments under BUNDLE_ARG. The overloads build on each other. The shorter forms
 * pass a null or fresh Bundle down, the event variants first write EVENT_FLAG "1" into the bundle,
 * and the for-result forms cast the context to Activity. Other entry points add a fade animation,
 * target the basiclib CommonActivity, or start a two-activity stack for a notification tap.
 */
package tellarex.beiwai.com.linecourseorg.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.dallevia.www.basiclib.bean.CLPageInfo;

import tellarex.beiwai.com.linecourseorg.MainActivity;
import tellarex.beiwai.com.linecourseorg.base.activity.CommonActivity;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;

public class JumpPage {

    public static void jump(Context context, PageInfo pageInfo) {
        // Passes a null bundle, so BUNDLE_ARG is still put but holds null.
        jump(context, pageInfo, null);
    }

    public static void jumpWithFadeAnim(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, CommonActivity.class);
        // Only this path sets ENTER_ANIM_FLAG, and it adds no BUNDLE_ARG.
        intent.putExtra("ENTER_ANIM_FLAG", "FADE_ANIM");
        intent.putExtra("PAGE_ARG", pageInfo);

        // Fade-in for the new page and fade-out for the current one, handed to ActivityCompat as
        // an options Bundle.
        Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();


        ActivityCompat.startActivity(context, intent, bundle);
    }

    public static void jumpWithEvent(Context context, PageInfo pageInfo) {
        // A fresh Bundle is required because the three-argument form writes EVENT_FLAG into it and
        // would throw a NullPointerException on null.
        jumpWithEvent(context, pageInfo, new Bundle());
    }

    public static void jump(Context context, PageInfo pageInfo, Bundle bundle) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("BUNDLE_ARG", bundle);
        intent.putExtra("PAGE_ARG", pageInfo);
        context.startActivity(intent);
    }

    public static void jumpWithBasiclibCommonActivity(Context context, CLPageInfo pageInfo, Bundle bundle) {
        Intent intent = new Intent(context, com.dallevia.www.basiclib.activity.CommonActivity.class);
        // Unlike jump, this leaves BUNDLE_ARG out entirely when bundle is null.
        if(bundle != null) {
            intent.putExtra("BUNDLE_ARG", bundle);
        }
        intent.putExtra("PAGE_ARG", pageInfo);
        context.startActivity(intent);
    }

    public static void jumpWithEvent(Context context, PageInfo pageInfo, Bundle bundle) {
        // Writes into the caller's bundle, which must be non-null.
        bundle.putString("EVENT_FLAG", "1");
        jump(context, pageInfo, bundle);
    }

    public static void jumpWithEventForResult(Context context, PageInfo pageInfo, Bundle bundle, int requestCode) {
        // Same rule as jumpWithEvent: the bundle must be non-null and is changed in place.
        bundle.putString("EVENT_FLAG", "1");
        jumpForResult(context, pageInfo, bundle, requestCode);
    }

    public static void jumpForResult(Context context, PageInfo pageInfo, int requestCode) {
        jumpForResult(context, pageInfo, null, requestCode);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The result comes
     * back to that Activity's onActivityResult with requestCode.
     */
    public static void jumpForResult(Context context, PageInfo pageInfo, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("BUNDLE_ARG", bundle);
        intent.putExtra("PAGE_ARG", pageInfo);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     *
     * 点击通知栏跳转的Activity
     * @param context
     * @param pageInfo
     * @param bundle
     */
    public static void jumpForJPush(Context context, PageInfo pageInfo, Bundle bundle) {
        // Two-entry back stack: MainActivity below and the page on top, so going back from the
        // page returns to the main screen.
        Intent[] intents = new Intent[2];
        intents[0] = new Intent(context, MainActivity.class);
        // NEW_TASK allows starting from a non-Activity context. CLEAR_TOP removes activities above
        // an existing MainActivity instance.
        intents[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intents[1] = new Intent(context, CommonActivity.class);
        intents[1].putExtra("BUNDLE_ARG", bundle);
        intents[1].putExtra("PAGE_ARG", pageInfo);
        intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Starts the intents in array order, with the last one, CommonActivity, shown in front.
        context.startActivities(intents);
    }
}
