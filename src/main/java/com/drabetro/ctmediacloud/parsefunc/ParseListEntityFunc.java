/*
 * Does the same envelope checks as the single-entity parser but turns the named data entry into a
 * list. It reads and closes the body itself rather than through a String overload, and it has no
 * shortcut that returns the raw text.
 */
package com.drabetro.ctmediacloud.parsefunc;

import com.alibaba.fastjson.JSONException;
import com.drabetro.ctmediacloud.base.BaseResultEntity;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.util.FastJsonTools;
import com.drabetro.ctmediacloud.util.ReflectUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import rx.functions.Func1;

public class ParseListEntityFunc<T> implements Func1<ResponseBody, List<T>> {

    private Class<T> classEntity;
    private String module;

    public ParseListEntityFunc(String module, Class<T> classEntity) {
        this.classEntity = classEntity;
        this.module = module;
    }

    @Override
    public List<T> call(ResponseBody responseBody) {

        String response = null;
        try {
            response = responseBody.string();
        } catch (IOException e) {
            // Func1.call declares no checked exceptions, so the read failure is rethrown unchecked
            // with only its message.
            throw new RuntimeException(e.getMessage());
        } finally {
            responseBody.close();
        }

        BaseResultEntity result = null;
        try {
            result = FastJsonTools.createJsonBean(response, BaseResultEntity.class);
        } catch (Exception e) {
            throw new JSONException(e.getMessage());
        }

        if (!result.isState()) {
            throw new CmsException(response, new Throwable(result.getError()));
        }
        // Missing data yields null rather than an empty list, so callers must handle null.
        if (result.getData() == null) {
            return null;
        }
        String data = null;
        try {
            // Both reflection failures become JSONException, so callers see one exception type for
            // a bad data shape.
            data = (String) ReflectUtil.getValue(result.getData(), module);
        } catch (IllegalAccessException e) {
            throw new JSONException(e.getMessage());
        } catch (NoSuchFieldException e) {
            throw new JSONException(e.getMessage());
        }
        try {
            // A null classEntity falls back to String.class, giving a list of strings.
            return FastJsonTools.createJsonToListBean(data, classEntity == null ? String.class : classEntity);
        } catch (Exception e) {
            throw new JSONException(e.getMessage());
        }
    }
}
