// Stands in for the code that the kotlin-android-extensions plugin (removed in Kotlin 1.8) generated
// from res/layout/fragment_profile.xml: one property per view id that ProfileFragment reads
// (view/main/profile/ProfileFragment.kt), typed by the view class in the layout.
package kotlinx.android.synthetic.main.fragment_profile

import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import com.dordenex.app.common.view.CubeGridSwipeToRefreshLayout
import com.dordenex.application_1xbet.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

/**
 * Each read walks the view tree again, so a method that reads one of these several times can hold
 * it in a local. Reading before onCreateView or after onDestroyView throws from requireView().
 */
val Fragment.btn_save: MaterialButton get() = requireView().findViewById(R.id.btn_save)!!
/**
 * et_name, like et_skype and et_surname, is also declared in the registration package; a fragment
 * that imports both packages by wildcard must name which one it means.
 */
val Fragment.et_name: TextInputEditText get() = requireView().findViewById(R.id.et_name)!!
val Fragment.et_phone: TextInputEditText get() = requireView().findViewById(R.id.et_phone)!!
val Fragment.et_skype: TextInputEditText get() = requireView().findViewById(R.id.et_skype)!!
val Fragment.et_surname: TextInputEditText get() = requireView().findViewById(R.id.et_surname)!!
/**
 * sp_country here is an AppCompatSpinner, while the registration package declares a plain Spinner
 * of the same name; the import fixes the type.
 */
val Fragment.sp_country: AppCompatSpinner get() = requireView().findViewById(R.id.sp_country)!!
val Fragment.sp_langs: AppCompatSpinner get() = requireView().findViewById(R.id.sp_langs)!!
val Fragment.swipe_container: CubeGridSwipeToRefreshLayout get() = requireView().findViewById(R.id.swipe_container)!!
val Fragment.txt_affid: TextInputEditText get() = requireView().findViewById(R.id.txt_affid)!!
val Fragment.txt_type_wallet: TextInputEditText get() = requireView().findViewById(R.id.txt_type_wallet)!!
val Fragment.txt_username: TextInputEditText get() = requireView().findViewById(R.id.txt_username)!!
val Fragment.txt_wallet: TextInputEditText get() = requireView().findViewById(R.id.txt_wallet)!!
