/*
 * Wraps one public list of SignedBean that starts null and can be reached directly or through its
 * getter and setter.
 */
package com.open.teachermanager.factory.bean.message;

import java.util.List;

public class SignedList {
        public List<SignedBean> list;

        public List<SignedBean> getList() {
            return list;
        }

        public void setList(List<SignedBean> list) {
            this.list = list;
        }
    }
