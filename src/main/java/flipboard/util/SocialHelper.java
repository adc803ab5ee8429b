/*
 * Static helpers that run an item's social actions from the UI: liking, sharing, flipping into
 * magazines, following, and opening items, sections and social cards. Most entry points first
 * check network or account state, then either show a DialogBuilder prompt whose listener takes the
 * flow on, or act straight away; for example, toggleLike leads to checkImplicitFacebookShare,
 * which leads to performLike. Option menus are built as two parallel lists of labels and click
 * listeners, added in step so each label's index matches its listener. buildReferenceBundle
 * collects an item's reference values, which the compose, share dialog, light box and share
 * activity paths reuse. The methods share the AppServices singleton and its account service, and
 * also render text with clickable URL, text-link and author spans.
 */
package flipboard.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.TextView;

import flipboard.activities.ComposeActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.LightBoxFragment;
import flipboard.activities.LightBoxPage;
import flipboard.activities.ShareActivity;
import flipboard.activities.SocialCardActivity;
import flipboard.activities.SocialCardFragment;
import flipboard.app.AnimRes;
import flipboard.app.DrawableRes;
import flipboard.app.StringRes;
import flipboard.app.StyleRes;
import flipboard.gui.LinkView;
import flipboard.gui.Toaster;
import flipboard.gui.dialog.DialogBuilder;
import flipboard.gui.dialog.ShareDialog;
import flipboard.gui.image.BitmapManager;
import flipboard.gui.toolbar.ToolbarView;
import flipboard.io.NetworkState;
import flipboard.model.FeedItem;
import flipboard.model.FeedItemContext;
import flipboard.model.SectionLink;
import flipboard.service.AccountService;
import flipboard.service.AppServices;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;
import flipboard.settings.Facebook;
import flipboard.settings.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Has only static members; the state its methods share lives in the AppServices singleton, reached
 * through manager or AppServices.instance.
 */
public class SocialHelper {

    public static final Logger log = Logger.getLogger("SocialHelper");

    /**
     * Same object as AppServices.instance, which some methods use directly, so both spellings
     * reach the same services.
     */
    public static final AppServices manager = AppServices.instance;

    /**
     * The wanted state is the opposite of the current liked flag. The item context comes from
     * originService when that is set, else from service, so a reshared item is liked on the
     * service it came from.
     */
    public static void toggleLike(final FeedItem item, final FlipboardActivity activity, final Section section) {
        final boolean doLike = !item.isLiked();

        FeedItemContext itemContext = manager.getItemContext(item.originService != null ? item.originService : item.service);
        if (!NetworkState.instance.isConnected()) {
            // doLike is the negation of isLiked, so this writes the current value back: a liked
            // item gives doLike false and gets setLiked(true), leaving the flag as it was.
            item.setLiked(!doLike);
            Toaster.show(activity, activity.getResources().getString(StringRes.no_network));
        } else if (doLike || item.canLike(itemContext)) {
            // Reached for every like, and for an unlike only when canLike accepts the context.
            AccountService accountService = manager.getAccountService();
            ServiceAccount account = accountService.getAccount(itemContext.id);
            // With no account linked for the item's service, a like asks the user to log in, while
            // an unlike sends nothing and only clears the local flag.
            if (account == null) {
                if (doLike) {
                    DialogBuilder dialog = new DialogBuilder();
                    dialog.setTitleId(StringRes.login_required_title);
                    String likeName = null;
                    // The message names the service's own kind of like; a null or unknown likeType
                    // falls through to the generic like message below.
                    if (itemContext.likeType != null) {
                        if (itemContext.likeType.equals("favorite")) {
                            likeName = activity.getString(StringRes.favorite_login_message);
                        } else if (itemContext.likeType.equals("star")) {
                            likeName = activity.getString(StringRes.star_login_message);
                        } else if (itemContext.likeType.equals("plusOne")) {
                            likeName = activity.getString(StringRes.plus_one_login_message);
                        }
                    }
                    if (likeName == null) {
                        likeName = activity.getString(StringRes.like_login_message);
                    }
                    // The chosen string is formatted with the service's display name.
                    dialog.setMessage(StringUtil.format(likeName, itemContext.getName()));
                    dialog.setNegativeButtonId(StringRes.cancel_button);
                    dialog.setPositiveButtonId(StringRes.ok_button);
                    // The listener is built with the item, context, activity and section so the
                    // dialog's answer has what the like needs.
                    dialog.setListener(new LikeLoginListener(item, itemContext, activity, section));
                    dialog.showDialog(activity.getSupportFragmentManager(), "login");
                } else {
                    item.setLiked(false);
                }
            } else {
                // With an account present, the like can still be held up by the implicit Facebook
                // sharing prompt before it is sent.
                checkImplicitFacebookShare(itemContext, item, doLike, activity, section);
            }
        } else {
            DialogBuilder dialog = new DialogBuilder();
            dialog.setTitleId(StringRes.like_error_title);
            String errMsg = StringUtil.format(activity.getString(StringRes.like_error_message), itemContext.getName());
            dialog.setMessage(errMsg);
            dialog.setPositiveButtonId(StringRes.ok_button);
            dialog.showDialog(activity.getSupportFragmentManager(), "error_like");
            // The unlike was refused, so the item stays liked.
            item.setLiked(true);
        }
    }

