/*
 * Wraps an android.graphics.Point together with two extra values, through plain getters and
 * setters.
 */
package com.open.tpcommon.factory.bean.recoder;

import android.graphics.Point;

public class Pointbean {

    public Point p;               //点对象
    public float o;
    public Long t;

    public Point getP (){
        return p;
    }

    public void setP (Point p){
        this.p = p;
    }

    /**
     * Unboxes the Long field, so this throws NullPointerException if the field was never set;
     * toString also leaves this field out.
     */
    public long getT (){
        return t;
    }

    public void setT (long t){
        this.t = t;
    }


    @Override
    public String toString() {
        return "Pointbean{" +
                "p=" + p +
                ", o=" + o +
                '}';
    }
}
