/*
 * Getter-only holder for a guide button's label, type, target and parameter; being Serializable
 * lets it travel as an Intent extra, and toString supplies the label that ErrorGuideDialog puts on
 * its buttons.
 */
package com.lormevio.data;

import java.io.Serializable;

// A button of the server's error guide.
public class ErrorGuideItem implements Serializable {

    private String cbtnname;
    private String cbtntype;
    private String android_btnurl;
    private String android_param;

    public String getCbtnname() {
        return cbtnname;
    }

    public String getCbtntype() {
        return cbtntype;
    }

    public String getAndroid_btnurl() {
        return android_btnurl;
    }

    public String getAndroid_param() {
        return android_param;
    }

    // the button's label
    @Override
    public String toString() {
        return cbtnname;
    }
}