    /**
     * Shows the implicit sharing prompt only when five conditions all hold: the Facebook
     * preferences lack the implicit_share_facebook key, the item's service is flipboard, the user
     * is not anonymous, a Facebook account is linked, and the section is public. Otherwise the
     * like goes straight to performLike. The prompt's listener is given the preferences and every
     * argument performLike needs.
     */
    static void checkImplicitFacebookShare(final FeedItemContext itemContext, final FeedItem item,
                                           final boolean doLike, final FlipboardActivity activity, final Section section) {
        final AccountService accountService = AppServices.instance.getAccountService();
        ServiceAccount account = accountService.getAccount("facebook");
        final SharedPreferences facebookPrefs = Settings.getPrefsFor(Facebook.class);
        // item.service, section and section.getVisibility() are dereferenced here, so none of them
        // may be null on this path.
        if (!facebookPrefs.contains("implicit_share_facebook") && item.service.equals("flipboard") &&
                !accountService.isAnonymous() && account != null &&
                section.getVisibility().equals("public")) {
            DialogBuilder dialog = new DialogBuilder();
            dialog.setTitleId(StringRes.implicit_share_title);
            dialog.setMessageId(StringRes.implicit_share_message);
            dialog.setPositiveButtonId(StringRes.implicit_share_yes);
            dialog.setNegativeButtonId(StringRes.implicit_share_no);
            dialog.setListener(new ImplicitShareListener(facebookPrefs, itemContext, item, doLike, activity, section));
            dialog.showDialog(activity.getSupportFragmentManager(), "implicit_share_facebook");
        } else {
            performLike(itemContext, item, doLike, activity, section);
        }
    }

    /**
     * Only a like with a non-null like URL starts the background LikeUrlTask; an unlike never
     * does. The like or unlike itself is always sent through the item, with a LikeCallback that
     * holds doLike, the activity and the context.
     */
    static void performLike(FeedItemContext itemContext, final FeedItem item,
                            final boolean doLike, FlipboardActivity activity, Section section) {
        String likeUrl = itemContext.getLikeUrl();
        if (doLike && likeUrl != null) {
            AppServices.instance.runInBackground(new LikeUrlTask(activity, likeUrl));
        }
        item.sendLike(doLike, section, new LikeCallback(doLike, activity, itemContext));
    }

    /**
     * Does nothing unless the activity is active. A sharable item gets the social share entry when
     * sharing is enabled and then the other-share entry every time; a non-sharable item leaves
     * both lists empty, so no dialog is shown.
     */
    public static void showShareOptions(final FeedItem item, final Section section, final FlipboardActivity activity, String titleOverride) {
        if (activity.isActivityActive()) {
            List<CharSequence> labels = new ArrayList<CharSequence>();
            final List<DialogInterface.OnClickListener> listeners = new ArrayList<DialogInterface.OnClickListener>();

            if (item.sharable) {
                AccountService accountService = manager.getAccountService();
                if (accountService.isSharingEnabled()) {
                    labels.add(getSocialLabel(item, activity));
                    listeners.add(new ShareSocialListener(item, activity, section));
                }
                labels.add(activity.getResources().getString(StringRes.share_other_option));
                listeners.add(new ShareOtherListener(item, section, activity));
            }

            if (labels.size() > 0) {
                DialogBuilder dialog = new DialogBuilder();
                dialog.setItems(labels.toArray(new CharSequence[0]));
                dialog.setListener(new ShareOptionsListener(listeners));
                // A null titleOverride leaves the title to the builder's default.
                if (titleOverride != null) {
                    dialog.setTitle(titleOverride);
                }
                dialog.showDialog(activity.getSupportFragmentManager(), "choose");
            }
        }
    }

    /**
     * Reads the share label from the item's own service context, not originService, and falls back
     * to the default social share string when the context has none.
     */
    private static String getSocialLabel(FeedItem item, FlipboardActivity activity) {
        String service = manager.getItemContext(item.service).getShareLabel();
        return (service == null) ? activity.getResources().getString(StringRes.share_social_default) : service;
    }

