/*
 * Receives one of two callbacks for an exit prompt: confirmed or cancelled.
 */
package com.ixlavik.single.pack;

public interface ExitCallbackListener {
    void onConfirmExit();

    void onCancelExit();
}
