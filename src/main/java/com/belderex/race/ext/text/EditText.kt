/*
 * Extensions that read and write an EditText's text as a String or Int. They also attach listeners
 * for text changes, focus changes and editor actions. The text watcher is added alongside existing
 * ones, while the focus and editor-action listeners replace whatever was set before.
 */
package com.belderex.race.ext.text

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView

/**
 * Any text that does not parse as an Int, including empty text, logs the stack trace and yields
 * null. For example, "12" gives 12 and "1.5" gives null.
 */
val EditText.int : Int?
    get() {
        return try {
            this.string.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

var EditText.string : String
    get() {
        return this.text.toString()
    }
    set(value) {
        this.setText(value)
    }

/**
 * Each call adds another watcher, and the callback receives the full text after every change.
 */
fun EditText.afterTextChanged(run: (String) -> Unit) {
    this.addTextChangedListener(object: TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            run(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

/**
 * On any focus change of this field, gaining or losing, focus moves back to previousView if
 * previousView is still empty.
 */
fun EditText.onCheckPreviousFilled(previousView: AutoCompleteTextView) {
    this.onFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if(previousView.length() == 0) {
                previousView.requestFocus()
            }
        }
    }
}

fun EditText.actionDoneListener(run: (Editable) -> Unit) {
    this.setOnEditorActionListener(object :TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // The done and search actions run the callback; true is returned for every action, so
            // the default editor handling is consumed for all of them.
            if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                run(this@actionDoneListener.text)
            }
            return true
        }
    })
}
