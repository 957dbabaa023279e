package rs.dhb.manager.business.print.activity

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

// The short names the print screens call SmartRefreshLayout's API by.
fun SmartRefreshLayout.C(listener: OnRefreshListener) = setOnRefreshListener(listener)

fun SmartRefreshLayout.U(listener: OnLoadMoreListener) = setOnLoadMoreListener(listener)

fun SmartRefreshLayout.k0() = autoRefresh()

fun SmartRefreshLayout.t() = finishRefresh()

fun SmartRefreshLayout.Y() = finishLoadMore()

fun SmartRefreshLayout.b(noMoreData: Boolean) = setNoMoreData(noMoreData)
