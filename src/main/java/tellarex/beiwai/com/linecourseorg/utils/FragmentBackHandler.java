package tellarex.beiwai.com.linecourseorg.utils;

/**
 * 主要用于事件返回拦截
 */

//让fragment 实现这个接口
public interface FragmentBackHandler {
    /**
     * 是否拦截fragment回退事件
     * @return true消费，false不消费
     */
    boolean onBackPressed();
}
