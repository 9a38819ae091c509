/*
 * Single-method callback with no arguments, used to signal that something has finished.
 */
package com.jalsalia.vshitao.view.interfaces;

public interface CartAnimationlistener{

    void onFinish();
}
