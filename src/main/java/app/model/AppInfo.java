package app.model;

public class AppInfo {
    @c.f.e.z.b_2("appname")
    private String appName;

    @c.f.e.z.b_2("package")
    private String packageName;

    @c.f.e.z.b_2("icon")
    private String icon;

    /**
     * status has no getter; only name, icon and package are readable.
     */
    @c.f.e.z.b_2("status")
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
