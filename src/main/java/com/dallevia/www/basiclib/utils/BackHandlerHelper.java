/*
 * Passes a back press down a fragment's children: a visible child implementing FragmentBackHandler
 * may consume it, otherwise the child back stack is popped. A false result tells the caller
 * nothing was handled, so the activity's own back handling should go on.
 */
package com.dallevia.www.basiclib.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 把返回键事件分发给实现了FragmentBackHandler的子Fragment
 */
public class BackHandlerHelper {

    /**
     * 先交给可见的子Fragment处理，其次弹出子Fragment回退栈；都没有处理时返回false，由外层继续处理
     */
    public static boolean handleBackPress(Fragment fragment) {
        // A detached fragment has no usable child FragmentManager, so it reports not handled.
        if (fragment == null || !fragment.isAdded()) {
            return false;
        }
        return handleBackPress(fragment.getChildFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // The most recently added child gets the event first.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            // Hidden children are skipped, and the first child whose onBackPressed returns true
            // stops the loop. Deeper levels are reached only if that child's onBackPressed calls
            // this helper again.
            if (child != null && child.isVisible() && child instanceof FragmentBackHandler
                    && ((FragmentBackHandler) child).onBackPressed()) {
                return true;
            }
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // popBackStack is asynchronous; true is returned at once, before the pop has run.
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
