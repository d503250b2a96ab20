// Stands in for the code that the kotlin-android-extensions plugin (removed in Kotlin 1.8) generated
// from res/layout/fragment_registration.xml: one property per view id that RegistrationFragment reads
// (view/auth/RegistrationFragment.kt), typed by the view class in the layout.
package kotlinx.android.synthetic.main.fragment_registration

import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.dordenex.application_1xbet.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Each getter finds its view anew through requireView(), so it works only while the fragment has a
 * view, and !! turns a missing id into a NullPointerException instead of a null.
 */
val Fragment.btn_back: ImageButton get() = requireView().findViewById(R.id.btn_back)!!
val Fragment.btn_reg: MaterialButton get() = requireView().findViewById(R.id.btn_reg)!!
val Fragment.ck_accept: CheckBox get() = requireView().findViewById(R.id.ck_accept)!!
/**
 * The declared type is cast where the getter returns; if the layout holds a different class under
 * this id, the read throws ClassCastException.
 */
val Fragment.coordinator: CoordinatorLayout get() = requireView().findViewById(R.id.coordinator)!!
val Fragment.et_email: TextInputEditText get() = requireView().findViewById(R.id.et_email)!!
val Fragment.et_login: TextInputEditText get() = requireView().findViewById(R.id.et_login)!!
/**
 * et_name, et_skype and et_surname share names with the profile package; which declaration applies
 * depends on the import.
 */
val Fragment.et_name: TextInputEditText get() = requireView().findViewById(R.id.et_name)!!
val Fragment.et_number_phone: TextInputEditText get() = requireView().findViewById(R.id.et_number_phone)!!
val Fragment.et_number_wallet: TextInputEditText get() = requireView().findViewById(R.id.et_number_wallet)!!
val Fragment.et_pass: TextInputEditText get() = requireView().findViewById(R.id.et_pass)!!
val Fragment.et_repass: TextInputEditText get() = requireView().findViewById(R.id.et_repass)!!
val Fragment.et_site: TextInputEditText get() = requireView().findViewById(R.id.et_site)!!
val Fragment.et_skype: TextInputEditText get() = requireView().findViewById(R.id.et_skype)!!
val Fragment.et_surname: TextInputEditText get() = requireView().findViewById(R.id.et_surname)!!
/**
 * scrollView keeps the camelCase id from the layout, unlike the snake_case ids around it, because
 * each name mirrors its R.id entry.
 */
val Fragment.scrollView: NestedScrollView get() = requireView().findViewById(R.id.scrollView)!!
/**
 * The sp_ spinners are typed as plain Spinner, so an AppCompatSpinner in the layout also passes
 * the cast.
 */
val Fragment.sp_country: Spinner get() = requireView().findViewById(R.id.sp_country)!!
val Fragment.sp_find: Spinner get() = requireView().findViewById(R.id.sp_find)!!
val Fragment.sp_lang: Spinner get() = requireView().findViewById(R.id.sp_lang)!!
val Fragment.sp_type_site: Spinner get() = requireView().findViewById(R.id.sp_type_site)!!
val Fragment.sp_type_wallet: Spinner get() = requireView().findViewById(R.id.sp_type_wallet)!!
val Fragment.text_privacy: TextView get() = requireView().findViewById(R.id.text_privacy)!!
/**
 * The ti_ properties are TextInputLayout, a different class from the TextInputEditText et_ fields;
 * declaring an id with the other type makes the read throw.
 */
val Fragment.ti_email: TextInputLayout get() = requireView().findViewById(R.id.ti_email)!!
val Fragment.ti_login: TextInputLayout get() = requireView().findViewById(R.id.ti_login)!!
val Fragment.ti_name: TextInputLayout get() = requireView().findViewById(R.id.ti_name)!!
val Fragment.ti_number_wallet: TextInputLayout get() = requireView().findViewById(R.id.ti_number_wallet)!!
val Fragment.ti_pass: TextInputLayout get() = requireView().findViewById(R.id.ti_pass)!!
val Fragment.ti_repass: TextInputLayout get() = requireView().findViewById(R.id.ti_repass)!!
val Fragment.ti_site: TextInputLayout get() = requireView().findViewById(R.id.ti_site)!!
val Fragment.ti_surname: TextInputLayout get() = requireView().findViewById(R.id.ti_surname)!!
/**
 * toolbar is typed FrameLayout, so any FrameLayout subclass under this id passes the cast.
 */
val Fragment.toolbar: FrameLayout get() = requireView().findViewById(R.id.toolbar)!!
