package com.drabetro.ctmediacloud.base;

/** A CMS answer whose state is false; the cause carries the server's error. */
public class CmsException extends RuntimeException {

    private final String response;

    public CmsException(String response, Throwable cause) {
        super(cause == null ? response : cause.getMessage(), cause);
        this.response = response;
    }

    /** The whole text of the answer. */
    public String getResponse() {
        return response;
    }
}
