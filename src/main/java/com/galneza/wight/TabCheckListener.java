/*
 * Passes each selection change in AccountBindDialog's tab group to switchMode with the checked id,
 * so the mode and the visible fields follow the chosen tab.
 */
package com.galneza.wight;

import android.widget.RadioGroup;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final AccountBindDialog dialog;

    TabCheckListener(AccountBindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        dialog.switchMode(checkedId);
    }
}
