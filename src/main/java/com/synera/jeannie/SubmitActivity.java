package com.synera.jeannie;

import android.app.Activity;

public class SubmitActivity extends Activity {
}
