/*
 * Holds a public, mutable type code and name, both set by the constructor.
 */
package com.open.tplibrary.factory.bean;

public class SelectRandK{
    public int    type;//0表示章，1表示节
    public String name;
    public SelectRandK(int type,String name){
        this.type=type;
        this.name=name;
    }
}
