/*
 * On creation, shows a titled dialog of four first-launch flow labels and hands its listener the
 * matching choice listeners. It also deletes the stored first-launch flow group, so the next
 * resolveFirstLaunchFlowGroup call computes and stores a new one.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import flipboard.gui.dialog.DialogBuilder;
import flipboard.service.AppServices;

import java.util.ArrayList;
import java.util.List;

public class ABTestPickActivity extends FlipboardActivity {

    private AppServices service = AppServices.instance;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The label list and the listener list are filled in step, so each label shares its index
        // with its listener; any addition must go into both at the same position.
        List<String> flowList = new ArrayList<String>();
        List<DialogInterface.OnClickListener> choiceList = new ArrayList<>();
        SharedPreferences prefs = getSharedPreferences("flipboard_settings", MODE_PRIVATE);
        flowList.add("Default Launch");
        choiceList.add(new DefaultLaunchChoice(this));
        flowList.add("Create Account after Category Pick");
        choiceList.add(new CreateAccountChoice(this));
        flowList.add("Skip Category Picker");
        choiceList.add(new SkipCategoryPickerChoice(this));
        flowList.add("Take Me To TOC");
        choiceList.add(new TakeMeToTocChoice(this));
        DialogBuilder builder = new DialogBuilder();
        builder.setItems(flowList.toArray(new CharSequence[0]));
        builder.setListener(new ABTestChoiceDialogListener(this, choiceList));
        builder.setTitle("Choose First Launch Flow Test");
        builder.showDialog(getSupportFragmentManager(), "choose test");
        // commit() writes the removal synchronously rather than in the background.
        prefs.edit().remove("abtest_15_first_launch_flow_group_no").commit();
    }
}
