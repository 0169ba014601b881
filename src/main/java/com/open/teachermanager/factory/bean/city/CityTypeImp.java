/*
 * Declares a single getter that reports an integer city type for any implementer.
 */
package com.open.teachermanager.factory.bean.city;

public interface CityTypeImp {
    int getCityType();
}
