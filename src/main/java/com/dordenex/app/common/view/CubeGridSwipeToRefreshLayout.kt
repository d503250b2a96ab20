package com.dordenex.app.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull-to-refresh container of the report screens; it refreshes as SwipeRefreshLayout does, with
 * the platform's spinner standing in for the cube-grid indicator.
 */
class CubeGridSwipeToRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    /** The listener type the screens implement; any SwipeRefreshLayout listener is accepted. */
    interface OnRefreshListener : SwipeRefreshLayout.OnRefreshListener
}
