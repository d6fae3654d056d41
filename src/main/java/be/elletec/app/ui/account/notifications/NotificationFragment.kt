/*
 * Shows the account screen where the user picks which push lists to receive and, for the region
 * list, a municipality. Push lists load asynchronously from the editorial manager and fill a
 * single-column list. Each toggle in that list calls back into the fragment, which saves the
 * thematic subscriptions through the push manager. The municipality spinner is built when the view
 * is created but stays hidden until the region list is found subscribed. Each selection or
 * clearing writes the stored postal code and the matching Airship channel attribute together.
 * Leaving the screen pops the navigation back stack and shows the main activity's bottom bar
 * again.
 */
package be.elletec.app.ui.account.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.misafen.library.core.logger.Logger
import be.misafen.library.editorial.EditorialManager
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.analytics.gemius.GemiusEvent
import be.misafen.library.editorial.entity.PushList
import be.misafen.library.editorial.entity.municipalities.MunicipalitiesConfig
import be.elletec.app.R
import be.elletec.app.databinding.NotificationFragmentBinding
import be.elletec.app.logic.push.PrefPushPostalCode
import be.elletec.app.logic.push.PrefPushTags
import be.elletec.app.logic.push.PushsManager
import be.elletec.app.ui.BaseFragment
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.notifications.NotificationActivity
import com.urbanairship.UAirship
import kotlinx.coroutines.launch
import org.kodein.di.instance

class NotificationFragment : BaseFragment<NotificationFragmentBinding>() {

    companion object {
        /**
         * Id of the push list that controls the municipality picker; it is compared against
         * PushList.id when the lists load and on every toggle.
         */
        const val REGION_LIST_ID = "INFO_REGION"
        /**
         * Airship channel attribute key under which the chosen postal code is stored or removed.
         */
        const val ATTRIBUTE_POSTAL_CODE = "postalCode"
    }

