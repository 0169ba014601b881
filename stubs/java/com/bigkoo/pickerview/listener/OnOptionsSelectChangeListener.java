// Stand-in for the PickerView library's OnOptionsSelectChangeListener
// (com.bigkoo.pickerview.listener): the options moved to, before they are confirmed.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {

    void onOptionsSelectChanged(int options1, int options2, int options3);
}
