package com.lanvino.common.mdm.gd.exceptions;

/**
 * No app in the container provides the requested Good service (mail, browser).
 */
public class NoGoodServiceAppFoundException extends Exception {
    public NoGoodServiceAppFoundException() {
        super();
    }

    public NoGoodServiceAppFoundException(String message) {
        super(message);
    }
}
