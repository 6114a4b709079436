/*
 * Plain holder that pairs an integer index with a text label, with no checks on either value.
 */
package dalnotro.dpandstatus.model;

public class IndexedLabel {

	private int index;
	private String label;

	public String getLabel() {
		return label;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getIndex() {
		return index;
	}
}
