/*
 * Shares a text and link through a chooser that lists one ACTION_SEND intent for each app able to
 * take plain text, each pinned to its own package. Packages whose names contain "facebook" or
 * "twitter" get their own message formats. The Twitter text is trimmed to 118 characters by
 * ellipsizing the title or dropping the link. Other apps also get a subject and the default
 * message. GTMHelper.socialShare is called before the intents are built.
 */
package be.elletec.info.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import be.elletec.info.R;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

	/**
	 * Matches every character except narrow ones; textWidth counts each narrow character as half a
	 * character.
	 */
	private static final String NON_THIN = "[^iIl1\\.,\']";
	private static final int TWITTER_TEXT_MAX_LENGHT = 118;

	private ShareHelper() {
	}

	public static void share(Context context, String ouputText,
							 String outputURL, String twitterURL) {
		GTMHelper.socialShare(context);

		List<Intent> targetedShareIntents = new ArrayList<>();
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(share, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				String packageName = info.activityInfo.packageName;
				Intent targetedShare = new Intent(Intent.ACTION_SEND);
				targetedShare.setType("text/plain");
				if (packageName.contains("facebook")) {
					targetedShare.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_message_facebook, ouputText, outputURL));
				} else if (packageName.contains("twitter")) {
					targetedShare.putExtra(Intent.EXTRA_TEXT, getTwitterText(context, ouputText, twitterURL));
				} else {
					targetedShare.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_title));
					targetedShare.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_message_default, ouputText, outputURL));
				}
				targetedShare.setPackage(packageName);
				targetedShareIntents.add(targetedShare);
			}
			// The first intent becomes the chooser's main target and the rest are added as initial
			// intents. The list is non-empty because resInfo was non-empty.
			Intent chooserIntent = Intent.createChooser(
					targetedShareIntents.remove(0), null);

			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					targetedShareIntents.toArray(new Parcelable[]{}));
			context.startActivity(chooserIntent);
		}
	}

	private static String getTwitterText(Context context, String title, String link) {
		String hashtag = context.getString(R.string.share_message_twitter_hashtag);
		// The 2 covers two extra characters besides title, link and hashtag. For example, title
		// 100, link 23 and hashtag 10 give 135 > 118, so 17 characters are cut and the title may
		// use 83.
		if (title.length() + link.length() + hashtag.length() + 2 > TWITTER_TEXT_MAX_LENGHT) {
			int cutCount = title.length() + link.length() + hashtag.length() + 2 - TWITTER_TEXT_MAX_LENGHT;
			int max = title.length() - cutCount;
			// When the title can't fit even with the link, the link is dropped and the title gets
			// all room left after the hashtag.
			if (max <= 0) {
				max = TWITTER_TEXT_MAX_LENGHT - hashtag.length() - 2;
				link = "";
			}
			title = ellipsize(title, max);

		}
		return context.getString(R.string.share_message_twitter, title, link, hashtag);
	}

	private static int textWidth(String text) {
		String thin = text.replaceAll(NON_THIN, "");
		// Integer division halves the count of narrow characters: "Hill" has 3 of them, so its
		// width is 4 - 1 = 3.
		return text.length() - (thin.length() / 2);
	}

	private static String ellipsize(String text, int max) {

		if (ShareHelper.textWidth(text) <= max)
			return text;

		// Start by chopping off at the word before max
		// This is an over-approximation due to thin-characters...
		int end = text.lastIndexOf(' ', max - 3);

		// Just one long word. Chop it off.
		if (end == -1)
			return text.substring(0, Math.max(0, max - 3)) + "...";

		// Step forward as long as textWidth allows.
		int newEnd = end;
		// Each pass tries to extend the cut to the next space. Once text up to newEnd plus "..."
		// reaches max, end keeps the last word boundary that still fit.
		do {
			end = newEnd;
			newEnd = text.indexOf(' ', end + 1);

			// No more spaces.
			if (newEnd == -1)
				newEnd = text.length();

		} while (ShareHelper.textWidth(text.substring(0, newEnd) + "...") < max);

		return text.substring(0, end) + "...";
	}
}
