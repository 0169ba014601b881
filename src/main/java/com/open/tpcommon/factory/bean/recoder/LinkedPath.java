/*
 * Keeps a stack of PathBean strokes. pushPathBean adds to the head and pop removes the newest,
 * returning null when empty. getIterator walks from newest to oldest, and clear swaps in a fresh
 * list.
 */
package com.open.tpcommon.factory.bean.recoder;

import java.util.Iterator;
import java.util.LinkedList;

public class LinkedPath {

    LinkedList<PathBean> pathBeans  = new LinkedList<>();

    public void pushPathBean (PathBean bean){
        pathBeans.push(bean);
    }

    public PathBean pop(){
        if(pathBeans.isEmpty()){
            return null;
        }else {
            return pathBeans.pop();
        }
    }

    public Iterator<PathBean> getIterator (){
        return pathBeans.iterator();
    }

    public void clear (){
        pathBeans = new LinkedList<>();
    }
}
