/*
 * Hosts the authentication screen by setting the authentication layout as the activity content.
 * newInstance builds the Intent that opens it. A back press first marks the application, when it
 * is an RTLApplication, as finishing from a back press, then closes the activity.
 */
package be.elletec.app.ui.authentication

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import be.elletec.app.RTLApplication
import be.elletec.app.databinding.AuthenticationFragmentBinding

class AuthenticationActivity : AppCompatActivity() {

    companion object {
        fun newInstance(context: Context) =
            Intent(context, AuthenticationActivity::class.java)
    }

    private lateinit var binding: AuthenticationFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AuthenticationFragmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onBackPressed() {
        (application as? RTLApplication)?.finishFromBackPress = true
        finish()
    }
}
