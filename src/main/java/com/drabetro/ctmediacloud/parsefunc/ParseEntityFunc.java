/*
 * Reads an HTTP response body as a JSON envelope, checks its success flag, and turns one named
 * entry of its data part into the requested type. The ResponseBody overload drains and closes the
 * body, then hands the text to the String overload, which does all the parsing.
 */
package com.drabetro.ctmediacloud.parsefunc;

import com.alibaba.fastjson.JSONException;
import com.drabetro.ctmediacloud.base.BaseResultEntity;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.util.FastJsonTools;
import com.drabetro.ctmediacloud.util.ReflectUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.functions.Func1;

public class ParseEntityFunc<T> implements Func1<ResponseBody, T> {

  private Class<T> classEntity;
  private String module;

  public ParseEntityFunc(String module, Class<T> classEntity) {
    this.classEntity = classEntity;
    this.module = module;
  }

  @Override
  public T call(ResponseBody responseBody) {
    String response = null;
    try {
      response = responseBody.string();
    } catch (IOException e) {
      // Func1.call declares no checked exceptions, so the IOException is rethrown unchecked,
      // keeping only its message.
      throw new RuntimeException(e.getMessage());
    } finally {
      responseBody.close();
    }
    return call(response);
  }

  public T call(String response) {
    BaseResultEntity result = null;
    try {
      result = FastJsonTools.createJsonBean(response, BaseResultEntity.class);
    } catch (Exception e) {
      throw new JSONException(e.getMessage());
    }
    // The state check runs before the String shortcut, so even raw-text callers get a
    // CmsException, carrying the full response, on failure.
    if (!result.isState()) {
      throw new CmsException(response, new Throwable(result.getError()));
    } else {
      if (classEntity == null || classEntity == String.class) {
        return (T) response;
      }
      if (result.getData() == null) {
        return null;
      }
      String data = null;
      try {
        // Reads the field named by module from the data object by reflection; a non-String value
        // fails the cast with an uncaught ClassCastException.
        data = (String) ReflectUtil.getValue(result.getData(), module);
      } catch (IllegalAccessException e) {
        throw new JSONException(e.getMessage());
      } catch (NoSuchFieldException e) {
        throw new JSONException(e.getMessage());
      }
      try {
        return FastJsonTools.createJsonBean(data, classEntity == null ? String.class : classEntity);
      } catch (Exception e) {
        throw new JSONException(e.getMessage());
      }
    }
  }
}
