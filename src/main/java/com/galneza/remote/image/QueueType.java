package com.galneza.remote.image;

/**
 * Order in which waiting image requests are taken. LIFO serves the newest request first.
 */
public enum QueueType {
    FIFO, LIFO
}
