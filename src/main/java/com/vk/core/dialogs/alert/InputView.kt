/*
 * Vertical alert layout inflated from vk_alert_input, holding a title, message, text input and
 * buttons. Before each measure it hides a blank title or message and sets the input's top margin
 * to suit what stays visible.
 */
package com.vk.core.dialogs.alert

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.dialogs.R
import com.vk.core.extensions.isGone
import com.vk.core.extensions.setMarginTop
import com.vk.core.util.Screen
import com.vk.extensions.setGone

class InputView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    val tvTitle: TextView
    val tvMessage: TextView
    val etInput: EditText
    val buttonOk: TextView
    val positiveBtn: TextView
    val negativeBtn: TextView

    init {
        orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.vk_alert_input, this)
        tvTitle = findViewById(R.id.title)
        tvMessage = findViewById(R.id.message)
        etInput = findViewById(R.id.input_text)
        buttonOk = findViewById(R.id.ok_button)
        positiveBtn = findViewById(R.id.tv_positive_btn)
        negativeBtn = findViewById(R.id.tv_negative_btn)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Views hidden here are never shown again by this class, even if text is set later.
        if (tvMessage.text == null || tvMessage.text.isBlank()) {
            tvMessage.setGone()
        }
        if (tvTitle.text == null || tvTitle.text.isBlank()) {
            tvTitle.setGone()
        }

        // Message visible gives a 16 dp gap above the input, and both hidden gives zero. With only
        // the title visible, the margin is left as it was.
        if (!tvMessage.isGone()) {
            etInput.setMarginTop(Screen.dp(16))
        } else if (tvTitle.isGone() && tvMessage.isGone()) {
            etInput.setMarginTop(0)
        }
        // The changes are made before super so this measure pass already uses the new visibility
        // and margin.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
