/*
 * fromJson uses the opt getters, so a missing key yields an empty string or 0 instead of an
 * exception.
 */
package com.lormevio.data;

import org.json.JSONObject;

// The account that a refresh answers with.
public class GjjUserData {

    public String caccount;
    public String addressCode;
    public int businessType;

    public void fromJson(JSONObject json) {
        caccount = json.optString("caccount");
        addressCode = json.optString("addressCode");
        businessType = json.optInt("businessType");
    }
}
