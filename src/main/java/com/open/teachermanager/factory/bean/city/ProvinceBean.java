/*
 * A three-level region tree for a picker: a province holds its cities and each city holds its
 * areas, and every level carries a numeric code, a name and a center string. Fields have getters
 * only, so nothing in this code sets them; they are filled from outside, as by deserialization.
 * Each level implements CityTypeImp, and getCityType returns a different level number for each.
 */
package com.open.teachermanager.factory.bean.city;

import java.io.Serializable;
import java.util.List;

/**
 * A province, its cities and their areas; center is "longitude,latitude".
 */
public class ProvinceBean implements Serializable, CityTypeImp {

    private long adressCode;
    private String adressName;
    private String center;
    /**
     * May be null or empty; ProvinceItemParent checks both before it shows its arrow.
     */
    private List<CityBean> subAdress;

    public long getAdressCode() {
        return adressCode;
    }

    public String getAdressName() {
        return adressName;
    }

    public String getCenter() {
        return center;
    }

    public List<CityBean> getSubAdress() {
        return subAdress;
    }

    /**
     * Level tag 1 marks a province; cities return 2 and areas return 3.
     */
    public int getCityType() {
        return 1;
    }

    public static class CityBean implements Serializable, CityTypeImp {

        private long adressCode;
        private String adressName;
        private String center;
        private List<AreasBean> subAdress;

        public long getAdressCode() {
            return adressCode;
        }

        public String getAdressName() {
            return adressName;
        }

        public String getCenter() {
            return center;
        }

        public List<AreasBean> getSubAdress() {
            return subAdress;
        }

        public int getCityType() {
            return 2;
        }

        /**
         * Leaf level: it has no sub-list, so the tree ends here.
         */
        public static class AreasBean implements Serializable, CityTypeImp {

            private long adressCode;
            private String adressName;
            private String center;

            public long getAdressCode() {
                return adressCode;
            }

            public String getAdressName() {
                return adressName;
            }

            public String getCenter() {
                return center;
            }

            public int getCityType() {
                return 3;
            }
        }
    }
}
