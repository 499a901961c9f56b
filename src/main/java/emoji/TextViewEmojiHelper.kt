/*
 * Holds the TextView it is created for, exposed as textView.
 */
package emoji

import android.widget.TextView

class TextViewEmojiHelper(val textView: TextView)
