/*
 * Renders a ranked "most read" article section. MostReadComposable draws a background column
 * holding a header and the list. SectionHeader centres an uppercase label between two dividers.
 * MostReadList gives each article a rank from its position. MostReadItem shows that rank beside
 * the title and hands it back as an Int when the row is clicked.
 */
package be.elletec.app.ui.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import be.misafen.library.editorial.entity.Article
import be.elletec.app.ui.compose.theme.blue
import be.elletec.app.ui.compose.theme.dimens
import be.elletec.app.ui.compose.theme.mostReadArticleTitleStyle
import be.elletec.app.ui.compose.theme.mostReadBg
import be.elletec.app.ui.compose.theme.mostReadNumberStyle
import be.elletec.app.ui.compose.theme.mostReadTitleStyle

@Composable
fun MostReadComposable(articles: List<Article> = emptyList(), articleClickCallback: ((Article, Int, Boolean) -> Unit)?) {

    // An empty list emits nothing at all, not even the background or the header.
    if (articles.isNotEmpty()) {
        Column(
            Modifier
                .background(mostReadBg)
                .fillMaxWidth()
                .padding(top = dimens.d18)) {
            SectionHeader()
            MostReadList(articles, articleClickCallback)
        }
    }
}

@Composable
fun MostReadList(articles: List<Article> = emptyList(), articleClickCallback: ((Article, Int, Boolean) -> Unit)?) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = dimens.d16, top = dimens.d18, end = dimens.d16)) {
        // Ranks are 1-based
        for ((index, article) in articles.withIndex()) {
            // The rank is passed as display text, so index 0 becomes "1", and MostReadItem parses
            // it back to a number on click.
            MostReadItem((index + 1).toString(), article, articleClickCallback)
        }
    }
}

@Composable
fun MostReadItem(rank:String = "", article: Article, articleClickCallback: ((Article, Int, Boolean) -> Unit)?) {

    // A click calls the callback with the article, the rank parsed from the string and true; when
    // the callback is null the click does nothing.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(bottom = dimens.d18).clickable { articleClickCallback?.invoke(article,rank.toInt(),true) },
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(rank, modifier = Modifier.padding(top = dimens.d12), style = mostReadNumberStyle, textAlign = TextAlign.Center)
        // The title text comes from the article's packageLayout and title, and is cut off with an
        // ellipsis after four lines.
        Text(buildArticleTitle(article.packageLayout, article.title), modifier = Modifier.padding(start = dimens.d22, top = dimens.d12), style = mostReadArticleTitleStyle, textAlign = TextAlign.Start, overflow = TextOverflow.Ellipsis, maxLines = 4)
    }
}

@Composable
fun SectionHeader() {
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both dividers take weight 1f and so split the leftover width equally, which keeps the
        // label centred whatever its length.
        Divider(Modifier.weight(1f), thickness = 0.5.dp, color = blue)
        Text("Les plus lus".uppercase(),
            style = mostReadTitleStyle,
            modifier = Modifier.padding(horizontal = dimens.d18),
            textAlign = TextAlign.Center)
        Divider(Modifier.weight(1f), thickness = 0.5.dp, color = blue)
    }
}
