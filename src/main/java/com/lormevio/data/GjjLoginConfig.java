/*
 * Only a namespace for the nested ResultsEntity, which declares no members.
 */
package com.lormevio.data;

public class GjjLoginConfig {

    // a city's login settings, handed to the captcha dialog
    public static class ResultsEntity {
    }
}