    private val editorialManager: EditorialManager by instance()
    private val pushManager: PushsManager by instance()
    private val municipalitiesConfig: MunicipalitiesConfig by instance()

    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var notificationAdapter: NotificationAdapter
    override fun buildViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): NotificationFragmentBinding {
        return NotificationFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.hideBottomBar()

        // Bound to viewLifecycleOwner, so the callback is removed along with the view; while
        // registered it replaces default back handling with onBackPressed, which also restores the
        // bottom bar.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            onBackPressed()
        }

        prepareNotificationRecyclerView()
        prepareMunicipalitiesSpinner()
        // Hidden by default; prepareAdapter reveals it only after the lists load and the region
        // list's tag is stored.
        binding.municipalitiesContainer.visibility = View.GONE

        trackView()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, whereas trackView's event is sent once per view creation.
        analyticsTracker.track(GemiusEvent.ACCOUNT_NOTIFICATIONS)
    }

    private fun prepareNotificationRecyclerView() {
        // A grid with a span count of 1 lays the rows out as a single column.
        viewManager = GridLayoutManager(requireContext(), 1)

        lifecycleScope.launch {
            // runCatching turns any exception from the load into a failed Result, so exactly one
            // of the two branches below runs.
            val pushLists = runCatching {
                editorialManager.loadPushLists()
            }
            if (pushLists.isSuccess) {
                prepareAdapter(pushLists.getOrThrow())
                trackNotificationsList(pushLists.getOrThrow())
            }
            if (pushLists.isFailure) {
                // With no lists to show, the screen closes itself.
                onBackPressed()
            }
        }
    }

    private fun prepareMunicipalitiesSpinner() {
        // Init spinner
        binding.municipalitiesSpinner.adapter = MunicipalitiesAdapter(
            municipalities = municipalitiesConfig.municipalities
        )

        // Select existing postal code
        val existingPostalCode = PrefPushPostalCode.get(requireContext())
        if (existingPostalCode != null) {
            // indexOfFirst returns -1 when the stored code is absent from the config, in which
            // case the spinner keeps its default position.
            val index = municipalitiesConfig.municipalities.indexOfFirst {
                it.postalCode == existingPostalCode
            }
            if (index >= 0) {
                binding.municipalitiesSpinner.setSelection(index)
            }
        }

        // Add spinner listener
        binding.municipalitiesSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectMunicipalityItem(position)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
                selectMunicipalityItem(null)
            }
        }

        // Make sure it opens the spinner on click
        binding.municipalitiesImageView.setOnClickListener {
            binding.municipalitiesSpinner.performClick()
        }
    }

    private fun prepareAdapter(pushLists: List<PushList>) {
        notificationAdapter = NotificationAdapter(
            context = requireContext(),
            pushs = pushLists,
            isOnboarding = requireActivity() is NotificationActivity,
            pushManager = pushManager
        )
        // Check subscription state for region
        val regionPushList = pushLists.firstOrNull { it.id == REGION_LIST_ID }
        regionPushList?.let {
            // Initial visibility comes from the stored push tags rather than from the PushList
            // itself; if no region list was loaded, the container keeps its hidden state.
            binding.municipalitiesContainer.visibility = if (PrefPushTags.containsTag(requireContext(), it.id)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // Update subscription state for region on click
        notificationAdapter.pushChangeCallback = { push ->
            // Update subscription
            pushManager.setThematicsPushs(requireContext(), notificationAdapter.subscriptions)

            // If region, update spinner visibility and subscription if needed
            if (push.id == REGION_LIST_ID) {
                // Subscribing re-applies the spinner's current position, so the municipality on
                // screen is saved again; unsubscribing clears both the preference and the Airship
                // attribute.
                if (push.subscribed) {
                    binding.municipalitiesContainer.visibility = View.VISIBLE
                    selectMunicipalityItem(binding.municipalitiesSpinner.selectedItemPosition)
                } else {
                    binding.municipalitiesContainer.visibility = View.GONE
                    selectMunicipalityItem(null)
                }
            }
        }

        val recyclerView = binding.recyclerViewSettingsNotifications
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = viewManager
        recyclerView.adapter = notificationAdapter
        val mDividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val d = ResourcesCompat.getDrawable(resources, R.drawable.ic_divider, null)
        // The ic_divider drawable is used only when it resolves; otherwise the decoration keeps
        // its default drawable.
        d?.let { mDividerItemDecoration.setDrawable(it) }
        binding.recyclerViewSettingsNotifications.addItemDecoration(mDividerItemDecoration)
    }

    private fun selectMunicipalityItem(position: Int?) {
        if (position != null) {
            // The position indexes the config list directly, matching the adapter built from that
            // same list; a position outside it throws.
            val municipality = municipalitiesConfig.municipalities[position]
            PrefPushPostalCode.add(requireContext(), municipality.postalCode)

            // Add custom attribute "postalCode" to Airship
            UAirship.shared().channel
                .editAttributes()
                .setAttribute(ATTRIBUTE_POSTAL_CODE, municipality.postalCode)
                .apply()
        }
        else {
            PrefPushPostalCode.remove(requireContext())

            // Remove custom attribute "postalCode" from Airship
            UAirship.shared().channel
                .editAttributes()
                .removeAttribute(ATTRIBUTE_POSTAL_CODE)
                .apply()
        }
    }

    private fun onBackPressed() {
        try {
            // findNavController throws IllegalStateException when the fragment has no
            // NavController; that case is only logged, and the bottom bar stays hidden.
            findNavController().popBackStack()
            (activity as? MainActivity)?.showBottomBar()
        } catch (e: IllegalStateException) {
            Logger.e("NotificationFragment onBackPressed failure", e)
        }
    }

    private fun trackView() {
        analyticsTracker.track(PianoEvent.NOTIFICATIONS)
    }

    private fun trackNotificationsList(pushs: List<PushList>) {
    }
}
