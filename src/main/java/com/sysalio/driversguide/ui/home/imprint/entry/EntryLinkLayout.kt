/*
 * Builds the rows of an imprint entry at runtime. Each link resource of a links item becomes one
 * TextView, while a plain text item becomes a single TextView. Rows with a known target get an
 * IntentClickableSpan that opens an activity, and other text is linkified for URLs, email
 * addresses and phone numbers.
 */
package com.sysalio.driversguide.ui.home.imprint.entry

import app.consent.ConsentStore
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.sysalio.driversguide.R
import com.sysalio.driversguide.ui.home.imprint.about.AboutHandbookActivity
import com.sysalio.driversguide.ui.home.imprint.faq.FAQActivity
import com.sysalio.driversguide.ui.home.imprint.privacypolicy.PolicyDetailsActivity
import com.sysalio.driversguide.ui.home.pdf.PrivacyPolicyPdfViewerActivity
import com.google.gson.Gson
import entry.EntryLinkModel
import entry.ImprintTextItem
import entry.ImprintLinksItem
import entry.IntentClickableSpan
import io.github.inflationx.calligraphy3.CalligraphyUtils
import app.support.AppEnvironment
import app.support.RegionCheck

class EntryLinkLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun setBody(entry: EntryLinkModel) {
        val context = context

        // Clears earlier rows, so repeated setBody calls replace the content rather than append to
        // it.
        removeAllViews()
        // The item must be an ImprintTextItem or this cast throws; links items are then recognised
        // by the separate is check.
        val textItem = entry.getItem() as ImprintTextItem
        val sBody = textItem.getText(context)

        if (entry.getItem() is ImprintLinksItem) {
            val linksItem = entry.getItem() as ImprintLinksItem
            for (resLink in linksItem.getLinks()) {
                val textView = TextView(context)
                // the string resource holds the font asset path
                CalligraphyUtils.applyFontToTextView(context, textView, context.getString(2131886391))
                var intent: Intent? = null
                var link = context.getString(resLink)
                // Resource ids not listed here keep a null intent and fall through to linkify.
                when (resLink) {
                    R.string.app_handbook_title -> intent = Intent(context, AboutHandbookActivity::class.java)
                    R.string.app_faq -> intent = Intent(context, FAQActivity::class.java)
                    // continue drops the row entirely, so an unsupported locale shows no license
                    // link.
                    R.string.imprint_license -> if (RegionCheck.companion.isLocaleSupported()) intent = linksItem.getLicenseIntent(context) else continue
                    // In China the policy opens from a bundled raw HTML resource. Elsewhere it
                    // shows the policy saved in the consent store, and the row is dropped when
                    // none is saved.
                    R.string.privacy_policy -> if (AppEnvironment.companion.isChina()) {
                        link = context.getString(R.string.privacy_policy)
                        intent = PrivacyPolicyPdfViewerActivity.createIntent(context, R.raw.html_privacy_policy, link)
                    } else {
                        val prefs = context.getSharedPreferences("POLICY_PREFS", Context.MODE_PRIVATE)
                        val gson = Gson()
                        val storedPolicy = ConsentStore(prefs, gson).getPolicy()

                        if (storedPolicy != null) {
                            intent = Intent(context, PolicyDetailsActivity::class.java)
                                .putExtra(PolicyDetailsActivity.getExtraKey(), storedPolicy.getText())
                        } else {
                            continue
                        }
                    }
                }

                if (intent != null) {
                    val sLink = SpannableString(link)
                    // The span covers the whole text, so a tap anywhere on the row fires the
                    // intent.
                    sLink.setSpan(IntentClickableSpan(intent), 0, sLink.length, 0)
                    textView.text = sLink
                } else {
                    val sLink = SpannableString.valueOf(link)
                    Linkify.addLinks(sLink, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
                    textView.text = sLink
                }

                // LinkMovementMethod is what lets the spans receive taps.
                textView.movementMethod = LinkMovementMethod.getInstance()
                addView(textView)
            }

        } else if (sBody != null) {
            val textView = TextView(context)
            // the string resource holds the font asset path
            CalligraphyUtils.applyFontToTextView(context, textView, context.getString(2131886391))
            // Single-text path: an intent from the item makes the whole body clickable.
            val intent = (entry.getItem() as ImprintTextItem).getIntent(context)
            if (intent != null) {
                val sBodyLink = SpannableString(sBody)
                sBodyLink.setSpan(IntentClickableSpan(intent), 0, sBodyLink.length, 0)
                textView.text = sBodyLink
            } else if (!TextUtils.isEmpty(sBody)) {
                val sBodyLink = SpannableString.valueOf(sBody)
                Linkify.addLinks(sBodyLink, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
                textView.text = sBodyLink
            }
            textView.movementMethod = LinkMovementMethod.getInstance()
            addView(textView)
        }
    }
}
