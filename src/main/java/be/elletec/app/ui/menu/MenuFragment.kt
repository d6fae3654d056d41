/*
 * Builds the side menu screen: a Compose header with account and notifications entries and a
 * search field, a three-day weather strip, saved-articles and external-app buttons, a clickable
 * logo that opens a web page, and a collapsible section tree. onViewCreated fills both Compose
 * views, registers observers on the view model's navigation state and weather, wires the buttons,
 * and only then requests weather. Navigation state feeds buildSections, which fills the shared
 * root TreeNode; addTreeToView then wraps that root in an AndroidTreeView inside containerMenu.
 * The search text lives in viewModel.textFieldSearch: the field writes it, and search() reads it
 * when the keyboard's search action fires.
 */
package be.elletec.app.ui.menu

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.entity.Section
import be.misafen.library.editorial.entity.Weather
import be.elletec.app.R
import be.elletec.app.databinding.MenuFragmentBinding
import be.elletec.app.helper.giveMeTrackingSearchMenuInputs
import be.elletec.app.logic.remoteconfig.RemoteConfigManager
import be.elletec.app.ui.BaseFragment
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.MainViewModel
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.compose.theme.montserratFamily
import be.elletec.app.ui.menu.viewholder.LevelOneViewHolder
import be.elletec.app.ui.menu.viewholder.LevelThreeViewHolder
import be.elletec.app.ui.menu.viewholder.LevelTwoViewHolder
import be.elletec.app.ui.navigation.NavState
import be.elletec.app.ui.search.SearchActivity
import be.elletec.app.utils.IntentUtils
import com.unnamed.b.atv.model.TreeNode
import com.unnamed.b.atv.view.AndroidTreeView
import org.kodein.di.instance

class MenuFragment : BaseFragment<MenuFragmentBinding>() {

    /**
     * Owns the search text state and the navigation and weather streams observed below; this
     * fragment constructs its own instance rather than receiving one.
     */
    internal val viewModel = MainViewModel()

    /**
     * Resolved through the Kodein instance delegate on first access; it is read only in
     * prepareButtons.
     */
    private val remoteConfigManager: RemoteConfigManager by instance()

    /**
     * Invisible root of the section tree. Because it is a fragment field, it can still hold nodes
     * from an earlier view, which is why onNavStateChanged empties it before rebuilding.
     */
    val root = TreeNode.root()


    /**
     * Passing false leaves the inflated layout unattached to the container, as fragments require.
     */
    override fun buildViewBinding(inflater: LayoutInflater, container: ViewGroup?): MenuFragmentBinding =
        MenuFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        menuTopComposeView()
        bottomComposeView()

        // Both observers are bound to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed and the binding is no longer valid.
        viewModel.navState().observe(viewLifecycleOwner, Observer(::onNavStateChanged))
        viewModel.meteo.observe(viewLifecycleOwner, Observer(::onMeteoLoaded))

        prepareButtons()

