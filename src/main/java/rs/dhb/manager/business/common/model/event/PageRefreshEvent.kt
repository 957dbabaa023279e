package rs.dhb.manager.business.common.model.event

/** Asks the given page to reload its data. */
class PageRefreshEvent(private val page: Page) {
    fun getPage() = page

    /**
     * Add a value here for each page that can be asked to reload.
     */
    enum class Page { TEMPLATE_LIST }
}
