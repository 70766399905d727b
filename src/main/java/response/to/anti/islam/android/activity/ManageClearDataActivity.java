/*
 * Inflates its own layout on top of BaseUpdateActivity and adds no logic of its own.
 */
package response.to.anti.islam.android.activity;

import android.os.Bundle;

import response.to.anti.islam.R;

public class ManageClearDataActivity extends BaseUpdateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_clear_data);
    }
}
