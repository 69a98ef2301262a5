/*
 * Builds a clickable two-line view in code: a title and a caption stacked vertically, with
 * padding, the theme's selectable background and an enabled flag, all read from the CustomButton
 * styled attributes. Clicks go through one listener installed on the base class, which forwards to
 * whatever listener setCustomOnClickListener last stored.
 */
package ru.torsanor.callprotection

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

class CustomButton(context: Context?, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private lateinit var _title: TextView
    private lateinit var _caption: TextView
    private var onClickListener: OnClickListener? = null

    init {
        // All setup, including creating both TextViews, runs only when context is non-null. The
        // title and caption properties therefore work only on views built with a context.
        context?.let {
            val attributes = this.context.obtainStyledAttributes(attrs, R.styleable.CustomButton)

            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

            val horizontalPadding =
                resources.getDimension(R.dimen.activity_horizontal_margin).toInt()
            val verticalPadding = resources.getDimension(R.dimen.activity_vertical_margin).toInt()

            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

            orientation = VERTICAL
            isClickable = true

            // This listener is registered once. setCustomOnClickListener only swaps the stored
            // listener, and a click with no listener stored does nothing.
            super.setOnClickListener {
                onClickListener?.onClick(it)
            }

            val outValue = TypedValue()

            // Resolving selectableItemBackground from the theme gives the standard touch feedback
            // drawable, which is applied as the background.
            it.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)

            setBackgroundResource(outValue.resourceId)

            _title = TextView(context)

            _title.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

            _title.text = attributes.getString(R.styleable.CustomButton_title)
            _title.setTextAppearance(R.style.Title)

            _caption = TextView(context)

            _caption.layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

            _caption.text = attributes.getString(R.styleable.CustomButton_caption)
            _caption.setTextAppearance(R.style.Caption)

            // Assigning through the property setter means a disabled button is also drawn at
            // reduced opacity; the default is enabled.
            customIsEnabled = attributes.getBoolean(R.styleable.CustomButton_enabled, true)

            addView(_title)
            addView(_caption)

            // The attributes are recycled only after every value has been read from them.
            attributes.recycle()
        }
    }

    var title: String
        get() = _title.text.toString()
        set(value) {
            _title.text = value
        }

    var caption: String
        get() = _caption.text.toString()
        set(value) {
            _caption.text = value
        }

    var customIsEnabled: Boolean
        get() = isEnabled
        set(value) {
            isEnabled = value
            // Example: false gives alpha 0.5 and true restores 1.
            alpha = if (isEnabled) 1f else 0.5f
        }

    fun setCustomOnClickListener(listener: OnClickListener) {
        onClickListener = listener
    }
}
