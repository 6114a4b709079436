/*
 * Plain holder for one promoted app's name, app link and icon link, filled by
 * AppApiClient.parseApps from the application_name, application_link and icon_link keys.
 */
package dalnotro.dpandstatus.parser;

public class AppItem {

    private String appName, appLink, iconLink;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }
}
