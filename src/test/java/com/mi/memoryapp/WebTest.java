/*
 * Checks WebActivity's HTML pages against the back end. An empty intent shows channel 22, the
 * privacy policy. An intent from the help list shows the chosen article. In both cases the page
 * holds the title as an h2 heading followed by the server's Context HTML. page() waits for the
 * title bar text, which appears once the request has been answered, then reads the HTML last
 * passed to loadDataWithBaseURL through the WebView's shadow.
 */
package com.mi.memoryapp;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mi.memoryapp.ui.HelpListActivity;
import com.mi.memoryapp.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebTest extends AppTest {
    /** Starts the page, waits for its title and returns the HTML its web view was given. */
    private static String page(Intent intent, String title) {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        TextView titleTv = activity.findViewById(R.id.top_title_tv);
        waitUntil(() -> titleTv.getText().toString().equals(title));
        // The web_view id belongs to a container, and the WebView is its first child.
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.web_view)).getChildAt(0);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void privacyPageShowsChannel22() throws Exception {
        // The expected HTML is fetched from the same channel endpoint the page uses, so the test
        // does not hard-code the policy text.
        JsonObject channel = api("api/WebSInfoS/ChannelInfoSOne/22", null, Map.of()).getAsJsonObject("RetDateInfoS");
        String html = page(new Intent(), "用户隐私政策");
        assertTrue(html.contains("<h2>用户隐私政策</h2>" + channel.get("Context").getAsString()));
    }

    @Test
    public void helpArticleOpensFromTheListById() throws Exception {
        HelpListActivity list = Robolectric.setupActivity(HelpListActivity.class);
        RecyclerView rv = list.findViewById(R.id.reclylist);
        // At least three items are needed, so that position 1, the row clicked below, exists.
        waitUntil(() -> rv.getAdapter().getItemCount() > 2);
        // Until it has been measured and laid out, the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        click(rv.findViewHolderForAdapterPosition(1).itemView);
        Intent intent = nextStarted();
        // The article id is taken from the started intent, so the expected title and HTML are
        // fetched for exactly the article the row opened.
        String id = intent.getBundleExtra("data").getString("Id");
        JsonObject article = api("api/WebSInfoS/ContentInfoSOne/" + id, null, Map.of()).getAsJsonObject("RetDateInfoS");
        String title = article.get("Title").getAsString();
        assertEquals(title, ((TextView) rv.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.item_help_list_title)).getText().toString());
        String html = page(intent, title);
        assertTrue(html.contains("<h2>" + title + "</h2>" + article.get("Context").getAsString()));
    }
}
