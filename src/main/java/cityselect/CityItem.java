/*
 * A row's kind is read from which of node and district is non-null; the click handling treats rows
 * with neither as headers.
 */
package cityselect;

import citydata.CityNode;
import citydata.District;

/** One row of the picker: a place with more places under it, a district, or a group header. */
public class CityItem {
    public String name;
    public CityNode node;
    public District district;

    public boolean hasNode() {
        return node != null;
    }

    public boolean hasDistrict() {
        return district != null;
    }
}
