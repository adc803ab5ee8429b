/*
 * Meters reads of metered feed items for signed-out users, separately per service. Each service
 * has its own preference file holding a read counter, the start of the current period and the read
 * time of each item id, stored after stripBeforeColon. getItemsRead resets the counter once the
 * period has passed, recordItemRead counts each item once, checkMeteringState decides how an item
 * may be shown, and getMeteringScript builds a script giving the page the reads used. The files
 * are cached in prefsByName, filled lazily by ensurePrefs.
 */
package flipboard.util;

import android.content.Context;
import android.content.SharedPreferences;

import flipboard.io.ErrorReporter;
import flipboard.model.FeedItem;
import flipboard.model.FeedItemContext;
import flipboard.service.AppServices;
import flipboard.service.ServiceAccount;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public final class MeteringManager {

    /**
     * Every method that reads this map calls ensurePrefs first, which creates it and adds the
     * service's file.
     */
    public static Map<String, SharedPreferences> prefsByName;
    static Logger logger = Logger.getLogger("metering");

    public static void clearPrefs(Context context, String serviceId) {
        ensurePrefs(context, serviceId);
        // Clearing drops the counter, the period start and all item read times, so that service's
        // meter starts over.
        prefsByName.get(serviceId).edit().clear().commit();
    }

    @SuppressWarnings("boxing")
    public static String getMeteringScript(Context context, FeedItem feedItem) {
        String meterArgs = null;
        // Non-metered items, items without a context, and users logged in to the context's account
        // all get null.
        if (feedItem.metered) {
            FeedItemContext itemContext = feedItem.getItemContext();
            if (itemContext != null) {

                ServiceAccount account = AppServices.instance.getAccountService().getAccount(itemContext.id);
                if (account == null || !account.isLoggedIn()) {
                    // Called first so an expired period is reset before the count is used.
                    int itemsReadThisPeriod = getItemsRead(context, feedItem.service);
                    ensurePrefs(context, feedItem.service);
                    // An item not yet recorded counts as the read about to happen: with 2 recorded
                    // reads a new item shows 3, an already recorded one shows 2.
                    if (!prefsByName.get(feedItem.service).contains(stripBeforeColon(feedItem.id))) {
                        itemsReadThisPeriod++;
                    }

                    FeedItemContext serviceContext = feedItem.getItemContext();
                    if (serviceContext != null) {
                        String statusText = getStatusText(serviceContext);
                        // The status text is a format string that receives the read count and the
                        // limit, e.g. 3 and 10.
                        if (statusText != null && itemsReadThisPeriod > 0) {
                            String injectedStatus = StringUtil.format(statusText, itemsReadThisPeriod, itemContext.meterLimit);
                            meterArgs = StringUtil.format("window.flipboardMagazineData = { \"meterMessage\": \"%s\" };", injectedStatus);
                        }
                    }
                }
            }
        }
        return meterArgs;
    }

    public static String getExplanation(FeedItemContext serviceContext) {
        // A null or "day" period picks the day text, "week" the week text, and any other value the
        // month text.
        if (serviceContext.period == null || serviceContext.period.equals("day")) {
            return AppServices.instance.getLocalizedString("NYTMeteringRoadblockExplanationDay");
        }
        else if (serviceContext.period.equals("week")) {
            return AppServices.instance.getLocalizedString("NYTMeteringRoadblockExplanationWeek");
        }
        else {
            return AppServices.instance.getLocalizedString("NYTMeteringRoadblockExplanationMonth");
        }
    }

    public static String getStatusText(FeedItemContext serviceContext) {
        // Uses the same period mapping as getExplanation, for the status line.
        if (serviceContext.period == null || serviceContext.period.equals("day")) {
            return AppServices.instance.getLocalizedString("NYTMeteringStatusDay");
        }
        else if (serviceContext.period.equals("week")) {
            return AppServices.instance.getLocalizedString("NYTMeteringStatusWeek");
        }
        else {
            return AppServices.instance.getLocalizedString("NYTMeteringStatusMonth");
        }
    }

    /**
     * Returns FULL for a missing item, one not metered, or one whose service is not the single
     * service id checked here, and also when that service's account is logged in. Otherwise an
     * item read within meterExpirySeconds is FULL and an expired record is deleted. Anything else
     * is COUNTED while reads are below meterLimit and stays NONE once the limit is reached.
     */
    @SuppressWarnings("boxing")
    public static MeteringState checkMeteringState(Context context, FeedItem feedItem) {
        MeteringState state = MeteringState.NONE;
        if (feedItem == null || !feedItem.metered || feedItem.service == null || !feedItem.service.equals("nytimes")) {
            state = MeteringState.FULL;
        }
        else {
            ServiceAccount account = AppServices.instance.getAccountService().getAccount("nytimes");
            if (account != null && account.isLoggedIn()) {
                state = MeteringState.FULL;
            }
            else {
                ensurePrefs(context, feedItem.service);
                FeedItemContext serviceContext = AppServices.instance.getItemContext(feedItem.service);
                String itemId = stripBeforeColon(feedItem.id);
                if (prefsByName.get(feedItem.service).contains(itemId)) {
                    // The -1 fallback is not reached, since contains was checked just before.
                    long time = prefsByName.get(feedItem.service).getLong(itemId, -1);
                    long timeSince = System.currentTimeMillis() - time;
                    System.out.println(timeSince);
                    System.out.println(serviceContext.meterExpirySeconds * 1000L);
                    // Seconds are widened to long milliseconds: 86400 seconds is 86,400,000 ms, so
                    // an item read 90,000,000 ms ago has its record removed.
                    if (timeSince > serviceContext.meterExpirySeconds * 1000L) {
                        AndroidUtil.commit(prefsByName.get(feedItem.service).edit().remove(itemId));
                    }
                    else {
                        state = MeteringState.FULL;
                    }
                }

                // Read after any expired record is removed, and getItemsRead also resets the
                // counter if the period is over.
                int itemsRead = getItemsRead(context, feedItem.service);

                if (state == MeteringState.NONE) {
                    // With meterLimit 10, nine reads give COUNTED and ten leave NONE.
                    if (itemsRead < serviceContext.meterLimit) {
                        state = MeteringState.COUNTED;
                    }
                }
            }
        }
        return state;
    }

    /**
     * Counts an item only the first time its stripped id is seen and stores its read time; items
     * without a context are never recorded.
     */
    public static void recordItemRead(Context context, FeedItem feedItem) {
        if (feedItem.metered) {
            FeedItemContext serviceContext = feedItem.getItemContext();
            if (serviceContext != null) {
                ensurePrefs(context, feedItem.service);
                SharedPreferences serviceSharedPrefs = prefsByName.get(feedItem.service);
                String itemId = stripBeforeColon(feedItem.id);
                if (!serviceSharedPrefs.contains(itemId)) {
                    // getItemsRead may reset an expired period first, so the first read of a new
                    // period stores 1.
                    int itemsRead = getItemsRead(context, feedItem.service);
                    itemsRead++;
                    SharedPreferences.Editor editor = serviceSharedPrefs.edit();
                    editor.putInt("items_read_this_period", itemsRead);
                    long millis = System.currentTimeMillis();
                    editor.putLong(itemId, millis);
                    // After a reset start_of_period is absent, so this read begins the new period.
                    if (!serviceSharedPrefs.contains("start_of_period")) {
                        editor.putLong("start_of_period", millis);
                    }
                    AndroidUtil.commit(editor);
                }
            }
        }
    }

    /**
     * Creates the cache on first use and opens each service's file once, named by the metering
     * prefix plus the service id.
     */
    private static void ensurePrefs(Context context, String serviceId) {
        if (prefsByName == null) {
            prefsByName = new HashMap<String, SharedPreferences>(10);
        }
        if (!prefsByName.containsKey(serviceId)) {
            SharedPreferences prefs = context.getSharedPreferences("shared_prefs_metering_" + serviceId, Context.MODE_PRIVATE);
            prefsByName.put(serviceId, prefs);
        }
    }

    /**
     * Returns the stored counter, clearing it and the period start first once the period is over.
     * The calendar field compared follows the period: day of year for null or "day", week of year
     * for "week", month for anything else.
     */
    public static int getItemsRead(Context context, String serviceId) {
        ensurePrefs(context, serviceId);
        SharedPreferences serviceSharedPreferences = prefsByName.get(serviceId);
        if (serviceSharedPreferences.contains("start_of_period")) {
            long startOfPeriod = serviceSharedPreferences.getLong("start_of_period", 0);
            FeedItemContext serviceContext = AppServices.instance.getItemContext(serviceId);
            Calendar cStart = Calendar.getInstance();
            cStart.setTimeInMillis(startOfPeriod);
            Calendar cEnd = Calendar.getInstance();

            int granularity = Calendar.MONTH;
            if (serviceContext.period == null || serviceContext.period.equals("day")) {
                granularity = Calendar.DAY_OF_YEAR;
            }
            else if (serviceContext.period.equals("week")) {
                granularity = Calendar.WEEK_OF_YEAR;
            }

            int toDate = cEnd.get(granularity);
            int fromDate = cStart.get(granularity);
            int difference = toDate - fromDate;
            // Example: period "week", periodLength 1, started in week 10 and now week 11, so the
            // difference 1 reaches the length and the counter resets. Any change of calendar year
            // also resets it, even a day later across the year end.
            if (difference >= serviceContext.periodLength || cEnd.get(Calendar.YEAR) > cStart.get(Calendar.YEAR)) {
                SharedPreferences.Editor edit = serviceSharedPreferences.edit()
                        .remove("start_of_period")
                        .remove("items_read_this_period");

                AndroidUtil.commit(edit);
            }
        }

        // Returns 0 when no counter is stored, including right after a reset.
        return serviceSharedPreferences.getInt("items_read_this_period", 0);

    }

    /**
     * Drops everything before the first colon, keeping the colon: "nytimes:http://..." becomes ":http://...".
     * Strings without a colon after the first character are returned unchanged.
     */
    private static String stripBeforeColon(String s) {
        String result = s;
        if (s != null) {
            int index = s.indexOf(':');
            if (index > 0) {
                result = s.substring(index);
            }
        }
        return result;
    }

    /**
     * Submits an "event" report with the tag id and source service; exitPath is added only when an
     * action is given.
     */
    public static void logMeteringEvent(MeteringTag tag, String sourceService, MeteringAction meteringAction) {
        ErrorReporter reporter = new ErrorReporter("event");
        reporter.put("id", tag.getId());
        reporter.put("service", sourceService);
        if (meteringAction != null) {
            reporter.put("exitPath", meteringAction);
        }
        reporter.submit();
    }
}
