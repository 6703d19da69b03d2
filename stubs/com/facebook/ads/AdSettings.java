// Stand-in for the Facebook Audience Network's AdSettings: no version of that SDK on Maven Central has
// setDataProcessingOptions, which AdManager calls. There is no ad network here; it only keeps the options.
package com.facebook.ads;

public class AdSettings {
    private static String[] dataProcessingOptions = new String[0];

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }
}
