/*
 * Holds one app entry decoded by Gson, each field filled from the JSON key named in its
 * annotation; status is read in but has no getter.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class AppInfo {
    @SerializedName("appname")
    private String appName;

    @SerializedName("package")
    private String packageName;

    @SerializedName("icon")
    private String icon;

    @SerializedName("status")
    private Integer status;

    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
