/*
 * Shows the user's saved articles in a Compose screen hosted in a fragment, driven by the
 * requestResult StateFlow of MyArticlesViewModel. The view model is asked to load on each view
 * creation, and the UI switches between a spinner, an error text, an empty-state message with an
 * inline bookmark icon, and a list of article rows. When a row reports an unsave, the shared
 * ArticleViewModel is queried, and a false answer triggers a full reload that flows back through
 * requestResult. While the view exists the bottom bar is hidden, and back navigation pops the nav
 * stack and restores it.
 */
package be.elletec.app.ui.section.myarticles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import be.misafen.library.core.logger.Logger
import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.analytics.gemius.GemiusEvent
import be.misafen.library.editorial.entity.Article
import be.elletec.app.R
import be.elletec.app.entity.RequestResult
import be.elletec.app.logic.ArticleContext
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import be.elletec.app.ui.compose.TextUnitSize
import be.elletec.app.ui.compose.components.NormalArticle
import be.elletec.app.ui.compose.components.inlineImage
import be.elletec.app.ui.compose.theme.blue
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.compose.theme.typography
import be.elletec.app.ui.section.viewmodel.ArticleViewModel
import be.elletec.app.ui.section.viewmodel.SectionViewModel
import be.elletec.app.utils.IntentUtils
import org.kodein.di.DIAware
import org.kodein.di.android.x.closestDI
import org.kodein.di.instance

/**
 * Links the placeholder appended in the annotated string to its entry in the Text inlineContent
 * map; both sides must use the same key or the icon is not drawn.
 */
private const val IMAGE_KEY = "imageId"

class MyArticlesFragment : Fragment(), DIAware {
    override val di by closestDI()

    protected val analyticsTracker: Tracker by instance()

    /**
     * All three view models are scoped to this fragment by viewModels(), so they outlive
     * configuration changes but are not shared with the activity.
     */
    private val myArticlesViewModel: MyArticlesViewModel by viewModels()
    private val articleVM: ArticleViewModel by viewModels()
    val viewModel: SectionViewModel by viewModels()

    /**
     * Kept as one field so repeated observe calls pass the same instance. A true value does
     * nothing, while false calls loadAllSavedArticles, which first sets Loading and so briefly
     * swaps the list for the spinner before the new list arrives.
     */
    private val reloadWhenNotContained = Observer<Boolean> { isContained ->
        if (isContained.not()) {
            myArticlesViewModel.loadAllSavedArticles()
        }
    }

    companion object {
        fun newInstance(): Fragment {
            return MyArticlesFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on every view creation, including a return from the back stack, so the list
        // reflects storage at that moment.
        myArticlesViewModel.loadAllSavedArticles()
        return ComposeView(requireContext()).apply {
            setContent {
                ListenToRequestResult()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.hideBottomBar()
        // Bound to viewLifecycleOwner, so the callback is removed with the view and only
        // intercepts back presses while this screen is shown.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            onBackPressed()
        }
        analyticsTracker.track(GemiusEvent.FAVORITES)
        analyticsTracker.track(PianoEvent.FAVORITES)
    }

    private fun onBackPressed() {
        try {
            // findNavController throws IllegalStateException when no NavController is found; that
            // case is only logged, and because the callback consumed the press, nothing else
            // happens.
            findNavController().popBackStack()
            (activity as MainActivity).showBottomBar()
        } catch (e: IllegalStateException) {
            Logger.e("MyArticlesFragment onBackPressed failure", e)
        }

    }

    @Composable
    private fun ListenToRequestResult() {
        // collectAsState recomposes on each new value; Success data is cast to List<Article>
        // without a check.
        when (val requestResult = myArticlesViewModel.requestResult.collectAsState().value) {
            // These two states render nothing, leaving the screen blank.
            RequestResult.Default, is RequestResult.SuccessKillSwitch -> { /* nothing */ }
            is RequestResult.Success<*> -> SuccessViewComposable(requestResult.data as List<Article>)
            is RequestResult.Error -> ErrorViewComposable()
            RequestResult.Loading -> LoadingViewComposable()
        }
    }

    @Composable
    private fun LoadingViewComposable() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(
                color = blue
            )
        }
    }

