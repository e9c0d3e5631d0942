/*
 * Gives a fragment's child fragments the first chance at a back press, then falls back to popping
 * the child back stack; the boolean result tells the caller whether the press was consumed or
 * should be handled further out.
 */
package tellarex.beiwai.com.linecourseorg.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 把返回键事件分发给实现了 FragmentBackHandler 的子Fragment
 */
public class BackHandlerHelper {

    /**
     * 先交给可见的子Fragment处理，其次弹出子Fragment回退栈；都没有处理时返回false，由外层继续处理
     */
    public static boolean handleBackPress(Fragment fragment) {
        // A fragment that is not attached has no usable child manager, so it is treated as not
        // handling the press.
        if (fragment == null || !fragment.isAdded()) {
            return false;
        }
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        // 最后加入的子Fragment最先处理
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            if (child != null && child.isVisible() && child instanceof FragmentBackHandler
                    && ((FragmentBackHandler) child).onBackPressed()) {
                return true;
            }
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
