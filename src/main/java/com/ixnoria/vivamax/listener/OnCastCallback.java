/*
 * Callbacks from a cast session: connection, disconnection, progress updates, and a signal to show
 * the subscription dialog.
 */
package com.ixnoria.vivamax.listener;

public interface OnCastCallback {
    /**
     * 连接成功
     */
    void onConnected();

    /**
     * 断开连接
     */
    void onDisconnected();

    /**
     * 更新进度
     * @param progress
     */
    void onUpdated(long progress);

    /**
     * 受到用户无订阅状态，显示弹窗
     */
    void OnSubscriptionDialogShow();
}
