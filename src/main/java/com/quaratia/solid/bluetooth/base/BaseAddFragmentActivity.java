/*
 * Activity base that shows one fragment, named by the subclass, inside the fl_content container of
 * its layout. onCreate sets the layout and reads the intent extras into mBundle. On a first
 * creation only, it then instantiates the fragment by class name and adds it with those extras as
 * its arguments.
 */
package com.quaratia.solid.bluetooth.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quaratia.solid.bluetooth.R;
import com.quaratia.solid.bluetooth.imp.HandleInterface;

public abstract class BaseAddFragmentActivity extends AppCompatActivity {

    protected Bundle mBundle;
    protected Fragment mFragment;
    protected HandleInterface mCurrentBackHandledFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // This must run before addFragment so that mBundle already holds the intent extras when it
        // is passed to setArguments.
        onViewCreated();

        // 重建时系统已恢复原来的 Fragment
        if (savedInstanceState == null) {
            addFragment(getFragmentName());
        }
    }

    //Activity 布局
    protected int getLayoutId() {
        return R.layout.activity_add_fragment;
    }


    // 动态 addFragment
    private void addFragment(String fragmentName) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        // getFragmentName must return a fully qualified Fragment class name for instantiate to
        // load it.
        mFragment = Fragment.instantiate(getBaseContext(), fragmentName);

        mFragment.setArguments(mBundle);
        // 动态addFragment
        fragmentManager.beginTransaction()
                .add(R.id.fl_content, mFragment)
                .commit();
    }


    protected void onViewCreated() {
        mBundle = this.getIntent().getExtras();
        if (mBundle != null) {
            getData();
        }
    }


    /**
     * This hook runs only when the intent carries extras, so subclasses can read mBundle here.
     */
    protected void getData() {

    }


    protected abstract String getFragmentName();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
