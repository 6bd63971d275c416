/*
 * Takes its message from the cause when there is one, otherwise from the response text.
 */
package com.drabetro.ctmediacloud.base;

/** A CMS answer whose state is false; the cause carries the server's error. */
public class CmsException extends RuntimeException {

    public CmsException(String response, Throwable cause) {
        super(cause == null ? response : cause.getMessage(), cause);
    }
}
