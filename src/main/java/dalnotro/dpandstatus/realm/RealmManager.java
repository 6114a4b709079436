package dalnotro.dpandstatus.realm;

import android.app.Activity;
import android.app.Application;

import io.realm.c;
import io.realm.i;

import dalnotro.dpandstatus.parser.ImageItem;

public class RealmManager {

    private static RealmManager instance;
    private final c realm;

    public RealmManager(Application application) {
        this.realm = c.b();
    }

    public static RealmManager getInstance() {
        return instance;
    }

    // Create the shared instance from the activity's Application
    public static RealmManager initFromActivity(Activity activity) {
        if (instance == null) {
            instance = new RealmManager(activity.getApplication());
        }
        return instance;
    }

    // Create the shared instance from the Application
    public static RealmManager initFromApplication(Application application) {
        if (instance == null) {
            instance = new RealmManager(application);
        }
        return instance;
    }

    // Get all items from Realm
    public i<ImageItem> queryAllItems() {
        return realm.c(ImageItem.class).a();
    }

    // Get all items matching the given image
    public i<ImageItem> queryByAppImage(String appImage) {
        return realm.c(ImageItem.class).a("appImage", appImage).a();
    }

    public c getRealm() {
        return realm;
    }

    // Close the realm instance
    public void closeRealm() {
        realm.c();
    }

    // Load all items from the Realm
    public i<ImageItem> findAllItems() {
        i<ImageItem> itemQuery = realm.c(ImageItem.class).a();
        return itemQuery;
    }

}
