/*
 * Checks what a tap on a push notification opens. The listener registered with the push SDK
 * receives a message built from the given extras, and the test reads back the activity it starts.
 * With a news URL in the extras the article screen opens and shows the stubbed article. With empty
 * extras the main screen opens.
 */
package be.elletec.app.logic.push

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import be.elletec.app.AppRun.follow
import be.elletec.app.AppRun.launch
import be.elletec.app.AppRun.nextStarted
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.waitForStarted
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.account.devmode.PrefFlags
import be.elletec.app.ui.articles.detail.ArticleDetailActivity
import com.urbanairship.UAirship
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.PushMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AirshipAutoPilotTest {

    /** Opens a notification carrying the push extras, as the push SDK does on a tap. */
    private fun openNotification(extras: Bundle): Intent {
        // The !! fails the test if no listener has been registered with the push manager yet.
        val listener = UAirship.shared().pushManager.notificationListener!!
        // The listener must report the opened notification as handled.
        assertTrue(listener.onNotificationOpened(NotificationInfo(PushMessage(extras))))
        return waitForStarted()
    }

    @Test
    fun aNotificationOpensItsArticleAndWithoutOneTheMainScreen() = stubs {
        editorial.putArticle("123", "Le pont rouvre")
    }.use { stubs ->
        PrefFlags.update(RuntimeEnvironment.getApplication(), PrefFlags.NOTIFICATIONS_SHOWN_ON_START, true)
        // The main screen starts the push SDK once consent is ready.
        launch(MainActivity::class.java)
        // Drains every activity the main screen started, so the next one waited for is the one the
        // notification opens.
        while (nextStarted() != null) Unit
        // The URL points at the stub server and carries the id 123 the article was stored under.
        val article = openNotification(bundleOf(AirshipAutoPilot.EXTRA_NEWS to "${stubs.server.url()}/123/article/le-pont-rouvre"))
        assertEquals(ArticleDetailActivity::class.java.name, article.component!!.className)
        waitForTexts(follow(article), "Le pont rouvre")
        assertEquals(MainActivity::class.java.name, openNotification(Bundle()).component!!.className)
    }
}