    @Composable
    private fun SuccessViewComposable(articles: List<Article>) {
        // An empty saved list shows the explanatory message rather than a title over an empty
        // list.
        when {
            articles.isNotEmpty() -> DataComposable(articles)
            else -> EmptyDataComposable()
        }
    }

    @Composable
    private fun EmptyDataComposable() {
        Column(
            modifier = Modifier
                .padding(start = dimens.d15, end = dimens.d15)
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The text is split at the first "icone". For "Tap icone to save" this gives "Tap "
            // and " to save", and the bookmark image takes the marker's place. If the marker is
            // missing, both calls return the full string, so the text appears twice around the
            // icon.
            val textBefore = stringResource(R.string.saved_articles_empty_data).substringBefore("icone")
            val textAfter = stringResource(R.string.saved_articles_empty_data).substringAfter("icone")
            val inlineContent = inlineImage(
                size = TextUnitSize(dimens.text22, dimens.text24),
                image = painterResource(
                    id = R.drawable.ic_bookmark
                ),
                desc = "bookmark icon",
                placeholderAlignment = PlaceholderVerticalAlign.TextBottom,
                modifier = Modifier.fillMaxSize()
            )
            val annotatedString = buildAnnotatedString {
                append(textBefore)
                appendInlineContent(IMAGE_KEY)
                append(textAfter)
            }
            Text(
                text = annotatedString,
                textAlign = TextAlign.Center,
                style = typography.myArticlesCellTitle,
                inlineContent = mapOf(IMAGE_KEY to inlineContent)
            )
        }
    }

    @Composable
    private fun DataComposable(list: List<Article>) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = dimens.d10, end = dimens.d10),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.saved_articles_title),
                modifier = Modifier.padding(top = dimens.d10),
                style = typography.myArticlesViewTitle
            )

            LazyColumn() {
                // Rows share the fragment's single articleVM, and a click goes to
                // onArticleClicked.
                items(list) { article ->
                    NormalArticle(
                        article = article,
                        viewModel = articleVM,
                        onClick = { onArticleClicked(article) },
                        reloadAllArticles = { // Reload the saved list once the article is no longer saved
                            // A single observer on the shared articleVM LiveData, bound to
                            // viewLifecycleOwner, is registered once; a false reloads the whole
                            // list, which then redraws through requestResult.
                            articleVM.containsArticleLiveData.observe(viewLifecycleOwner, reloadWhenNotContained)
                            articleVM.containsArticle(article)
                        }
                    )
                }
            }
        }
    }

    @Composable
    private fun ErrorViewComposable() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Oups il semblerait qu'une erreur se soit produite")
        }
    }

    /**
     * Returns the index of the first page in pagesContent that contains the article. It returns
     * null when pagesContent holds no value, and -1 when no page contains it. The caller maps only
     * null to 0, so -1 is passed on as the page.
     */
    private fun getArticlePage(article: Article): Int? {
        return viewModel.pagesContent.value?.indexOfFirst { it.contains(article) }
    }

    internal fun onArticleClicked(article: Article) {
        // A blank or whitespace-only extUrl means the article opens in the detail screen; any
        // other value is handed to IntentUtils.openWebUrl.
        if (article.extUrl.isNotBlank()) {
            IntentUtils.openWebUrl(requireContext(), article.extUrl)
        } else {
            // The detail screen starts only if the host is MainActivity and its navState has a
            // value; otherwise the click has no effect.
            if (requireActivity() is MainActivity) {
                (requireActivity() as MainActivity).viewModel.navState().value?.let { navState ->
                    startActivity(
                        ArticleDetailActivity.newIntent(
                            context = requireContext(),
                            articleContext = ArticleContext.SINGLE_ARTICLE,
                            section = navState.laUne,
                            articleId = article.id,
                            page = getArticlePage(article) ?: 0
                        )
                    )
                }
            }
        }
    }
}
