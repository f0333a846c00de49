package com.ixmerex.yijiashuopro.fragments;

import com.ixmerex.yijiashuopro.BaseFragment;

/**
 * 资金报表. ReportManagerActy keeps one but never shows it (it is not in its fragments[]), so it
 * has no page of its own.
 */
public class MoneyFragment extends BaseFragment {

}
