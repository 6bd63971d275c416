/*
 * Parses with fastjson and casts unchecked, so if cls does not match the caller's type, the
 * ClassCastException appears where the caller uses the result, not here.
 */
package com.drabetro.ctmediacloud.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** JSON text to beans; the result's type follows the caller's (a class chosen at run time fits). */
public class FastJsonTools {

    @SuppressWarnings("unchecked")
    public static <T> T createJsonBean(String jsonString, Class<?> cls) {
        return (T) JSON.parseObject(jsonString, cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> createJsonToListBean(String jsonString, Class<?> cls) {
        return (List<T>) JSON.parseArray(jsonString, cls);
    }
}
