// Stand-in for zhy AutoLayout's AutoLayoutActivity (com.zhy:autolayout, not served on Maven Central).
// The real activity swaps Frame/Linear/RelativeLayout for their Auto* versions that scale sizes to
// a design size; here the layouts keep their Android sizes, so it is a plain AppCompatActivity.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
