// Stand-in for RongCloud IMKit's io.rong.imkit.fragment.IHistoryDataResultCallback (not served: vendor SDK).
package io.rong.imkit.fragment;

public interface IHistoryDataResultCallback<T> {
    void onResult(T data);
}
