package com.galneza.common;

/**
 * The exit callback that IAdapter.exit takes. The channel SDK handles its own exit confirmation.
 */
public interface ExitListener {
}