        // The result comes back asynchronously through the meteo observer into onMeteoLoaded, not
        // as a return value.
        getMeteo()
    }

    @SuppressLint("InflateParams")
    private fun menuTopComposeView() {
        binding.menuTopComposeView.apply {
            setContent {
                val accountLabel = stringResource(id = R.string.menu_account)
                val notificationsLabel = stringResource(id = R.string.menu_notifications)
                ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                    // One constraint reference per child; the notifications entry and the search
                    // field are positioned relative to the account entry.
                    val (accountButtonComp, notificationsButtonComp, searchFieldComp) = createRefs()

                    // account button
                    AccountButtonComposable(
                        modifier = Modifier
                            .constrainAs(accountButtonComp) {
                                // The account entry is the anchor: top-start of the header.
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                            }
                            .clickable(onClick = MenuTopAccountClick(this@MenuFragment, accountLabel))
                            .semantics { contentDescription = accountLabel })

                    // notification button
                    NotificationButtonComposable(
                        modifier = Modifier
                            .constrainAs(notificationsButtonComp) {
                                top.linkTo(accountButtonComp.top)
                                // The notifications entry shares the account entry's top edge and
                                // sits to its right, separated by the d5_D9 gap.
                                start.linkTo(accountButtonComp.end, margin = dimens.d5_D9)
                            }
                            .clickable(onClick = MenuTopNotificationClick(this@MenuFragment, notificationsLabel))
                            .semantics { contentDescription = notificationsLabel })

                    // search field
                    CustomTextEditSingleLineComposable(
                        text = viewModel.textFieldSearch,
                        textStyle = TextStyle(
                            fontSize = dimens.text14_XS,
                            color = Color.White,
                            fontFamily = montserratFamily
                        ),
                        newTextFn = {
                            viewModel.textFieldSearch.value = it
                        },
                        modifier = Modifier
                            .constrainAs(searchFieldComp) {
                                // The search field sits below the account entry with the same gap;
                                // fillToConstraints stretches its width to span the parent from
                                // start to end.
                                top.linkTo(accountButtonComp.bottom, margin = dimens.d5_D9)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                width = Dimension.fillToConstraints
                            },
                        hintTextStyle = TextStyle(
                            fontSize = dimens.text14_XS,
                            color = Color.White,
                            fontFamily = montserratFamily
                        ),
                        clearFn = {
                            viewModel.textFieldSearch.value = ""
                        }
                    )
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun bottomComposeView() {
        binding.composeViewBottom.apply {
            setContent {
                ImageComposable(
                    modifier = Modifier
                        .clickable {
                            // The tap is logged under the burger-menu event with a fixed label
                            // before the browser intent is fired.
                            analyticsTracker.track(
                                PianoEvent.MENU_BURGER,
                                "cdj"
                            )
                            val url = "https://www.lecdj.be/fr/bienvenue-sur-le-site-du-conseil-de-deontologie-journalistique-cdj/"
                            // ACTION_VIEW with an https URI lets the system choose which installed
                            // app displays the page.
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse(url)
                            startActivity(i)
                        },
                    resourceId = R.drawable.deont_cdj_logo,
                    desc = "legal notice Sample TV"
                )
            }
        }
    }

    @Composable
    internal fun ImageComposable(
        modifier: Modifier,
        resourceId: Int,
        desc: String = ""
    ) {
        // desc defaults to an empty string, which gives the image an empty content description.
        Image(
            painter = painterResource(id = resourceId),
            contentDescription = desc,
            modifier = modifier
        )
    }

    @Composable
    internal fun CustomTextEditSingleLineComposable(
        text: MutableState<String>,
        textStyle: TextStyle,
        newTextFn: (String) -> Unit,
        modifier: Modifier,
        hintTextStyle: TextStyle,
        clearFn: () -> Unit,
        closeResourceId: Int = R.drawable.ic_video_close,
        closeDesc: String = "icon clear text",
    ) {
        // remember keeps the MutableState from the first composition, so a different state object
        // passed on a later recomposition is ignored. Reading textState.value inside the field
        // subscribes it to changes, so writes made by newTextFn or clearFn recompose it.
        var textState = remember { text }
        // onValueChange only forwards the text; the displayed value changes only when the caller
        // writes it back into the state. If newTextFn did not store the text, keystrokes would not
        // appear.
        BasicTextField(
            value = textState.value,
            onValueChange = { newValue -> newTextFn(newValue) },
            modifier = modifier,
            textStyle = textStyle,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Search
            ),
            keyboardActions = KeyboardActions(
                onSearch = {
                    search()
                }
            ),
            singleLine = true,
            cursorBrush = SolidColor(Color.White),
            decorationBox = { innerTextField ->
                if (textState.value.isEmpty()) {
                    // The hint is composed only while the text is empty, so typing a character
                    // removes it, and clearFn emptying the state brings it back.
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(id = R.string.search_hint),
                            maxLines = 1,
                            style = hintTextStyle
                        )
                    }
                }
                Column(
                    verticalArrangement = Arrangement.Center,
                    modifier = Modifier.padding(start = dimens.d5_D9)
                ) {

                    // The inner field and the close icon share this layout; tapping the icon calls
                    // clearFn, which here resets the view model's text to "".
                    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {

                        // text field
                        innerTextField()

                        // close icon
                        Image(
                            painter = painterResource(id = closeResourceId),
                            contentDescription = closeDesc,
                            modifier = Modifier.clickable { clearFn() }
                        )
                    }
                }
            },
        )
    }

    @Composable
    fun AccountButtonComposable(
        modifier: Modifier
    ) {
        // account
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The account label uses a fixed blue colour, unlike the white notifications label,
            // and is limited to one line.
            Text(
                text = stringResource(id = R.string.menu_account),
                color = Color(0xFF256DE0),
                fontSize = dimens.text14_XS,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = montserratFamily,
                maxLines = 1,
            )
        }
    }

    @Composable
    fun NotificationButtonComposable(
        modifier: Modifier
    ) {
        // push notifications
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.menu_notifications),
                color = Color.White,
                fontSize = dimens.text14_XS,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = montserratFamily,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
    }

    /**
     * A thin wrapper; the weather list reaches the screen only through the meteo observer
     * registered in onViewCreated.
     */
    private fun getMeteo() {
        viewModel.loadMeteo()
    }

    internal fun onMeteoLoaded(meteo: List<Weather>) {
        // The three weather views are filled only when exactly three entries arrive. For example,
        // a list of two leaves every view unchanged instead of filling some of them.
        if (meteo.size == 3) {
            // Index 0 fills the today view and is the only call passing true; indexes 1 and 2 fill
            // tomorrow and the day after.
            binding.meteoViewToday.setWeather(meteo[0], true)
            binding.meteoViewTomorrow.setWeather(meteo[1], false)
            binding.meteoViewAfterTomorrow.setWeather(meteo[2], false)
        }
    }

    internal fun search() {
        // The search is tracked with inputs derived from the current text before the search screen
        // opens, so both use the same value, empty or not.
        analyticsTracker.track(
            PianoEvent.CLICK_SEARCH_MENU,
            giveMeTrackingSearchMenuInputs(viewModel.textFieldSearch.value)
        )
        // The text is passed as it stands; an empty query still launches SearchActivity.
        startActivity(
            SearchActivity.newInstance(
                requireContext(),
                viewModel.textFieldSearch.value
            )
        )
    }

    private fun prepareButtons() {

        // The remote-config flag is read once per view creation, so a changed flag takes effect
        // only when the view is rebuilt.
        binding.containerSavedArticlesButton.visibility = when {
            remoteConfigManager.isShowSaveArticleButtonEnabled() -> View.VISIBLE
            else -> View.GONE
        }

        // saved articles
        binding.savedArticlesButton.setOnClickListener {
            // Navigation happens before the drawer closes; the cast requires the host activity to
            // be MainActivity and throws otherwise.
            findNavController().navigate(R.id.myArticlesFragment)
            (activity as MainActivity).closeDrawer()
        }

        binding.rtlplayButton.setOnClickListener {
            // The label sent is the button's displayed text, so it follows the current string
            // resource and locale.
            analyticsTracker.track(
                PianoEvent.MENU_BURGER,
                binding.rtlplayButton.text
            )
            IntentUtils.openRTLplayApp(requireContext())
        }
    }

    internal fun onNavStateChanged(navState: NavState) {
        // An empty containerMenu means no tree has been added for this view yet. Later
        // navigation-state emissions are therefore ignored, while a recreated view starts empty
        // and rebuilds.
        if (binding.containerMenu.childCount == 0) {
            // Iterating over a copy of the children lets deleteChild remove nodes without altering
            // the list being walked.
            root.children.toList().forEach { root.deleteChild(it) }
            buildSections(navState.defaultSections)
            addTreeToView()
        }
    }

    private fun addTreeToView() {
        // Each build wraps the same root object, so the old nodes must already have been cleared
        // by onNavStateChanged.
        val view = AndroidTreeView(requireContext(), root).apply {
            setUseAutoToggle(false)
            setDefaultNodeClickListener(object : TreeNode.TreeNodeClickListener {
                override fun onClick(node: TreeNode, value: Any) {
                    // Only nodes carrying a Section react: the tap is tracked by section name, the
                    // section becomes current in the view model, and the drawer closes.
                    if (value is Section) {
                        analyticsTracker.track(
                            PianoEvent.MENU_BURGER,
                            value.name
                        )
                        viewModel.setCurrentSection(value)
                        (activity as MainActivity).closeDrawer()
                    }
                }
            })
        }
        // view.view is the layout produced by the tree view; adding it makes childCount non-zero,
        // which blocks later rebuilds.
        binding.containerMenu.addView(view.view)
    }

    private fun buildSections(sections: List<Section>) {

        // The tree is at most three levels deep. For example, a section A with subsection B, which
        // has subsection C, which has subsection D, shows A, B and C; D is never added.
        sections.forEach { first ->
            val item = TreeNode(first)
            // Each level gets its own view holder class; the node returned by setViewHolder is the
            // one attached to its parent.
            val levelOne = item.setViewHolder(
                LevelOneViewHolder(
                    requireContext()
                )
            )
            first.subsections.forEach { second ->
                val item = TreeNode(second)
                // A level-two node is attached to its level-one parent only after its own
                // level-three children have been added.
                val levelTwo = item.setViewHolder(
                    LevelTwoViewHolder(
                        requireContext()
                    )
                )
                second.subsections.forEach { third ->
                    val item = TreeNode(third)
                    levelTwo.addChild(
                        item.setViewHolder(
                            LevelThreeViewHolder(
                                requireContext()
                            )
                        )
                    )
                }
                levelOne.addChild(levelTwo)
            }
            // Top-level nodes are appended to the root in the order the sections arrive.
            root.addChild(levelOne)
        }
    }
}
