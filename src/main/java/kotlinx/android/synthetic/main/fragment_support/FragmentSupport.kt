// Stands in for the code that the kotlin-android-extensions plugin (removed in Kotlin 1.8) generated
// from res/layout/fragment_support.xml: one property per view id that SupportFragment reads
// (view/main/support/SupportFragment.kt), typed by the view class in the layout.
package kotlinx.android.synthetic.main.fragment_support

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dordenex.application_1xbet.R
import com.google.android.material.button.MaterialButton

val Fragment.btn_to_feedback: MaterialButton get() = requireView().findViewById(R.id.btn_to_feedback)!!
val Fragment.btn_to_mail: MaterialButton get() = requireView().findViewById(R.id.btn_to_mail)!!
val Fragment.btn_to_skype: MaterialButton get() = requireView().findViewById(R.id.btn_to_skype)!!
val Fragment.btn_to_telegram: MaterialButton get() = requireView().findViewById(R.id.btn_to_telegram)!!
val Fragment.text_telegram: TextView get() = requireView().findViewById(R.id.text_telegram)!!
