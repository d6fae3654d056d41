package be.misafen.library.core.analytics

/**
 * Types of events defined by Piano.
 */
enum class PianoEventName(val string: String) {
    /**
     * New page: load, loadmore, refresh, component ready, all metadatas filled.
     */
    PAGE_DISPLAY("page.display"),

    /**
     * On click on DOM element, except navigation.
     */
    ELEMENT_CLICK("element.click"),

    /**
     * Content displayed: blocking popup, poll, editorial content, etc.
     */
    ELEMENT_DISPLAY("element.display"),

    /**
     * On product page: free trial, purchase, etc.
     */
    PRODUCT_PAGE_DISPLAY("product.page_display"),

    /**
     * On product checkout: form validation, etc.
     */
    PRODUCT_CHECKOUT("product.checkout"),

    /**
     * On payment confirmation: success page displays after product.checkout and before a new screen: page.display or popup.
     */
    TRANSACTION_CONFIRMATION("transaction.confirmation"),

    /**
     * On click on link to go to another page, except filters and all URL change that don't load a new page.
     */
    CLICK_NAVIGATION("click.navigation")
}
