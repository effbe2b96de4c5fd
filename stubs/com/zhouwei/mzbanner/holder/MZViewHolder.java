/*
 * Stand-in for MZBannerView (com.zhouwei.mzbanner, not served by any registry): only the members
 * this app calls. Builds one banner page and binds its item to it.
 */
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {

    /** Creates the page's view; called once per page. */
    View createView(Context context);

    /** Shows the item at that position on the view made by createView. */
    void onBind(Context context, int position, T data);
}
