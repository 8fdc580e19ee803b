package com.gallatix.utilityapp.activity;

// Filled by the feature work.
public class DdrBillSmoothingUnsubscribe extends BaseFragmentActivity {
}
