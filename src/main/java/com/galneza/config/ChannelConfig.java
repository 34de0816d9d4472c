package com.galneza.config;

/**
 * The distribution channel the game was packaged for.
 */
public class ChannelConfig {
    public static String channel;
}
