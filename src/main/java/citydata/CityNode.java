/*
 * Tree node of the city list: subNodes holds child places and districts holds leaves. Both lists
 * start empty rather than null, and getChildren returns subNodes itself, not a copy.
 */
package citydata;

import java.util.ArrayList;

/**
 * One place of the Japanese city list (jp_city_list.json): the root holds the prefectures, a
 * prefecture its cities, a city its groups, and a group the districts that can be added.
 */
public class CityNode {
    public String name;
    public ArrayList<CityNode> subNodes = new ArrayList<>();
    public ArrayList<District> districts = new ArrayList<>();

    public ArrayList<CityNode> getChildren() {
        return subNodes;
    }
}
