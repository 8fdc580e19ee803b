package com.gallatix.utilityapp.activity;

// Filled by the feature work.
public class BillHistoryActivity extends BaseFragmentActivity {
}
