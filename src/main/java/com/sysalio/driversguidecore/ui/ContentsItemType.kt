package com.sysalio.driversguidecore.ui

import app.analytics.events.ManualSection
import com.sysalio.driversguidecore.model.data.ManualLink

/**
 * The items of a manual's contents list. [id] is the number a [ManualLink] carries for its item
 * (the manual builder's parsers are given it); [identifier] is the part of an entry's target that
 * tells which item the entry belongs to; [url] is the link's address for items that open a screen
 * of the app rather than content. [order] is the place in the contents list.
 */
enum class ContentsItemType(val id: Int, val identifier: String, val url: String?, val order: Int) {
    ADDITIONAL_VIDEOS(0, "additionalvideos", null, 6),
    QUICK_REFERENCE_GUIDE(1, "aog", null, 1),
    QUICK_LINKS(2, "ql", null, 2),
    FREQUENTLY_ASKED_QUESTIONS(3, "faq", null, 4),
    INDICATOR_WARNING_LIGHTS(4, "iwl", null, 3),
    OWNERS_MANUAL(5, "toc", null, 0),
    VIDEOS(6, "anim", null, 5),
    PDF_MANUALS(7, "pdf", "pdf://manuals", 7),
    BOOKMARKS(8, "bookmarks", null, 8),
    LEGAL_AND_LICENSES(9, "legal", null, 9);

    /** The manual section that analytics reports for screens of this item. */
    val title: ManualSection
        get() = when (this) {
            ADDITIONAL_VIDEOS -> ManualSection.HowToVideosGeneric
            QUICK_REFERENCE_GUIDE -> ManualSection.QuickReference
            QUICK_LINKS -> ManualSection.QuickLinks
            FREQUENTLY_ASKED_QUESTIONS -> ManualSection.Faq
            INDICATOR_WARNING_LIGHTS -> ManualSection.IndicatorWarningLights
            OWNERS_MANUAL -> ManualSection.OwnersHandbook
            VIDEOS -> ManualSection.Animations
            PDF_MANUALS -> ManualSection.Pdf
            BOOKMARKS -> ManualSection.Bookmarks
            LEGAL_AND_LICENSES -> ManualSection.LegalAndLicenses
        }

    companion object {
        /**
         * The item the link opens, or null when its id names none.
         */
        fun fromLink(link: ManualLink): ContentsItemType? = entries.firstOrNull { it.id == link.contentsItemId }
    }
}
