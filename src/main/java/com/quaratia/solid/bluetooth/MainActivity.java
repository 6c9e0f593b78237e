package com.quaratia.solid.bluetooth;

import com.quaratia.solid.bluetooth.base.BaseAddFragmentActivity;
import com.quaratia.solid.bluetooth.constants.Keys;
import com.quaratia.solid.bluetooth.fragment.CurrentOperateFragment;
import com.quaratia.solid.bluetooth1.BuildConfig;

/**
 * 启动页：显示网页
 */
public class MainActivity extends BaseAddFragmentActivity {

    @Override
    protected void onViewCreated() {
        getIntent().putExtra(Keys.URL, BuildConfig.WEB_API);
        super.onViewCreated();
    }

    @Override
    protected String getFragmentName() {
        return CurrentOperateFragment.class.getName();
    }
}
