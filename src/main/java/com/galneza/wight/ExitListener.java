package com.galneza.wight;

/**
 * Receives the taps of an ExitDialog. The dialog does not close itself.
 */
public interface ExitListener {
    void onExit(ExitDialog dialog);

    void onCancel(ExitDialog dialog);

    void onOpenUrl(ExitDialog dialog, String url);
}
