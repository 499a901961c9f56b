/*
 * Holds the EditText it is created for, exposed as editText.
 */
package input

import android.widget.EditText

class EditTextEmojiHelper(val editText: EditText)
