/*
 * Builds a horizontal settings row with a title and caption stacked on the left and a Material
 * switch on the right. Its starting text, checked state and enabled state come from the
 * CustomSwitch XML attributes. The public properties read and write straight through to those
 * child views. Clicks on the row and on the switch both go to the one listener given to
 * setCustomOnClickListener. A row click leaves isChecked unchanged, while a click on the switch
 * toggles it first.
 */
package ru.torsanor.callprotection

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.switchmaterial.SwitchMaterial

class CustomSwitch(context: Context?, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet) {

    /**
     * These are assigned only inside init when the context is non-null; with a null context, any
     * property access throws UninitializedPropertyAccessException.
     */
    private lateinit var _title: TextView
    private lateinit var _caption: TextView
    private lateinit var _switch: SwitchCompat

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
    var isChecked: Boolean
        get() = _switch.isChecked
        set(value) {
            _switch.isChecked = value
        }
    /**
     * The getter reads the row's own enabled flag, but the setter also sets it on the switch,
     * because child views do not take the parent's enabled state.
     */
    var customIsEnabled: Boolean
        get() = isEnabled
        set(value) {
            isEnabled = value
            _switch.isEnabled = value
            // Dim the labels while the switch is disabled
            _title.alpha = if (value) 1f else .5f
            _caption.alpha = if (value) 1f else .5f
        }
    private var onClickListener: OnClickListener? = null

    init {
        if (context != null) {
            // The typed array is recycled at the end of init, so every attribute read must come
            // before that.
            val attributes = this.context.obtainStyledAttributes(attributeSet, R.styleable.CustomSwitch)
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            isClickable = true
            val outValue = TypedValue()
            val theme = context.theme
            // Resolving with resolveRefs true yields the theme's ripple background as a resource
            // id for touch feedback.
            theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            setBackgroundResource(outValue.resourceId)
            // getDimension returns pixels as a float, and toInt truncates them.
            val horizontalPadding = this.resources.getDimension(R.dimen.activity_horizontal_margin).toInt()
            val verticalPadding = this.resources.getDimension(R.dimen.activity_vertical_margin).toInt()
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            setOnClickListener {
                onClickListener?.onClick(it)
            }
            val innerLayout = LinearLayout(context)
            // A width of 0 with weight 1 lets the text column take all width the switch leaves
            // over.
            innerLayout.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f)
            innerLayout.orientation = VERTICAL
            _title = TextView(context)
            _title.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // A missing attribute gives null, which leaves the title empty.
            _title.text = attributes.getString(R.styleable.CustomSwitch_title)
            _title.setTextAppearance(R.style.Title)
            _caption = TextView(context)
            _caption.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            _caption.text = attributes.getString(R.styleable.CustomSwitch_caption)
            _caption.setTextAppearance(R.style.Caption)
            _switch = SwitchMaterial(context)
            _switch.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            _switch.isChecked = attributes.getBoolean(R.styleable.CustomSwitch_checked, false)
            _switch.setOnClickListener {
                onClickListener?.onClick(it)
            }
            // Going through customIsEnabled applies the label dimming from the start; the default
            // is enabled.
            customIsEnabled = attributes.getBoolean(R.styleable.CustomSwitch_enabled, true)
            innerLayout.addView(_title)
            innerLayout.addView(_caption)
            addView(innerLayout)
            addView(_switch)
            attributes.recycle()
        }
    }

    /**
     * This replaces any earlier listener, because only one is kept.
     */
    fun setCustomOnClickListener(listener: OnClickListener) {
        this.onClickListener = listener
    }

}
