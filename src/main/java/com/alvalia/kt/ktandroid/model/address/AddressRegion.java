/*
 * Plain data holder with four string ids (province, city, country and town) and a name, matching
 * the sample keys above.
 */
package com.alvalia.kt.ktandroid.model.address;

public class AddressRegion {


    /**
     * provinceId : 110000
     * cityId : 110000
     * countryId : 110000
     * townId : 110000
     * name : 北京市北京市北京市北京市
     */

    public String provinceId;
    public String cityId;
    public String countryId;
    public String townId;
    public String name;

}
