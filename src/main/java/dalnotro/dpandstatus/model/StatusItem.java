/*
 * Holds up to four strings whose meaning depends on the producer: category queries fill key, value
 * and extra, status queries fill key, value and label, and the language list uses the two-argument
 * constructor for value and extra.
 */
package dalnotro.dpandstatus.model;

public class StatusItem {

    String label;
    String key;
    String value, extra;

    public StatusItem() {
    }

    public StatusItem(String value, String extra) {
        super();
        this.value = value;
        this.extra = extra;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
