// Stand-in for RollingLayoutAction (com.jkb.rollinglayout), which no registry serves here. Written
// from the app's use in CoursePagerFragment: the actions a RollingLayout offers and the item click
// listener the fragment implements.
package com.jkb.rollinglayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface RollingLayoutAction {

    interface OnRollingItemClickListener {
        /** currentView is the tapped item's view, parent the rolling layout, position the item index. */
        void onRollingItemClick(View currentView, ViewGroup parent, int position);
    }

    void setAdapter(ListAdapter adapter);

    void startRolling();

    void stopRolling();

    void setOnRollingItemClickListener(OnRollingItemClickListener listener);
}
