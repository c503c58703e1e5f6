/*
 * Callback that hands over the entered password once custom keyboard input finishes.
 */
package com.garmetra.saybox.ui.keybordView;

/**
 * 自定义密码键盘输入完成回调接口
 */

public interface OnPasswordInputFinish {
    void inputFinish(String password);
}
