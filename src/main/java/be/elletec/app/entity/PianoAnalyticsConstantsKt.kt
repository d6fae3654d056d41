/*
 * Defines the event names and property keys used for analytics events as compile-time string
 * constants, so every caller shares one spelling. The JvmName annotation fixes the name of the
 * generated holder class, so Java code reads these as static fields of PianoAnalyticsConstantsKt.
 * Events come first, then properties, each sorted by constant name.
 */
@file:JvmName("PianoAnalyticsConstantsKt")

package be.elletec.app.entity

/**
 * Event values use a dotted category.action form. The six events cover element clicks and
 * displays, page displays, product checkout, product page display and transaction confirmation.
 */
const val EVENT_ELEMENT_CLICK: String = "element.click"
const val EVENT_ELEMENT_DISPLAY: String = "element.display"
const val EVENT_PAGE_DISPLAY: String = "page.display"
const val EVENT_PRODUCT_CHECKOUT: String = "product.checkout"
const val EVENT_PRODUCT_PAGE_DISPLAY: String = "product.page_display"
const val EVENT_TRANSACTION_CONFIRMATION: String = "transaction.confirmation"
/**
 * Property values are mostly lowercase with no separator, and some differ from their constant
 * names. Copy the value, not a guess from the name.
 */
const val PROPERTY_ALL_DESTINATIONS: String = "alldestinations"
const val PROPERTY_ARTICLE_LENGTH: String = "articlelength"
const val PROPERTY_ARTICLE_LIGNES: String = "articlesignes"
const val PROPERTY_AUTEUR: String = "auteur"
const val PROPERTY_BREADCRUMB: String = "breadcrumb"
/**
 * Unlike most keys, this value keeps underscores, as several keys below also do.
 */
const val PROPERTY_CART_ID: String = "cart_id"
const val PROPERTY_DATE_EDITION: String = "date_edition"
const val PROPERTY_DESTINATION: String = "destination"
const val PROPERTY_EDITEUR: String = "editeur"
const val PROPERTY_EDITION: String = "edition"
const val PROPERTY_EMAILHASH: String = "emailhash"
/**
 * This is one of four camelCase values; the others are pageName, articlePosition and podcastName.
 */
const val PROPERTY_EPISODE_ITEM: String = "episodeName"
/**
 * The five levels, 1 to 5, differ only in their trailing digit.
 */
const val PROPERTY_EVENT_LEVEL_1: String = "event_level_1"
const val PROPERTY_EVENT_LEVEL_2: String = "event_level_2"
const val PROPERTY_EVENT_LEVEL_3: String = "event_level_3"
const val PROPERTY_EVENT_LEVEL_4: String = "event_level_4"
const val PROPERTY_EVENT_LEVEL_5: String = "event_level_5"
const val PROPERTY_FACET: String = "facet"
const val PROPERTY_FACET_TAB: String = "facet_tab"
const val PROPERTY_GTMTAG: String = "gtmtag"
const val PROPERTY_ID_SSO: String = "id_sso"
const val PROPERTY_IMAGE_SRC: String = "imagesrc"
const val PROPERTY_KEYWORDS: String = "keywords"
const val PROPERTY_MAIN_DESTINATION_ID: String = "maindestinationid"
const val PROPERTY_MEMBER_PARAGRAPH: String = "numberparagraph"
const val PROPERTY_MEMBER_STATUS_V2: String = "memberstatusv2"
const val PROPERTY_MOST_READ_ARTICLE_PAGE_NAME: String = "pageName"
const val PROPERTY_MOST_READ_ARTICLE_POSITION: String = "articlePosition"
const val PROPERTY_NODE_ID: String = "nodeid"
const val PROPERTY_NODE_TYPE: String = "nodetype"
const val PROPERTY_PAGE: String = "page"
/**
 * The three custom categories differ only in their trailing digit.
 */
const val PROPERTY_PAGE_CUSTOMCAT1: String = "page_customcat1"
const val PROPERTY_PAGE_CUSTOMCAT2: String = "page_customcat2"
const val PROPERTY_PAGE_CUSTOMCAT3: String = "page_customcat3"
const val PROPERTY_PAGE_TYPE: String = "pagetype"
const val PROPERTY_PATH: String = "path"
const val PROPERTY_PODCAST_ITEM: String = "podcastName"
/**
 * This key is grouped with the podcast keys, but its value is the plain word section.
 */
const val PROPERTY_PODCAST_SECTION: String = "section"
const val PROPERTY_PODCAST_SRC: String = "podcastsrc"
const val PROPERTY_PREFERRED_EDITION: String = "preferred_edition"
const val PROPERTY_PRODUCT_BRAND: String = "product_brand"
const val PROPERTY_PRODUCT_CATEGORY1: String = "product_category1"
const val PROPERTY_PRODUCT_CHECKOUT_STEP: String = "product_checkout_step"
const val PROPERTY_PRODUCT_ID: String = "product_id"
const val PROPERTY_PRODUCT_NAME: String = "product_name"
const val PROPERTY_PRODUCT_PRICE: String = "product_price"
const val PROPERTY_PUBLICATION_DATE: String = "publicationdate"
const val PROPERTY_PUBLICATION_HOUR: String = "publicationhour"
const val PROPERTY_READING_TIME: String = "readingtime"
const val PROPERTY_RESTRICTED_ACCESS: String = "restrictedaccess"
const val PROPERTY_ROLE: String = "role"
const val PROPERTY_SENSITIVE: String = "sensitive"
const val PROPERTY_STATUT: String = "statut"
const val PROPERTY_TERM_ID: String = "termid"
const val PROPERTY_TITRE: String = "titre"
const val PROPERTY_TRANSACTION_ID: String = "transaction_id"
const val PROPERTY_USER_ID: String = "user_id"
const val PROPERTY_VIDEO_SRC: String = "videosrc"
