/*
 * Mutable holder for an entry's type, target, title and extra parameter. The type has only a
 * setter, so nothing shown reads it back, while target, title and android_param each have a getter
 * and a setter.
 */
package com.lormevio.data;

// An entry that opens a target: a web page, or a screen of this app by its class name.
public class GjjHomeEntryItemData {

    private String type;
    private String target;
    private String title;
    private String android_param;

    public void setType(String type) {
        this.type = type;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAndroid_param() {
        return android_param;
    }

    public void setAndroid_param(String android_param) {
        this.android_param = android_param;
    }
}
