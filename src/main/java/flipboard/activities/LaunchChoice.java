package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;

import flipboard.flags.abtest.FirstLaunchAbTest;

/** A first-launch flow picked in the flow picker: stores it as the group and opens the first run. */
abstract class LaunchChoice implements DialogInterface.OnClickListener {
    final ABTestPickActivity activity;
    final int flow;

    LaunchChoice(ABTestPickActivity activity, int flow) {
        this.activity = activity;
        this.flow = flow;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FirstLaunchAbTest.resolveFirstLaunchFlowGroup(activity, flow);
        activity.startActivity(new Intent(activity, FirstRunActivity.class).putExtra("flowOption", flow));
        activity.finish();
    }
}
