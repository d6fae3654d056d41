/*
 * Wraps an HTML fragment in a full page whose body has zero margin and padding, and resizes iframe
 * width and height attributes to a target width while keeping the aspect ratio. The resize scans
 * each iframe tag in the unchanged input string and reads its numeric width and height there. It
 * then rewrites the matching attribute text in a separate buffer.
 */
package be.elletec.info.helper;

public class HtmlHelper {

	private static final String HTML_FORMAT = "<!DOCTYPE HTML><html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head></head>\n<body style=\"margin:0 0 0 0; padding:0 0 0 0;\">%s</body></html>";

	public static String embedContentInHtml(String content) {
		return String.format(HTML_FORMAT, content);
	}

	public static String updateIframeSize(String inputHtml, int wantedWidth) {
		if (inputHtml == null || !inputHtml.contains("<iframe")) {
			return inputHtml;
		}

		StringBuilder inputBuffer = new StringBuilder(inputHtml);
		int lastIndex = 0;
		int iframeStart;

		while ((iframeStart = inputHtml.indexOf("<iframe", lastIndex)) > -1) {
			// Skips the 7-character "<iframe" so the attribute search starts inside the tag.
			iframeStart += 7;
			int tagEnd = inputHtml.indexOf(">", iframeStart);
			// Unterminated tag: nothing left to scan
			if (tagEnd == -1) {
				break;
			}
			int width = findValueForAttr(inputHtml, iframeStart, tagEnd, "width");

			if (width > 0 && width != wantedWidth) {
				int height = findValueForAttr(inputHtml, iframeStart, tagEnd, "height");
				if (height > 0) {
					// The replacement runs over the whole buffer, so every attribute with this
					// exact width text is rewritten, not only the one in this tag.
					replaceAll(inputBuffer, "width=\"" + width + "\"", "width=\"" + wantedWidth + "\"");
					// The new height keeps the ratio: a 560x315 frame with wantedWidth 640 gives
					// (315/560)*640 = 360.
					replaceAll(inputBuffer, "height=\"" + height + "\"", "height=\"" + (int) ((((float) height) / ((float) width)) * wantedWidth) + "\"");
				}
			}

			// Scanning continues in the unedited inputHtml, so its indices stay valid while the
			// buffer changes length.
			lastIndex = tagEnd;
		}

		return inputBuffer.toString();
	}

	private static int findValueForAttr(String html, int start, int end, String attr) {
		String key = String.format("%s=\"", attr);
		int index = html.indexOf(key, start);

		if (index == -1) {
			return -1;
		}

		int s = index + key.length();
		int e = html.indexOf("\"", s);

		// A key found after this tag's '>' belongs to a later tag and is rejected; a missing
		// closing quote gives e = -1, which is also rejected.
		if (s < start || s > end || e < start || e > end) {
			return -1;
		}

		try {
			return Integer.parseInt(html.substring(s, e));
		} catch (NumberFormatException e1) {
			return -1;
		}
	}

	private static void replaceAll(StringBuilder builder, String oldText, String newText) {
		int i = builder.indexOf(oldText);
		while (i > -1) {
			builder.replace(i, i + oldText.length(), newText);
			// Resumes after the inserted text, so a newText that contains oldText is not matched
			// again.
			i = builder.indexOf(oldText, i + newText.length());
		}
	}

}
