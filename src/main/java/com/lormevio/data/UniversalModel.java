/*
 * Public fields filled from the reply; GroupModel.contents holds one per item.
 */
package com.lormevio.data;

// A piece of content at an ad location: its image, and the target that a tap opens.
public class UniversalModel {
    public String image;
    public String statId;
    public String title;
    public String target;
    public String android_param;
}
