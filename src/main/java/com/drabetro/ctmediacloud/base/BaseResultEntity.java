/*
 * Mirrors the outer JSON of a CMS answer: state marks success, error holds the server's message,
 * and data holds one payload per module. An answer whose state is false is what CmsException
 * represents.
 */
package com.drabetro.ctmediacloud.base;

/**
 * The envelope of every CMS answer: state, error, and data, whose field named by the request's
 * module holds that module's payload as JSON text.
 */
public class BaseResultEntity {

    private boolean state;
    private String error;
    private Data data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** One field a module, named as the module; fastjson keeps each payload as its JSON text. */
    public static class Data {
        /**
         * Each field name must equal a module string used by CTMediaCloudRequest; a field the
         * answer lacks stays null.
         */
        public String poahome;
        public String poapersonal;
        public String poaconsult;
        public String article;
        public String login;
        public String consultadd;
    }
}
