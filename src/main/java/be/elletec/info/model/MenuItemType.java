/*
 * Kinds of menu entry; MenuItem keeps one per constant and filters on ARTICLE.
 */
package be.elletec.info.model;

public enum MenuItemType {

    ARTICLE, APPLICATION, DIRECT_VIDEOS, REPLAY, WEBVIEW, NONE, NOTIFICATIONS

}
