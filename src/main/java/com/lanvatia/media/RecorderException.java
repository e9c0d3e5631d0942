/*
 * Checked exception that carries only a message describing a recording failure.
 */
package com.lanvatia.media;

/**
 * Why a recording could not start or stopped with an error.
 */
public class RecorderException extends Exception {

    public RecorderException(String message) {
        super(message);
    }
}
