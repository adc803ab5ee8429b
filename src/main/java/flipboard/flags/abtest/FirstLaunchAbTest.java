/*
 * Puts a device in one of six first-launch flow groups, or in 0 for none, and stores the result so
 * later calls return the same number. A stored value always wins. Otherwise a nonnegative argument
 * is stored as given. A negative argument instead runs eligibility checks and hashes the device id
 * into percentage buckets through AbTestBucket, with wider ranges on internal builds.
 */
package flipboard.flags.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import flipboard.flags.AbTestBucket;
import flipboard.flags.BuildFlags;
import flipboard.app.FlipboardApplication;
import flipboard.service.AppServices;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class FirstLaunchAbTest {
    /**
     * Passing -1 asks for a computed assignment when nothing is stored yet.
     */
    public static int getFirstLaunchFlowGroup(Context context) {
        return resolveFirstLaunchFlowGroup(context, -1);
    }

    public static int resolveFirstLaunchFlowGroup(Context context, int newFlowGroupNo) {
        int flowGroupNo;
        SharedPreferences sharedPreferences = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("abtest_15_first_launch_flow_group_no")) {
            flowGroupNo = sharedPreferences.getInt("abtest_15_first_launch_flow_group_no", 0);
        } else {
            flowGroupNo = 0;
            // Any negative argument computes the group. A value of 0 or above is stored unchanged,
            // so passing 0 forces the no-group result.
            if (newFlowGroupNo < 0) {
                List<String> excludedModels = Arrays.asList("SM-N900");
                boolean isExcludedDevice = false;
                // Matching is by substring, so any model name that contains an excluded string
                // stays in group 0.
                if (Build.MODEL != null) {
                    for (String excludedModel : excludedModels) {
                        if (Build.MODEL.contains(excludedModel)) {
                            isExcludedDevice = true;
                            break;
                        }
                    }
                }
                boolean isEnglish = "en".equals(Locale.getDefault().getLanguage());
                // The user must be on a phone, in an English locale, on SDK 14 or later, with
                // tests enabled and not logged in. getAccountService() is only called when every
                // earlier check passed.
                if (!isExcludedDevice && !FlipboardApplication.instance.isTablet() && isEnglish && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                        && !AppServices.abTestsDisabled && !AppServices.instance.getAccountService().isLoggedIn()) {
                    String deviceId = AppServices.instance.getDeviceId();
                    // Internal builds spread groups 1 to 6 over buckets 1 to 84, 14 buckets each;
                    // buckets above 84 stay in group 0.
                    if (BuildFlags.isInternalBuild()) {
                        if (AbTestBucket.isInBucket(15, deviceId, 1, 14)) {
                            flowGroupNo = 1;
                        } else if (AbTestBucket.isInBucket(15, deviceId, 15, 28)) {
                            flowGroupNo = 2;
                        } else if (AbTestBucket.isInBucket(15, deviceId, 29, 42)) {
                            flowGroupNo = 3;
                        } else if (AbTestBucket.isInBucket(15, deviceId, 43, 56)) {
                            flowGroupNo = 4;
                        } else if (AbTestBucket.isInBucket(15, deviceId, 57, 70)) {
                            flowGroupNo = 5;
                        } else if (AbTestBucket.isInBucket(15, deviceId, 71, 84)) {
                            flowGroupNo = 6;
                        }
                    } else if (AbTestBucket.isInBucket(15, deviceId, 1, 2)) {
                        flowGroupNo = 1;
                    } else if (AbTestBucket.isInBucket(15, deviceId, 3, 4)) {
                        flowGroupNo = 2;
                    } else if (AbTestBucket.isInBucket(15, deviceId, 5, 9)) {
                        flowGroupNo = 3;
                    } else if (AbTestBucket.isInBucket(15, deviceId, 10, 11)) {
                        flowGroupNo = 4;
                    } else if (AbTestBucket.isInBucket(15, deviceId, 12, 13)) {
                        flowGroupNo = 5;
                    } else if (AbTestBucket.isInBucket(15, deviceId, 14, 15)) {
                        flowGroupNo = 6;
                    }
                }
            } else {
                flowGroupNo = newFlowGroupNo;
            }
            // The group is stored even when it is 0, so it is not computed again until the key is
            // removed, as ABTestPickActivity does.
            sharedPreferences.edit().putInt("abtest_15_first_launch_flow_group_no", flowGroupNo).commit();
        }
        return flowGroupNo;
    }
}
