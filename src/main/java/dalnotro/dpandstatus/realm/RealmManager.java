/*
 * Singleton around one Realm opened with the default configuration, serving ImageItem queries to
 * the rest of the app. One of the init methods must run first; getInstance returns null until
 * then.
 */
package dalnotro.dpandstatus.realm;

import android.app.Activity;
import android.app.Application;

import io.realm.Realm;
import io.realm.RealmResults;

import dalnotro.dpandstatus.parser.ImageItem;

public class RealmManager {

    private static RealmManager instance;
    /**
     * A Realm is bound to the thread that opened it, so this one is only usable on the thread of
     * the first init call.
     */
    private final Realm realm;

    /**
     * The application argument is unused; MyApplication.onCreate must already have set the default
     * configuration.
     */
    public RealmManager(Application application) {
        this.realm = Realm.getDefaultInstance();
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
    public RealmResults<ImageItem> queryAllItems() {
        return realm.where(ImageItem.class).findAll();
    }

    // Get all items matching the given image
    public RealmResults<ImageItem> queryByAppImage(String appImage) {
        return realm.where(ImageItem.class).equalTo("appImage", appImage).findAll();
    }

    public Realm getRealm() {
        return realm;
    }

    // Close the realm instance
    public void closeRealm() {
        // Closing does not clear instance, so later init or getInstance calls return this manager
        // with its closed Realm.
        realm.close();
    }

    // Load all items from the Realm
    public RealmResults<ImageItem> findAllItems() {
        // Same query as queryAllItems; the results are live and follow later changes to the Realm.
        RealmResults<ImageItem> itemQuery = realm.where(ImageItem.class).findAll();
        return itemQuery;
    }

}
