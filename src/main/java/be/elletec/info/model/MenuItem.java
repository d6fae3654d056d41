/*
 * Enum of navigation menu entries. Each bundles Android resource ids for its title, normal and
 * selected icons, home web-service URL, deep-link host, ad unit and tag, plus a mini-menu flag, a
 * MenuItemType and optional sub-entries. A resource id of 0 means the entry has none of that kind.
 * Static helpers filter the constants in declaration order: by ARTICLE type, by the mini-menu
 * flag, or by matching a deep-link host string resolved through a Context.
 */
package be.elletec.info.model;

import android.content.Context;

import be.elletec.info.R;

import java.util.ArrayList;
import java.util.List;

public enum MenuItem {

    /**
     * Arguments follow the constructor's order: title, icon, selected icon, home URL, deep-link
     * host, ad unit, mini-menu flag, tag, type, then any sub-entries.
     */
    ACTU(R.string.menu_item_actu_title,
            R.drawable.actu_icon, R.drawable.actu_selected_icon,
            R.string.menu_item_actu_home_ws_url, R.string.menu_item_actu_deeplink_host,
            R.string.config_ad_category_unit_id_actu, true, R.string.menu_item_actu_gtm_tag,
            MenuItemType.ARTICLE,
            SubMenuItem.BELGIQUE, SubMenuItem.MONDE, SubMenuItem.ECONOMIE, SubMenuItem.MAGAZINE),
    SPORT(R.string.menu_item_sport_title,
            R.drawable.sport_icon, R.drawable.sport_selected_icon,
            R.string.menu_item_sport_home_ws_url, R.string.menu_item_sport_deeplink_host,
            R.string.config_ad_category_unit_id_sport, true, R.string.menu_item_sport_gtm_tag,
            MenuItemType.ARTICLE,
            SubMenuItem.FOOTBALL, SubMenuItem.TOUS_LES_SPORTS, SubMenuItem.RESULTATS_SPORTIFS),
    PEOPLE(R.string.menu_item_people_title,
            R.drawable.people_icon, R.drawable.people_selected_icon,
            R.string.menu_item_people_home_ws_url, R.string.menu_item_people_deeplink_host,
            R.string.config_ad_category_unit_id_people, true, R.string.menu_item_people_gtm_tag,
            MenuItemType.ARTICLE,
            SubMenuItem.POTINS, SubMenuItem.BUZZ, SubMenuItem.TELE, SubMenuItem.ROYAUTE, SubMenuItem.SEXY),
    REGIONS(R.string.menu_item_regions_title,
            R.drawable.votre_region_icon, R.drawable.votre_region_selected_icon,
            R.string.menu_item_regions_home_ws_url, R.string.menu_item_regions_deeplink_host,
            R.string.config_ad_category_unit_id_regions, true, R.string.menu_item_regions_gtm_tag,
            MenuItemType.ARTICLE,
            SubMenuItem.BRUXELLES, SubMenuItem.BRABANT_WALLON, SubMenuItem.HAINAUT, SubMenuItem.LIEGE,
            SubMenuItem.LUXEMBOURG, SubMenuItem.NAMUR, SubMenuItem.FLANDRE),
    /**
     * No sub-entries follow, so the varargs array is empty and isExpandable returns false.
     */
    VOUS(R.string.menu_item_vous_title,
            R.drawable.vous_icon, R.drawable.vous_selected_icon,
            R.string.menu_item_vous_home_ws_url, R.string.menu_item_vous_deeplink_host,
            R.string.config_ad_category_unit_id_vous, true, R.string.menu_item_vous_gtm_tag,
            MenuItemType.ARTICLE),
    /**
     * A zero home URL and deep-link host keep this entry out of findMenuItemFromDeeplinkHost.
     */
    DIRECT_VIDEOS(R.string.menu_item_direct_videos_title,
            R.drawable.direct_videos_icon, R.drawable.direct_videos_selected_icon,
            0, 0, 0, true, 0,
            MenuItemType.DIRECT_VIDEOS),
    /**
     * Has an ad unit but no home URL, deep-link host or tag.
     */
    REVOIR(R.string.menu_item_revoir_title,
            R.drawable.revoir_icon, R.drawable.revoir_selected_icon,
            0, 0, R.string.config_ad_category_unit_id_videos, true, 0,
            MenuItemType.REPLAY),
    /**
     * Left out of the mini menu. RESULTATS_SPORTIFS also appears under SPORT, so the same
     * sub-entry belongs to two parents.
     */
    SERVICES(R.string.menu_item_services_title,
            R.drawable.services_icon, R.drawable.services_selected_icon,
            0, 0, 0, false, 0,
            MenuItemType.NONE,
            SubMenuItem.RESULTATS_SPORTIFS, SubMenuItem.METEO, SubMenuItem.HOROSCOPE, SubMenuItem.MOBILITY,
            SubMenuItem.APPLY),
    NOTIFICATIONS(R.string.menu_item_notifications,
            R.drawable.ic_notification, R.drawable.ic_notifications_active,
            0, 0, 0, true, 0,
            MenuItemType.NOTIFICATIONS),
    NOS_APPLICATIONS(R.string.menu_item_nos_applications_title,
            R.drawable.nos_applications_icon, R.drawable.nos_applications_selected_icon,
            0, 0, 0, false, 0,
            MenuItemType.NONE,
            SubMenuItem.BEL_RTL, SubMenuItem.RADIO_CONTACT, SubMenuItem.RTL_TVI);

