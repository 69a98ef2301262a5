/*
 * Shows a footnote inflated from the view_custom_footnote layout: an icon, a caption and an
 * optional learn-more link, filled from the CustomFootnote styled attributes. The link setter
 * turns a URL into a clickable HTML anchor and shows the link container; a null URL hides the
 * container. setIcon and text can change the icon and caption after construction.
 */
package ru.torsanor.callprotection

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat

import java.util.Formatter

class CustomFootnote(context: Context?, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private lateinit var _icon: ImageView
    private lateinit var _caption: TextView

    private lateinit var _linkContainer: LinearLayout

    private lateinit var _link: TextView

    init {
        // Setup runs only when context is non-null; otherwise the lateinit views stay unset.
        context?.let {
            val attributes = this.context.obtainStyledAttributes(attrs, R.styleable.CustomFootnote)

            // Inflating with a null root returns the layout unattached; it becomes this view's
            // only child once it is filled.
            val layout = inflate(context, R.layout.view_custom_footnote, null)

            layout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

            _icon = layout.findViewById(R.id.iconImageView)

            // Falls back to the call protection drawable when the icon attribute is not set.
            val icon =
                ResourcesCompat.getDrawable(
                    this.resources,
                    attributes.getResourceId(
                        R.styleable.CustomFootnote_icon,
                        R.drawable.ic_call_protection_black_24dp,
                    ),
                    it.theme,
                )
            _icon.setImageDrawable(icon)

            _caption = layout.findViewById(R.id.captionTextView)

            _caption.text = attributes.getString(R.styleable.CustomFootnote_caption)

            _linkContainer = layout.findViewById(R.id.linkContainer)

            _link = layout.findViewById(R.id.linkTextView)

            val link = attributes.getString(R.styleable.CustomFootnote_link)
            // The link is assigned only when the attribute is present; otherwise the container
            // keeps the visibility set in the layout.
            if (link != null) {
                this.link = link
            }

            addView(layout)

            attributes.recycle()
        }
    }

    fun setIcon(icon: Drawable?) {
        _icon.setImageDrawable(icon)
    }

    var text: String
        get() = _caption.text.toString()
        set(value) {
            _caption.text = value
        }

    var link: String?
        get() = null
        @Suppress("StringFormatMatches") set(value) {
            if (value != null) {
                // Example: a value u becomes <a href="u"> wrapped around the learn_more string, so
                // the visible text is the localized label, not the URL.
                @Suppress("FormatStringAnnotation") val html = Formatter().format(
                    "<a href=\"%s\">%s</a>",
                    value,
                    this.resources.getString(R.string.learn_more),
                ).toString()

                // LinkMovementMethod makes the anchor respond to taps; without it the link is
                // drawn but cannot be clicked.
                _link.movementMethod = LinkMovementMethod.getInstance()
                _link.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
                _link.setLinkTextColor(resources.getColor(R.color.background_tertiary, null))
                _linkContainer.visibility = VISIBLE
            } else {
                // A null value hides the whole container and leaves the earlier link text in
                // place.
                _linkContainer.visibility = GONE
            }
        }

}
