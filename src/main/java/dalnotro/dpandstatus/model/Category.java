/*
 * Realm-persisted record that pairs an integer id with a name, exposed through plain getters and
 * setters.
 */
package dalnotro.dpandstatus.model;

import io.realm.RealmObject;

public class Category extends RealmObject {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
