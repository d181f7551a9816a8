/*
 * Gson fills these fields, and ApiSubscriber checks code against 1.
 */
package com.lormevio.retrofit;

// The backend's reply: code 1 or an error code, its text, and the results.
public class ApiResponse<T> {
    public int code;
    public String desc;
    public T results;
}
