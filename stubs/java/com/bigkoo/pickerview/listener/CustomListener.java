// Stand-in for the PickerView library's CustomListener (com.bigkoo.pickerview.listener): hands
// over the picker's own layout so the caller can wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
