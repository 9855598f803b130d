package com.dravevel.android.quanyu.ui.fragment;

import android.support.v4.app.Fragment;

public class Fragment720 extends Fragment {
    public void setStrUrl(String strUrl) {
    }
}
