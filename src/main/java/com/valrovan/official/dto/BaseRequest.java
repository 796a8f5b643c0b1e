/*
 * Common base of the request bodies. Setters fill the fields, and getHttpPostContent turns the
 * object into a form-urlencoded string by reflection, walking from the runtime subclass up to
 * Object. apiUrl only says where to send the request and is kept out of the body. Renaming any
 * other field changes the key the server receives.
 */
package com.valrovan.official.dto;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

/**
 * 请求基类: apiUrl is where the request goes; every other field of the request, its subclass's
 * fields included, is posted form-urlencoded by getHttpPostContent.
 */
public class BaseRequest {
    private String apiUrl;
    private String appsecret;
    private String access_token;
    private String time;

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setAppsecret(String appsecret) {
        this.appsecret = appsecret;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** name=value pairs of the request's fields joined by '&amp;'; null fields are left out */
    public String getHttpPostContent() {
        StringBuilder content = new StringBuilder();
        try {
            // Fields of the subclass are written before those of its superclasses; order within
            // one class follows getDeclaredFields, which is not specified.
            for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Skips statics and synthetic fields, such as an inner class's reference to
                    // its outer object. apiUrl is skipped by name, so renaming it would put it in
                    // the body.
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                            || "apiUrl".equals(field.getName())) {
                        continue;
                    }
                    // Needed because every field here and in the subclasses is private.
                    field.setAccessible(true);
                    Object value = field.get(this);
                    // An unset field leaves its key out of the body entirely.
                    if (value == null) {
                        continue;
                    }
                    if (content.length() > 0) {
                        content.append('&');
                    }
                    // Name and value are both URL-encoded as UTF-8, so a space becomes '+' and '&'
                    // becomes %26; e.g. time set to 12 34 gives time=12+34.
                    content.append(URLEncoder.encode(field.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                }
            }
        } catch (IllegalAccessException | UnsupportedEncodingException e) {
            // Neither exception is expected, since the fields are made accessible and UTF-8 is
            // always supported, so they surface unchecked.
            throw new IllegalStateException(e);
        }
        return content.toString();
    }
}
