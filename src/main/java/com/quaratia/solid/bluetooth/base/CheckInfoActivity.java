package com.quaratia.solid.bluetooth.base;

import com.quaratia.solid.bluetooth.constants.Keys;

/**
 * 显示 extra "fragmentString" 指定的 Fragment
 */
public class CheckInfoActivity extends BaseAddFragmentActivity {

    private String fragmentName;

    @Override
    protected void getData() {
        fragmentName = mBundle.getString(Keys.FRAGMENT_STRING);
    }

    @Override
    protected String getFragmentName() {
        return fragmentName;
    }
}
