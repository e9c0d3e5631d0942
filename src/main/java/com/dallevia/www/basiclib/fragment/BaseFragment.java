/*
 * Base fragment that inflates a subclass-supplied layout in onCreateView and then runs the hooks
 * init, initWidget and initData in that order, so subclasses can find views with $ and load data
 * once the root view exists. An "EVENT_FLAG" argument equal to "1" turns on EventBus: the fragment
 * registers in onStart, posts a sticky menu-inflate event tagged with its class name, and
 * unregisters in onStop. Menu clicks come back as events and are forwarded to onMenuClick only
 * when their tag matches this class name.
 */
package com.dallevia.www.basiclib.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dallevia.www.basiclib.bean.MenuClickEvent;
import com.dallevia.www.basiclib.bean.MenuInflateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment的基类
 */
public abstract class BaseFragment extends Fragment {
  protected Activity mActivity; private
  String eventFlag;
  public Activity getmActivity() {
    return mActivity;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast assumes the host context is an Activity; mActivity is set here, before
    // onCreateView, so later hooks can use it.
    mActivity = (Activity) context;
  }

  protected abstract int setLayoutResourceId();

  protected View fragmentRootView;

  protected void init(Bundle savedInstanceState) {
    Bundle arguments = getArguments();
    if (arguments != null) {
      // Defaults to "0", so without this argument EventBus stays off; with no arguments bundle at
      // all eventFlag stays null, which isNeedEventBus also reads as off.
      eventFlag = arguments.getString("EVENT_FLAG","0");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  protected void initWidget(View rootView) {
  }

  /**
   * Only valid after onCreateView has set fragmentRootView; the unchecked cast means a wrong T
   * fails with ClassCastException at the call site.
   */
  protected <T extends View> T $(int viewId) {
    return (T) fragmentRootView.findViewById(viewId);
  }

  protected void initData() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    fragmentRootView = inflater.inflate(setLayoutResourceId(), container, false);
    // init runs first so arguments such as eventFlag are read before widgets and data are set up.
    init(savedInstanceState);
    initWidget(fragmentRootView);
    initData();
    return fragmentRootView;
  }

  protected boolean isNeedEventBus(){
    return "1".equals(eventFlag);
  }

  private void inflateMenu(){
    MenuInflateEvent event = new MenuInflateEvent();
    event.setMenuResouceId(getMenuResouceId());
    event.setMenuResourceTag(getMenuResourceTag());
    // Posted sticky so a subscriber that registers later still receives the latest menu request.
    EventBus.getDefault().postSticky(event);
  }

  private String getMenuResourceTag(){
    return this.getClass().getName();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMenuClickEvent(MenuClickEvent event){
    // Every registered fragment receives each MenuClickEvent, and the full class name is the
    // filter; two live instances of the same class would both react.
    if (!this.getClass().getName().equals(event.getMenuResourceTag())){
      return;
    }
    onMenuClick(event.getMenuId());
  }

  protected int getMenuResouceId(){
    return 0;
  }

  protected void onMenuClick(int menuId){
  }

  @Override
  public void onStart() {
    super.onStart();
    if (isNeedEventBus()) {
      // Register and unregister both depend on isNeedEventBus, so eventFlag must not change
      // between onStart and onStop or the calls would not pair up.
      EventBus.getDefault().register(this);
      inflateMenu();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (isNeedEventBus()) {
      EventBus.getDefault().unregister(this);
    }
  }




}
