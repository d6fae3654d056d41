/*
 * Inflates the authentication layout for the fragment without attaching it to the container, and
 * returns its root for the fragment manager to attach.
 */
package be.elletec.app.ui.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import be.elletec.app.databinding.AuthenticationFragmentBinding

class AuthenticationFragment : Fragment() {

    private lateinit var binding: AuthenticationFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AuthenticationFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }
}
