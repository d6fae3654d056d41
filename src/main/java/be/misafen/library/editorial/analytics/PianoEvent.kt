package be.misafen.library.editorial.analytics

import be.misafen.library.core.analytics.PianoEventInterface
import be.misafen.library.core.analytics.PianoEventName

/**
 * Each constant pairs the event name sent to Piano with an optional page type. Only PAGE_DISPLAY
 * constants pass a pageType. Every click and display constant leaves it null, so callers must not
 * expect a page type on those events. SEARCH and SEARCH_QUERY both report "search_view", so the
 * page type alone cannot tell a search screen view from a submitted query. Most clicks use
 * ELEMENT_CLICK. CLICK_MOST_READ_WIDGET and CLICK_SECTION_PODCAST use CLICK_NAVIGATION instead,
 * and ARTICLE_END is the only ELEMENT_DISPLAY. Changing one of these names changes how the event
 * is classified on the Piano side. A new constant that omits pageType gets null through the
 * default parameter.
 */
enum class PianoEvent(
    override val pianoName: PianoEventName,
    override val pageType: String? = null
) : PianoEventInterface {


    /**
     * Page type: SectionEvent.name.
     *
     * concept: page? name: SectionEvent.value
     */
    SECTION(PianoEventName.PAGE_DISPLAY, "section_view"),

    /**
     * Page type: SectionEvent.name.
     *
     * concept: page? name: SectionEvent.value
     */
    PODCAST(PianoEventName.PAGE_DISPLAY, "podcast_view"),

    /**
     * Page type: article description.
     *
     * concept: page; name: article title
     */
    ARTICLE(PianoEventName.PAGE_DISPLAY, "article_view"),

    /**
     * Page type: My favorites.
     *
     * concept: page; name: favorites_view
     */
    FAVORITES(PianoEventName.PAGE_DISPLAY, "favorites_view"),

    /**
     * Page type: My commune presentation.
     *
     * concept: page; name: my_commune_view
     */
    COMMUNE(PianoEventName.PAGE_DISPLAY, "commune_view"),

    /**
     * Page type: Choice of the commune.
     *
     * concept: page; name: commune_picker_view
     */
    COMMUNE_PICKER(PianoEventName.PAGE_DISPLAY, "commune_picker_view"),


    /**
     * Page type: My club presentation
     *
     * concept: page; name: my_club_view
     */
    CLUB(PianoEventName.PAGE_DISPLAY, "club_view"),

    /**
     * Page type: Choice of the club.
     *
     * concept: page; name: club_picker_view
     */
    CLUB_PICKER(PianoEventName.PAGE_DISPLAY, "club_picker_view"),

    /**
     * Page type: Research.
     *
     * concept: page; name: search_view
     */
    SEARCH(PianoEventName.PAGE_DISPLAY, "search_view"),

    /**
     * Page type: Research.
     *
     * concept: page; nam: search_data
     */
    SEARCH_QUERY(PianoEventName.PAGE_DISPLAY, "search_view"),

    /**
     * Page type: Notification settings.
     *
     * concept: page; name: notifications_view
     */
    NOTIFICATIONS(PianoEventName.PAGE_DISPLAY, "notifications_view"),

    /**
     * Page type: Market.
     *
     * concept: page; name: stock_view
     */
    STOCK(PianoEventName.PAGE_DISPLAY, "stock_view"),


    /**
     * Page type: Agenda.
     *
     * concept: page; name: agenda_view
     */
    AGENDA(PianoEventName.PAGE_DISPLAY, "agenda_view"),


    /**
     * Page type: Display of 6 tab bar.
     *
     * concept: page; name: tab_bar_view
     */
    SCREEN_TAB_BAR(PianoEventName.PAGE_DISPLAY, "tab_bar_view"),

    /**
     * Page type: Share on Facebook.
     *
     * concept: click; name: content; section:: article title
     */
    ARTICLE_SHARE_FACEBOOK(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: Share on Twitter.
     *
     * concept: click; name: content; section:: article title
     */
    ARTICLE_SHARE_TWITTER(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: Share on Whatsapp.
     *
     * concept: click; name: content; section:: article title
     */
    ARTICLE_SHARE_WHATSAPP(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: Share by default on Iphone.
     *
     * concept: click; name: content; section:: article title
     */
    ARTICLE_SHARE_NATIVE(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: Click on cross linking from the point system
     *
     * concept: click; name: tag or original section
     */
    ARTICLE_CROSS_LINKING(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: Click on cross linking from the article (tag different from original section).
     *
     * concept: click; name: tag
     */
    ARTICLE_CROSS_LINKING_ALSO_IN(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: Click on the cross linking link "explore the home page of SectionEvent.name".
     *
     * concept: click; name: ExploreHomepage
     */
    ARTICLE_CROSS_LINKING_HOME_PAGE(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: Click on cross linking for articles with inline titles.
     *
     * concept: click; name: inline title
     */
    ARTICLE_CROSS_LINKING_INLINE(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: Reading an article to the end.
     *
     * concept: element_display; name: LaunchNextArticle
     */
    ARTICLE_END(PianoEventName.ELEMENT_DISPLAY),

    /**
     * Page type: Click on the article.
     *
     * concept: element_click; name: ClickArticle
     */
    ARTICLE_CLICK(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: Click on burger menu.
     *
     * concept: click; name: SectionEvent.name
     */
    MENU_BURGER(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: Click in the menu at the top of the home page (present on ipad).
     *
     * concept: click; name: SectionEvent.name
     */
    MENU_HEADER(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: Click on the tab bar menu (displayed on page SectionEvent.name ).
     *
     * concept: click; name: SectionEvent.name
     */
    MENU_TABBAR(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: Tap with AutoScrollSwipe.
     *
     * concept: click; name: Autoscroll/Swipe
     */
    SWIPE_SECTION(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: recommendation select.
     *
     * concept: element_click; name: DDURecommendation
     */
    CLICK_RECOMMENDATION_CHOICE(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: Click on filter buttons on the e-Live page.
     *
     * concept: element_click; name: Live/ FilterName
     */
    CLICK_LIVE_FILTER(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: Click on the "see more" button of the module displayed at the front.
     *
     * concept: element_click; name: PadName / SectionName
     */
    CLICK_BOX_SEE_MORE(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: Click on article in the module e-Live on the front-end
     *
     * concept: element_click; name: e-liveTitle / e-liveChoice / ArticleTitle
     */
    CLICK_BOX_ITEM(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: Banner displayed on the front-end
     *
     * concept: element_click; name: BannerName
     */
    CLICK_BANNER(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: Click on the icon in the burger menu of the home page.
     *
     * concept: element_click; name: Home/Search
     */
    CLICK_SEARCH_MENU(PianoEventName.ELEMENT_CLICK),

    /**
     * Page type: Click in the tab bar menu (concept).
     *
     * concept: element_click; name: Home/Search/SearchIcon
     */
    CLICK_SEARCH(PianoEventName.ELEMENT_CLICK),


    /**
     * Page 2: click; name: Home/Article/Bookmark
     */
    CLICK_SAVE_ARTICLE(PianoEventName.ELEMENT_CLICK),

    /**
     * Page 2: click; name: Home/BurgerMenu/BurgerIcon
     */
    CLICK_MENU_BURGER(PianoEventName.ELEMENT_CLICK),

    /**
     * page: homepage
     *
     * concept: ElementClick
     * name: Home/BurgerMenu/(nameItem)
     */
    CLICK_MY_ACCOUNT_ITEM(PianoEventName.ELEMENT_CLICK),

    /**
     * Page 1: Page_display; name: home, page2, page_type
     */
    CLICK_NOTIFICATION_ITEM(PianoEventName.ELEMENT_CLICK),

    /**
     * Page 1: Page_display; name: filter name (without suffix)
     */
    CLICK_BLOC_FILTER_CHOICE(PianoEventName.ELEMENT_CLICK),

    /**
     * Page 1: Page_display; name: open/close
     */
    CLICK_TOPICS_BAR(PianoEventName.ELEMENT_CLICK),

    /**
     * Page 1: Page_display; name: position du widget from top to bottom
     */
    CLICK_MOST_READ_WIDGET(PianoEventName.CLICK_NAVIGATION),

    /**
     * Page 1: Page_display; name: Podcast
     */
    CLICK_SECTION_PODCAST(PianoEventName.CLICK_NAVIGATION),

    /**
     * Page 1: Page_display; name: Le nom de l'émission
     */
    CLICK_PODCAST_ITEM(PianoEventName.ELEMENT_CLICK),


    /**
     * Page 2: click; name: play
     */
    CLICK_EPISODE_ITEM_PLAY(PianoEventName.ELEMENT_CLICK),

    /**
     * Page 2: click; name: pause
     */
    CLICK_EPISODE_ITEM_PAUSE(PianoEventName.ELEMENT_CLICK),

    /**
     * Page 2: click; name: close
     */
    CLICK_EPISODE_ITEM_CLOSE(PianoEventName.ELEMENT_CLICK)
}
