/*
 * Callback through which receivers report a label, their name and optional extra values.
 */
package com.jalsalia.vshitao.view.receiver;

/**
 * 配合接收器处理回调
 */
public interface ReceiverCallBackInterface {
    public void ReceiveResult(String receiverAction, String nameofReceiver,Object... args);
}
