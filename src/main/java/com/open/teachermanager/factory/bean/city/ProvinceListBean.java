/*
 * Serializable wrapper around a list of province records; the getter returns the stored list as
 * is, which may be null.
 */
package com.open.teachermanager.factory.bean.city;

import java.io.Serializable;
import java.util.List;

public class ProvinceListBean implements Serializable{
    private List<ProvinceBean> adressList;

    public List<ProvinceBean> getAdressList() {
        return adressList;
    }

    public void setAdressList(List<ProvinceBean> adressList) {
        this.adressList = adressList;
    }
}