    private int mTitle;

    private int mIcon;

    private int mSelectedIcon;

    private int mHomeWsUrl;

    private int mDeeplinkHost;

    private int mAdUnitId;

    private boolean mShouldAppearInMiniMenu;

    private int mGtmTag;

    private MenuItemType mMenuItemType;

    private SubMenuItem[] mSubMenuItems;

    /**
     * Stores the varargs array itself; an entry with no sub-entries gets an empty array, not null.
     */
    MenuItem(int title, int icon, int selectedIcon, int homeWsUrl, int deeplinkHost, int adUnitId,
             boolean shouldAppearInMiniMenu, int gtmTag, MenuItemType menuItemType, SubMenuItem
                     ...subMenuItems) {
        mTitle = title;
        mIcon = icon;
        mSelectedIcon = selectedIcon;
        mHomeWsUrl = homeWsUrl;
        mDeeplinkHost = deeplinkHost;
        mAdUnitId = adUnitId;
        mShouldAppearInMiniMenu = shouldAppearInMiniMenu;
        mGtmTag = gtmTag;
        mMenuItemType = menuItemType;
        mSubMenuItems = subMenuItems;
    }

    public int getTitle() {
        return mTitle;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getSelectedIcon() {
        return mSelectedIcon;
    }

    public int getHomeWsUrl() {
        return mHomeWsUrl;
    }

    public int getDeeplinkHost() {
        return mDeeplinkHost;
    }

    public int getAdUnitId() {
        return mAdUnitId;
    }

    public boolean shouldAppearInMiniMenu() {
        return mShouldAppearInMiniMenu;
    }

    public int getGtmTag() {
        return mGtmTag;
    }

    public MenuItemType getMenuItemType() {
        return mMenuItemType;
    }

    /**
     * Returns the stored array, not a copy, so callers must not write into it or they change the
     * constant everywhere.
     */
    public SubMenuItem[] getSubMenuItems() {
        return mSubMenuItems;
    }

    /**
     * With the constants as declared, this is true for ACTU, SPORT, PEOPLE, REGIONS, SERVICES and
     * NOS_APPLICATIONS.
     */
    public boolean isExpandable() {
        return mSubMenuItems != null && mSubMenuItems.length > 0;
    }

    /**
     * Gives ACTU, SPORT, PEOPLE, REGIONS and VOUS, in that order; a new list is built per call.
     */
    public static List<MenuItem> getArticleMenuItems() {
        List<MenuItem> menuItems = new ArrayList<>();

        for (MenuItem menuItem : MenuItem.values()) {
            if (menuItem.getMenuItemType() == MenuItemType.ARTICLE) {
                menuItems.add(menuItem);
            }
        }

        return menuItems;
    }

    /**
     * Matches the resolved host string ignoring case. The first matching constant wins, and a null
     * or unknown host gives null.
     */
    public static MenuItem findMenuItemFromDeeplinkHost(Context context, String deeplinkHost) {
        for (MenuItem menuItem : MenuItem.values()) {
            // Zero is not a valid resource id, so getString would throw on it; this check skips
            // entries without a host.
            if (menuItem.getDeeplinkHost() != 0) {
                if (context.getString(menuItem.getDeeplinkHost()).equalsIgnoreCase(deeplinkHost)) {
                    return menuItem;
                }
            }
        }

        return null;
    }

    /**
     * Every entry except SERVICES and NOS_APPLICATIONS, seven in all, in declaration order.
     */
    public static List<MenuItem> getMiniMenuItems() {
        List<MenuItem> menuItems = new ArrayList<>();

        for (MenuItem menuItem : MenuItem.values()) {
            if (menuItem.shouldAppearInMiniMenu()) {
                menuItems.add(menuItem);
            }
        }

        return menuItems;
    }

}
