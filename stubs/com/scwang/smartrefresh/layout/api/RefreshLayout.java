// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): 1.x is not served; the served
// 2.x/3.x (io.github.scwang90) moved to the package com.scwang.smart.refresh.layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
