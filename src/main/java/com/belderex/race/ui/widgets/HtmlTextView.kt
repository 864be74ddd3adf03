/*
 * A text view that runs text passed to setText through formatAsHtml before displaying it.
 */
package com.belderex.race.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.belderex.race.ext.text.formatAsHtml

class HtmlTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
  /**
   * Null text reaches formatAsHtml too, since it is called without a safe call.
   */
  override fun setText(text: CharSequence?, type: TextView.BufferType?) = super.setText(text.formatAsHtml(), type)
}
