/*
 * Realm-persisted record used for both fetched images and categories: image entries fill appImage,
 * category entries fill categoryId, categoryName and count, and timestamp, title and favorite come
 * from callers of the setters.
 */
package dalnotro.dpandstatus.parser;

import io.realm.RealmObject;

public class ImageItem extends RealmObject {

    /**
     * RealmManager.queryByAppImage filters on the field name "appImage" as a string, so renaming
     * it breaks that query; categoryId and count hold the suffixed display text made by
     * parseCategories.
     */
    private String title, appImage, categoryName, count, categoryId;
    private long timestamp;
    /**
     * New items start as not favorite until setFavorite(true).
     */
    private boolean favorite = false;


    public String getAppImage() {
        return appImage;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getTitle() {
        return title;
    }
}
