package com.quaratia.solid.bluetooth.base;

/**
 * 显示 extra "fragmentString" 指定的 Fragment
 */
public class CheckInfoActivity extends BaseAddFragmentActivity {

    private String fragmentName;

    @Override
    protected void getData() {
        fragmentName = mBundle.getString("fragmentString");
    }

    @Override
    protected String getFragmentName() {
        return fragmentName;
    }
}
