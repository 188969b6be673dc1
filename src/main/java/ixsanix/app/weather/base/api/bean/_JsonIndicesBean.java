/*
 * Holds one life-index entry as public fields: an ID and Name, a numeric Value with its Category
 * and CategoryValue, an Ascending flag and a Text description.
 */
package ixsanix.app.weather.base.api.bean;

//生活指数
public class _JsonIndicesBean {

    public String dataLang;


    public String LocalDateTime;

    public long EpochDateTime;

    public int ID;

    public String Name;

    public boolean Ascending;
    public String Category;
    public int CategoryValue;

    public double Value;

    public String Link;

    public String MobileLink;

    public String Text;
}
