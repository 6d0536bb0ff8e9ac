/*
 * Value holder for the UUID list and local name that AdvertiseParser builds; only the name has a
 * getter.
 */
package unnamed;

import java.util.List;
import java.util.UUID;

public class AdvertiseData {

    private List<UUID> uuids;
    private String name;

    public AdvertiseData(List<UUID> uuids,String name){
        this.uuids=uuids;
        this.name=name;
    }

    public String getName() {
        return name;
    }
}