    /**
     * Sends the item through a chooser of apps that handle message/rfc822. The subject uses the
     * source name and title. When the activity has a toolbar and an external cache directory, the
     * toolbar bitmap is saved as cover.jpg there and attached. The body is HTML turned into styled
     * text.
     */
    public static void shareByEmail(FlipboardActivity activity, FeedItem item, String clickbackUrl, String actionUrl) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // This flag clears the chosen mail activity from the task when the task is reset, so a
        // relaunch of the app does not land in the mail screen.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        emailIntent.setType("message/rfc822");
        String subject = StringUtil.format(activity.getString(StringRes.email_subject_format), item.getSourceName(), item.title);
        if (subject != null) {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        ToolbarView toolbarView = activity.getHeaderView();
        if (toolbarView != null) {
            // getExternalCacheDir returns null when external storage is not available, and the
            // attachment is then left out.
            File csd = activity.getExternalCacheDir();
            if (csd != null) {
                // The file name is fixed, so each email overwrites the cover.jpg written for the
                // previous one.
                File coverJpg = new File(csd.toString() + "/cover.jpg");
                // Height is scaled by the same factor with integer division: a 1200x800 bitmap
                // becomes 600x400, a 1000x333 one 600x199; bitmaps 600 wide or narrower are saved
                // as they are.
                if (toolbarView.bitmap.getWidth() > 600) {
                    // Scale the cover down to a width of 600 pixels
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(toolbarView.bitmap, 600,
                            (toolbarView.bitmap.getHeight() * 600) / toolbarView.bitmap.getWidth(), true);
                    BitmapManager.saveToFile(scaledBitmap, coverJpg);
                    // The scaled copy exists only to be written, so it is recycled right after
                    // saving.
                    scaledBitmap.recycle();
                } else {
                    BitmapManager.saveToFile(toolbarView.bitmap, coverJpg);
                }
                // The toolbar's bitmap is released to BitmapManager after either branch has
                // written the file.
                BitmapManager.instance.release(toolbarView);
                emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(coverJpg));
            }
        }

