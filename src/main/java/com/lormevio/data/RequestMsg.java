/*
 * Outcome of a NetManager request: the reply's code and desc, or code -1 with a network error text
 * and a null result when the call or the parsing fails.
 */
package com.lormevio.data;

import org.json.JSONObject;

public class RequestMsg {

    private int code;
    private String desc;
    private JSONObject result;

    public RequestMsg(int code, String desc, JSONObject result) {
        this.code = code;
        this.desc = desc;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    // the whole reply
    public JSONObject getResult() {
        return result;
    }
}
