// Stands in for the code that the kotlin-android-extensions plugin (removed in Kotlin 1.8) generated
// from res/layout/fragment_chat.xml: one property per view id that ChatFragment reads
// (view/main/support/chat/ChatFragment.kt), typed by the view class in the layout.
package kotlinx.android.synthetic.main.fragment_chat

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dordenex.application_1xbet.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

val Fragment.btn_send: MaterialButton get() = requireView().findViewById(R.id.btn_send)!!
val Fragment.counter: TextView get() = requireView().findViewById(R.id.counter)!!
val Fragment.et_msg: TextInputEditText get() = requireView().findViewById(R.id.et_msg)!!
