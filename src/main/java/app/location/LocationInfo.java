/*
 * Plain holder pairing a device fix with its reverse-geocoded address, locality and joined address
 * text. LocationProvider.buildLocationInfo creates it and fills the address fields only when
 * geocoding finds an address.
 */
package app.location;

import android.location.Address;
import android.location.Location;

public class LocationInfo {

    public Location location;
    public Address address;
    public String addressText;
    /**
     * Null when geocoding failed or the address had neither a sub-locality nor a locality;
     * otherwise the sub-locality if present, else the locality.
     */
    public String locality;

    public LocationInfo(Location location) {
        this.location = location;
    }

    public Address getAddress() {
        return address;
    }

    public String getLocality() {
        return locality;
    }

    public Location getLocation() {
        return location;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }
}