        StringBuffer body = new StringBuffer();
        final String fromBrand = activity.getString(StringRes.email_body_format);
        // The body format takes six values: source name, title, then clickbackUrl twice and
        // actionUrl twice.
        body.append(StringUtil.format(fromBrand, item.getSourceName(), item.title, clickbackUrl, clickbackUrl, actionUrl, actionUrl));
        final String ctaText = activity.getString(StringRes.email_footer_format);
        String ctaLink = ctaText;
        // The footer format gets a fixed short link as its only value.
        ctaLink = StringUtil.format(ctaLink, "http://short.example/now");
        // Body and footer are joined with three HTML line breaks before Html.fromHtml turns the
        // markup into styled text.
        ctaLink = StringUtil.format("%s<BR/><BR/><BR/>%s", body.toString(), ctaLink);
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(ctaLink));
        activity.startActivity(Intent.createChooser(emailIntent, activity.getResources().getString(StringRes.email_chooser_title)));
    }

    /**
     * Shows the share dialog under the tag share, then hands it the item's reference bundle as its
     * arguments.
     */
    public static void showShareDialog(FeedItem item, Section section, FragmentActivity activity) {
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.showDialog(activity.getSupportFragmentManager(), "share");
        Bundle args = buildReferenceBundle(item, section);
        shareDialog.setArguments(args);
    }

    /**
     * Copies five reference values into the compose intent: id, author, link, service and title;
     * type, excerpt and extra_current_item are not passed. A key missing from the bundle gives a
     * null extra. The section id is added only when a section is given.
     */
    public static void startCompose(FeedItem item, FlipboardActivity activity, Section section) {
        Bundle refBundle = buildReferenceBundle(item, section);

        Intent intent = new Intent(activity, ComposeActivity.class);
        intent.putExtra("flipboard.extra.reference", refBundle.getString("flipboard.extra.reference"));
        intent.putExtra("flipboard.extra.reference.author", refBundle.getString("flipboard.extra.reference.author"));
        intent.putExtra("flipboard.extra.reference.link", refBundle.getString("flipboard.extra.reference.link"));
        intent.putExtra("flipboard.extra.reference.service", refBundle.getString("flipboard.extra.reference.service"));
        intent.putExtra("flipboard.extra.reference.title", refBundle.getString("flipboard.extra.reference.title"));
        if (section != null) {
            intent.putExtra("extra_section_id", section.getSectionId());
        }
        activity.startActivity(intent);
    }

    /**
     * For a status item the title is the primary item's plain text and the author its display
     * name; for any other type the item's own title and excerpt are used. Only non-null values are
     * put, so readers get null for missing keys. item.type must be non-null.
     */
    public static Bundle buildReferenceBundle(FeedItem item, Section section) {
        FeedItem status = item.getPrimaryItem();
        Bundle args = new Bundle();
        args.putString("flipboard.extra.reference", item.id);
        args.putString("flipboard.extra.reference.type", item.type);
        if (section != null) {
            args.putString("extra_section_id", section.getSectionId());
        }
        args.putString("extra_current_item", item.getId());

        if (item.type.equals("status")) {
            if (status.text != null) args.putString("flipboard.extra.reference.title", status.getPlainText());
            if (status.authorDisplayName != null) args.putString("flipboard.extra.reference.author", status.authorDisplayName);
        } else {
            if (item.title != null) args.putString("flipboard.extra.reference.title", item.title);
            if (item.excerpt != null) args.putString("flipboard.extra.reference.excerpt", item.excerpt);
        }
        // The link prefers the item's own sourceURL and falls back to the primary item's when the
        // item has none.
        if (item.sourceURL != null) {
            args.putString("flipboard.extra.reference.link", item.sourceURL);
        } else if (status.sourceURL != null) {
            args.putString("flipboard.extra.reference.link", status.sourceURL);
        }
        if (item.service != null) {
            args.putString("flipboard.extra.reference.service", item.service);
        }
        return args;
    }

    /**
     * The result comes back to this activity with request code 101. section must be non-null,
     * since its id is read without a check.
     */
    public static void openSocialCard(FeedItem item, Section section, FlipboardActivity activity) {
        Intent intent = new Intent(activity, SocialCardActivity.class);
        intent.putExtra("sid", section.getSectionId());
        intent.putExtra("extra_current_item", item.getId());
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Opens the primary item in a section screen. Without a section link, a partial section is
     * built from the item and its primary item; with one, the section is built from the link.
     * Either way the section is added to the account service before its intent is built.
     */
    public static void openItem(FeedItem item, final FlipboardActivity activity, Bundle extras) {
        Intent intent;
        FeedItem primaryItem = item.getPrimaryItem();
        if (primaryItem.getSectionLink() == null) {
            if (primaryItem.type.equals("status")) {
                // Link the contained items back to the status item
                for (FeedItem related : item.items) {
                    // Parent lists that are already set are kept; only items without parents get a
                    // single-element, unmodifiable list that holds the status item.
                    if (related.parents == null) {
                        related.parents = Collections.singletonList(primaryItem);
                    }
                }
            }
            final Section partialSection = new Section(item, primaryItem);
            AppServices.instance.getAccountService().addSection(partialSection);
            intent = partialSection.buildIntent(activity, extras);
        } else {
            final Section section = new Section(primaryItem.getSectionLink());
            AppServices.instance.getAccountService().addSection(section);
            intent = section.buildIntent(activity, extras);
        }
        activity.startActivity(intent);
    }

    /**
     * Same as the five-argument form with no extra click listener.
     */
    public static void setTextWithLinks(TextView textView, String text, final List<SectionLink> actionURLs, Bundle extras) {
        setTextWithLinks(textView, text, actionURLs, null, extras);
    }

    /**
     * Adds a UrlSpan for each match of AndroidUtil.URL_PATTERN, then a TextLinkSpan for each
     * textLink entry in actionURLs, all in link_color.
     */
    public static void setTextWithLinks(TextView textView, String text, final List<SectionLink> actionURLs,
                                        View.OnClickListener clickListener, Bundle extras) {
        SpannableString spannedText = null;

        Context context = textView.getContext();
        int color = context.getResources().getColor(DrawableRes.link_color);

        // Set links for pattern-matched url's
        Matcher matcher = AndroidUtil.URL_PATTERN.matcher(text);
        while (matcher.find()) {
            String url = matcher.group();
            // The SpannableString is made on the first link only, so text with no link at all is
            // set as a plain string at the end, and the movement method and click listener are not
            // touched.
            if (spannedText == null) {
                spannedText = new SpannableString(text);
            }
            spannedText.setSpan(new UrlSpan(url, color), matcher.start(), matcher.end(), 0);
        }

        if (actionURLs != null) {
            // Set links for the given text links.
            for (SectionLink url : actionURLs) {
                // Entries of another type, or with neither text nor title, are skipped.
                if (url.type == null || !url.type.equals("textLink") || (url.text == null && url.title == null)) {
                    continue;
                }
                int startIndex;
                int length;
                // text takes precedence over title, and indexOf spans only the first occurrence:
                // in "Read more here", the link text "here" is spanned over 10..14.
                if (url.text != null) {
                    startIndex = text.indexOf(url.text);
                    length = url.text.length();
                } else if (url.title != null) {
                    startIndex = text.indexOf(url.title);
                    length = url.title.length();
                } else {
                    startIndex = 0;
                    length = 0;
                }
                // A string that does not occur in the text gives -1 and adds no span.
                if (startIndex >= 0) {
                    if (spannedText == null) {
                        spannedText = new SpannableString(text);
                    }
                    spannedText.setSpan(new TextLinkSpan(url, extras, color), startIndex, startIndex + length, 0);
                }
            }
        }
        if (spannedText != null) {
            // LinkMovementMethod is what lets taps reach the clickable spans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannedText);
            // The extra listener is attached only when the text has spans.
            if (clickListener != null) {
                textView.setOnClickListener(clickListener);
            }
        } else {
            textView.setText(text);
        }
    }

    /**
     * Spans only magazine and author entries that have a title, with an AuthorLinkSpan built from
     * the view's context; no URL matching is done here and no color is passed.
     */
    public static void setTextWithAuthorLinks(TextView textView, String text, final List<SectionLink> actionURLs, Bundle extras) {
        SpannableString spannedText = null;

        Context context = textView.getContext();

        if (actionURLs != null && actionURLs.size() > 0) {
            // Set links for magazine and author links.
            for (SectionLink url : actionURLs) {
                if (!"magazine".equals(url.type) && !"author".equals(url.type)) {
                    continue;
                }
                if (url.title == null) {
                    continue;
                }
                // lastIndexOf links the final occurrence, unlike setTextWithLinks: in "Sam flipped
                // into Sam", the title "Sam" is spanned over 17..20, not 0..3.
                int startIndex = text.lastIndexOf(url.title);
                if (startIndex >= 0) {
                    if (spannedText == null) {
                        spannedText = new SpannableString(text);
                    }
                    final AuthorLinkSpan clickableAuthor = new AuthorLinkSpan(url, extras, context);
                    spannedText.setSpan(clickableAuthor, startIndex, startIndex + url.title.length(), 0);
                }
            }
        }
        if (spannedText != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannedText);
        } else {
            textView.setText(text);
        }
    }

    /**
     * Adds the section to the account service only when no section with the same id is already
     * there, so repeated opens do not register duplicates. The intent carries
     * update_section_if_needed set to true.
     */
    public static void openSection(Section section, Context activity, Bundle extras) {
        if (manager.getAccountService().findSection(section.getSectionId()) == null) {
            manager.getAccountService().addSection(section);
        }
        Intent intent = section.buildIntent(activity, extras);
        intent.putExtra("update_section_if_needed", true);
        activity.startActivity(intent);
    }

    /**
     * Does nothing in limited mode. A user with no magazines sees the first-flip light box instead
     * of the share screen: the anonymous variant gets no arguments, the signed-in variant gets the
     * reference bundle. Otherwise ShareActivity starts with the reference values, the section id
     * when a section is given, and the item's sectionId and partnerId.
     */
    public static void openShareActivity(final FlipboardActivity activity, final Section section, final FeedItem item) {
        if (AppServices.limitedMode) {
            return;
        }
        final Bundle args = buildReferenceBundle(item, section);

        AccountService accountService = AppServices.instance.getAccountService();
        if (accountService.getMagazines().isEmpty()) {
            if (accountService.isAnonymous()) {
                final LightBoxFragment lightBox = new LightBoxFragment();
                lightBox.setPage(LightBoxPage.firstFlip_noAccount);
                lightBox.showDialog(activity.getSupportFragmentManager(), "light_box");
            } else {
                final LightBoxFragment lightBox = new LightBoxFragment();
                lightBox.setPage(LightBoxPage.firstFlip);
                lightBox.setArguments(args);
                lightBox.showDialog(activity.getSupportFragmentManager(), "light_box");
            }
        } else {
            final Intent intent = new Intent(activity, ShareActivity.class);
            intent.putExtra("flipboard.extra.reference", args.getString("flipboard.extra.reference"));
            intent.putExtra("flipboard.extra.reference.author", args.getString("flipboard.extra.reference.author"));
            intent.putExtra("flipboard.extra.reference.link", args.getString("flipboard.extra.reference.link"));
            intent.putExtra("flipboard.extra.reference.service", args.getString("flipboard.extra.reference.service"));
            intent.putExtra("flipboard.extra.reference.title", args.getString("flipboard.extra.reference.title"));
            if (section != null) {
                intent.putExtra("extra_section_id", section.getSectionId());
            }
            intent.putExtra("flipboard.extra.magazine.share.item.section.id", item.sectionId);
            intent.putExtra("flipboard.extra.magazine.share.item.partner.id", item.partnerId);
            activity.startActivity(intent);
            // overridePendingTransition comes right after startActivity so that the share enter
            // and exit animations apply to this transition.
            activity.overridePendingTransition(AnimRes.share_enter, AnimRes.share_exit);
        }
    }

    /**
     * The primary item, not feedItem itself, is what gets shared, and its service decides which
     * account is needed. Offline, only a toast is shown; with no account, a login dialog is shown
     * whose listener holds the primary item; with an account, the flow moves to addToSection.
     */
    public static void shareToService(final FlipboardActivity activity, final Section section, final FeedItem feedItem) {
        if (!NetworkState.instance.isConnected()) {
            Toaster.show(activity, activity.getResources().getString(StringRes.no_network));
            return;
        }

        FeedItem itemToShare = feedItem.getPrimaryItem();
        final FeedItemContext likeContext = manager.getItemContext(itemToShare.service);
        if (manager.getAccountService().getAccount(likeContext.id) == null) {
            DialogBuilder dialog = new DialogBuilder();
            dialog.setTitleId(StringRes.login_required_title);
            String errMsg = StringUtil.format(activity.getString(StringRes.share_login_message), likeContext.getName());
            dialog.setMessage(errMsg);
            dialog.setNegativeButtonId(StringRes.cancel_button);
            dialog.setPositiveButtonId(StringRes.ok_button);
            dialog.setListener(new ShareLoginListener(activity, likeContext, section, itemToShare));
            dialog.showDialog(activity.getSupportFragmentManager(), "login");
        } else {
            addToSection(activity, section, itemToShare);
        }
    }

    /**
     * Offers up to two targets, the context's magazine label and its flip label, each added only
     * when the label is non-null.
     */
    public static void addToSection(final FlipboardActivity activity, final Section section, final FeedItem feedItem) {
        final FeedItemContext itemContext = manager.getItemContext(feedItem.service);
        List<CharSequence> labels = new ArrayList<CharSequence>();
        final List<DialogInterface.OnClickListener> listeners = new ArrayList<DialogInterface.OnClickListener>();

        final AddToMagazineCallback addCallback = new AddToMagazineCallback(feedItem, itemContext, activity);
        final String magazineLabel = itemContext.getMagazineLabel();
        if (magazineLabel != null) {
            labels.add(magazineLabel);
            listeners.add(new AddToMagazineListener(section, feedItem, addCallback));
        }
        final String flipboardLabel = itemContext.getFlipLabel();
        if (flipboardLabel != null) {
            labels.add(flipboardLabel);
            listeners.add(new AddToFlipboardListener(feedItem, activity, section));
        }

        // A single option runs at once through its listener with a null dialog and index 0,
        // skipping the chooser. Two options show a chooser, and zero options do nothing at all.
        if (listeners.size() == 1) {
            listeners.get(0).onClick(null, 0);
        } else if (labels.size() > 1) {
            DialogBuilder dialog = new DialogBuilder();
            dialog.setItems(labels.toArray(new CharSequence[0]));
            dialog.setListener(new AddOptionsListener(listeners));
            dialog.showDialog(activity.getSupportFragmentManager(), "choose");
        }
    }

    /**
     * Tests the primary item's type, not the item's own.
     */
    public static boolean isStatus(FeedItem item) {
        return item.getPrimaryItem().type.equals("status");
    }

    public static void saveItem(FeedItem itemToShare) {
        manager.getAccountService().saveItem(itemToShare);
    }

    public static void addItemToSection(FeedItem itemToShare, Section section) {
        manager.getAccountService().addItemToSection(itemToShare, section);
    }

    /**
     * Uses the generic login prompt text and wraps the caller's LoginResultListener in a
     * LoginListener, which also holds the activity and context.
     */
    public static void promptLogin(final FlipboardActivity activity, final FeedItemContext likeContext, final LoginResultListener listener) {
        DialogBuilder dialog = new DialogBuilder();
        dialog.setTitleId(StringRes.login_required_title);
        String errMsg = StringUtil.format(activity.getString(StringRes.login_prompt_message), likeContext.getName());
        dialog.setMessage(errMsg);
        dialog.setNegativeButtonId(StringRes.cancel_button);
        dialog.setPositiveButtonId(StringRes.ok_button);
        dialog.setListener(new LoginListener(activity, likeContext, listener));
        dialog.showDialog(activity.getSupportFragmentManager(), "login");
    }

    /** Removes the item from every section of the account that holds it. */
    public static void dismiss(FeedItem item) {
        AccountService accountService = manager.getAccountService();
        // Iterates over a copy, so changes that removal makes to the account's section list do not
        // affect the loop.
        for (Section section : new ArrayList<Section>(accountService.getSections())) {
            if (section.items.contains(item)) {
                accountService.removeItemFromSection(item, section);
            }
        }
    }

    public static void refreshSection(final Section section) {
        section.isOwnedBy(AppServices.instance.getAccountService());
    }

    /**
     * Builds the long-press menu. The guard needs an active activity, a non-null id and type, and
     * a type other than sectionCover. The entries always come in this order: flip and the two
     * shares, edit and remove, detail, account, web, copy, debug, hide.
     */
    public static void showItemOptions(final FlipboardActivity activity, final Section section, final FeedItem item) {
        if (activity.isActivityActive() && item.id != null && item.type != null && !item.type.equals("sectionCover")) {
            // The haptic pulse plays before the menu is built and shown.
            activity.getContentView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            List<CharSequence> labels = new ArrayList<CharSequence>();
            final List<DialogInterface.OnClickListener> listeners = new ArrayList<DialogInterface.OnClickListener>();

            if (item.sharable && !AppServices.limitedMode) {
                labels.add(activity.getResources().getString(StringRes.flip_option));
                listeners.add(new FlipOptionListener(activity, section, item));

                AccountService accountService = manager.getAccountService();
                if (accountService.isSharingEnabled()) {
                    labels.add(getSocialLabel(item, activity));
                    listeners.add(new ItemSocialListener(item, activity, section));
                }
                labels.add(activity.getResources().getString(StringRes.share_other_option));
                listeners.add(new ItemOtherListener(item, section));
            }

            // Edit and remove appear only when the account service owns the section.
            if (section.isOwnedBy(manager.getAccountService())) {
                labels.add(activity.getResources().getString(StringRes.edit_option));
                listeners.add(new EditOptionListener(activity, section, item));
                labels.add(activity.getResources().getString(StringRes.remove_option));
                listeners.add(new RemoveOptionListener(activity, section, item));
            }

            if (item.getDetailLink() != null) {
                labels.add(activity.getResources().getString(StringRes.detail_option));
                listeners.add(new DetailOptionListener(activity, item, section));
            }

            if (manager.getAccountService().isSharingEnabled()) {
                labels.add(activity.getResources().getString(StringRes.account_option));
                listeners.add(new AccountOptionListener(activity, section, item));
            }

            // Web and copy are added every time, so the menu is never empty once the guard passes.
            labels.add(activity.getResources().getString(StringRes.web_option));
            listeners.add(new WebOptionListener(item, activity));

            labels.add(activity.getResources().getString(StringRes.copy_option));
            listeners.add(new CopyOptionListener(activity, item, section));

            // The extra debug entry needs both the debug and internal build flags; the literal
            // Debug entry needs only the debug flag.
            if (manager.debugBuild) {
                if (manager.internalBuild) {
                    labels.add(activity.getResources().getString(StringRes.debug_extra_option));
                    listeners.add(new DebugExtraOptionListener(activity, section, item));
                }

                labels.add("Debug");
                listeners.add(new DebugOptionListener(activity, section, item));
            }

            // Hide needs canHide, isHideable and removable all set on the item.
            if (item.canHide && item.isHideable && item.removable) {
                labels.add(activity.getResources().getString(StringRes.hide_option));
                listeners.add(new HideOptionListener(item, section, activity));
            }

            DialogBuilder dialog = new DialogBuilder();
            dialog.setItems(labels.toArray(new CharSequence[0]));
            dialog.setListener(new ItemOptionsListener(listeners));
            dialog.showDialog(activity.getSupportFragmentManager(), "choose");
        }
    }

    /**
     * Needs both a primary service id and a source URL; if either is null, nothing happens and no
     * message is shown. The callback gets the display name of the context whose id is userId.
     */
    public static void shareToPartner(final Section section, final FeedItem itemToShare,
                                      final FlipboardActivity activity) {
        final String userId = AppServices.instance.getAccountService().getPrimaryServiceId();
        if (userId != null && itemToShare.sourceURL != null) {
            final String userName = manager.getItemContext(userId).getName();
            manager.getPartnerService().shareItem(AppServices.instance.getAccountService(), userId, section, itemToShare,
                    new PartnerShareCallback(activity, userName, userId, itemToShare));
        }
    }

    /**
     * Wraps the link in a FeedItem and delegates; the remoteId assertion is checked only when
     * assertions are enabled.
     */
    public static void showLinkOptions(FlipboardActivity activity, Section section, SectionLink item, LinkView linkView) {
        assert item.remoteId != null;
        showLinkOptions(activity, section, new FeedItem(item), item, linkView);
    }

    /**
     * Open section appears when the link targets the current section's remote id; follow section
     * appears for magazines. A profile entry is always added last, so the dialog always has at
     * least one entry.
     */
    public static void showLinkOptions(final FlipboardActivity activity, final Section section,
                                       final FeedItem feedItem, final SectionLink item, final LinkView linkView) {
        final FeedItemContext itemContext = manager.getItemContext(feedItem.service);
        List<CharSequence> labels = new ArrayList<CharSequence>();
        final List<DialogInterface.OnClickListener> listeners = new ArrayList<DialogInterface.OnClickListener>();

        if (item.isForSection(section.getRemoteId())) {
            labels.add(activity.getResources().getString(StringRes.open_section_option));
            listeners.add(new OpenSectionListener(linkView, section, item, activity));
        }
        AccountService accountService = AppServices.instance.getAccountService();
        final ServiceAccount serviceAccount = accountService.getAccount(feedItem.service);
        // If the card is from a linked service, create an option to follow the user on that service.
        if (itemContext.canFollow() && serviceAccount != null) {
            labels.add(TextUtil.capitalize(itemContext.getFollowLabel()));
            listeners.add(new FollowOptionListener(activity, feedItem, serviceAccount, section));
        }
        if (section.isMagazine()) {
            labels.add(StringUtil.format(activity.getResources().getString(StringRes.follow_section_format), section.getTitle(activity)));
            listeners.add(new FollowSectionListener(activity, feedItem, itemContext, section, accountService));
        }
        // The profile label switches to the magazine wording when the current section is a
        // magazine.
        final int labelId = section.isMagazine() ? StringRes.magazine_profile_option : StringRes.profile_option;
        labels.add(StringUtil.format(activity.getResources().getString(labelId)));
        listeners.add(new ProfileOptionListener(activity, feedItem, itemContext, accountService));

        DialogBuilder dialog = new DialogBuilder();
        dialog.setItems(labels.toArray(new CharSequence[0]));
        dialog.setListener(new LinkOptionsListener(listeners));
        dialog.showDialog(activity.getSupportFragmentManager(), "choose");
    }

    /**
     * Confirms a follow of the primary item's author on the primary item's service. The message
     * gets the author's display name, the account's screen name and the service name, so
     * serviceAccount must be non-null.
     */
    public static void showFollowDialog(final FlipboardActivity activity, FeedItem feedItem,
                                        final ServiceAccount serviceAccount, final Section section) {
        final FeedItem followItem = feedItem.getPrimaryItem();
        final FeedItemContext followContext = manager.getItemContext(followItem.service);
        DialogBuilder dialog = new DialogBuilder();
        dialog.setTitle(TextUtil.capitalize(followContext.getFollowLabel()));
        int followId = StringRes.follow_message_format;
        // A followType of subscribe switches both the message and the button to subscribe wording;
        // a null or other type keeps the follow wording.
        if (followContext.followType != null && followContext.followType.equals("subscribe")) {
            followId = StringRes.subscribe_message_format;
        }
        String followText = activity.getResources().getString(followId);
        followText = StringUtil.format(followText, followItem.authorDisplayName,
                serviceAccount.getScreenName(), followContext.getName());
        dialog.setMessage(followText);
        dialog.setNegativeButtonId(StringRes.cancel_button);
        int confirmId = StringRes.follow_button;
        if (followContext.followType != null && followContext.followType.equals("subscribe")) {
            confirmId = StringRes.subscribe_button;
        }
        dialog.setPositiveButtonText(activity.getResources().getString(confirmId));
        dialog.setListener(new FollowConfirmListener(followItem, section, activity, followContext));
        dialog.showDialog(activity.getSupportFragmentManager(), "follow");
    }

    /**
     * Returns early when social cards are disabled or the activity is not active. The view's
     * context must be a FlipboardActivity, since it is cast without a check.
     */
    public static void openSocialCardFromView(View boundView, final Section section,
                                              final FeedItem feedItem, FeedItem socialItem) {
        if (manager.isSocialCardDisabled()) {
            return;
        }
        final FlipboardActivity activity = (FlipboardActivity) boundView.getContext();
        if (!activity.isActivityActive()) {
            return;
        }

        FeedItemContext itemContext;
        // Items with social or service context take the context of the primary item's service; all
        // others use the flipboard context.
        if (feedItem.hasSocialContext() || feedItem.hasServiceContext()) {
            itemContext = AppServices.instance.getItemContext(feedItem.getPrimaryItem().service);
        } else {
            itemContext = AppServices.instance.getItemContext("flipboard");
        }
        // Items whose context id is googlereader get no card.
        if (itemContext.id.equals("googlereader")) {
            return;
        }

        final SocialCardFragment socialCard = new SocialCardFragment();
        socialCard.setItems(feedItem, socialItem);
        socialCard.setSection(section);
        // The card gets its items and section and is prepared before its theme is set and it is
        // shown.
        socialCard.prepare();
        socialCard.setTheme(StyleRes.social_card_dialog);
        socialCard.showDialog(activity.getSupportFragmentManager(), "social_card");
    }
}
